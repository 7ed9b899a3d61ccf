/*
 * Error of the FfmpegCommands calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeFfmpegError reads and writes it.
 */
package com.welvanor.backend;

public abstract class FfmpegException extends Exception {
    FfmpegException(String message) {
        super(message);
    }

    public static final class Closed extends FfmpegException {
        public Closed(String message) {
            super(message);
        }
    }
}
