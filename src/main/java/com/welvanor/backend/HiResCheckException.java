/*
 * Error of the hi-res authenticity check, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeHiResCheckError reads and writes it.
 */
package com.welvanor.backend;

public abstract class HiResCheckException extends Exception {
    HiResCheckException(String message) {
        super(message);
    }

    public static final class Failed extends HiResCheckException {
        public Failed(String message) {
            super(message);
        }
    }
}
