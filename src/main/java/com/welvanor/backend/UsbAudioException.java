/*
 * Error of the USB audio output calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeUsbAudioError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class UsbAudioException extends Exception {
    public static final ParseErrorLifter ERROR_HANDLER = new ParseErrorLifter();

    UsbAudioException(String message) {
        super(message);
    }

    public static final class Failed extends UsbAudioException {
        public Failed(String message) {
            super(message);
        }
    }
}
