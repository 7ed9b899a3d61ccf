/*
 * Error of the download-progress calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeDownloadProgressError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class DownloadProgressException extends Exception {
    public static final RecordLifter ERROR_HANDLER = new RecordLifter();

    DownloadProgressException(String message) {
        super(message);
    }

    public static final class Closed extends DownloadProgressException {
        public Closed(String message) {
            super(message);
        }
    }

    public static final class SubscriptionClosed extends DownloadProgressException {
        public SubscriptionClosed(String message) {
            super(message);
        }
    }
}
