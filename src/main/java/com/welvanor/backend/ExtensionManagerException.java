/*
 * Error of the ExtensionManager calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeExtensionManagerError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class ExtensionManagerException extends Exception {
    public static final ExtensionErrorLifter ERROR_HANDLER = new ExtensionErrorLifter();

    ExtensionManagerException(String message) {
        super(message);
    }

    public static final class Operation extends ExtensionManagerException {
        public Operation(String message) {
            super(message);
        }
    }
}
