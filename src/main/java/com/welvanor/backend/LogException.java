/*
 * Error of the LogBuffer calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeLogError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class LogException extends Exception {
    public static final CallErrorLifter ERROR_HANDLER = new CallErrorLifter();

    LogException(String message) {
        super(message);
    }

    public static final class Closed extends LogException {
        public Closed(String message) {
            super(message);
        }
    }
}
