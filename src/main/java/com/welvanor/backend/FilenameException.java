/*
 * Error of the filename functions, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeFilenameError reads and writes it.
 */
package com.welvanor.backend;

public abstract class FilenameException extends Exception {
    FilenameException(String message) {
        super(message);
    }

    public static final class Invalid extends FilenameException {
        public Invalid(String message) {
            super(message);
        }
    }
}
