/*
 * Error of the cancellation calls (registry, leases, download cancels), a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeCancellationError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

public abstract class CancellationException extends Exception {
    public static final RegistryErrorHandler ERROR_HANDLER = new RegistryErrorHandler();

    CancellationException(String message) {
        super(message);
    }

    public static final class DownloadCancelled extends CancellationException {
        public DownloadCancelled(String message) {
            super(message);
        }
    }

    public static final class ExtensionRequestCancelled extends CancellationException {
        public ExtensionRequestCancelled(String message) {
            super(message);
        }
    }

    public static final class RegistryClosed extends CancellationException {
        public RegistryClosed(String message) {
            super(message);
        }
    }

    public static final class LeaseReleased extends CancellationException {
        public LeaseReleased(String message) {
            super(message);
        }
    }
}
