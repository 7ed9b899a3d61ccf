/*
 * Error of the native data jobs, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeNativeDataJobError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class NativeDataJobException extends Exception {
    public static final RegistryErrorLifter ERROR_HANDLER = new RegistryErrorLifter();

    NativeDataJobException(String message) {
        super(message);
    }

    public static final class Operation extends NativeDataJobException {
        public Operation(String message) {
            super(message);
        }
    }
}
