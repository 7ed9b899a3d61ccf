/*
 * Error of the ExtensionRepository calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeExtensionRepositoryError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class ExtensionRepositoryException extends Exception {
    public static final ErrorCallbackLifter ERROR_HANDLER = new ErrorCallbackLifter();

    ExtensionRepositoryException(String message) {
        super(message);
    }

    public static final class Operation extends ExtensionRepositoryException {
        public Operation(String message) {
            super(message);
        }
    }
}
