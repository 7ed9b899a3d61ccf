/*
 * Error of the JS extension environment calls, a flat error: each variant carries only the message the native library
 * sends. FfiConverterTypeJsExtensionError reads and writes it. ERROR_HANDLER lifts it from a failed call's status.
 */
package com.welvanor.backend;

/**
 * Subclasses can be declared only in this package, because the constructor is package-private, and
 * JsExtensionErrorConverter gives the variants four-byte tags 1 to 15 in the order they are
 * declared here.
 */
public abstract class JsExtensionException extends Exception {
    public static final StatusErrorHandler ERROR_HANDLER = new StatusErrorHandler();

    /**
     * The native message passes through unchanged as getMessage, and the variant class, not the
     * text, tells callers which kind of error occurred.
     */
    JsExtensionException(String message) {
        super(message);
    }

    /**
     * JsExtensionErrorConverter.write matches variants by class, so a variant added here without a
     * new tag there makes write throw NoWhenBranchMatchedException.
     */
    public static final class Closed extends JsExtensionException {
        public Closed(String message) {
            super(message);
        }
    }

    public static final class Busy extends JsExtensionException {
        public Busy(String message) {
            super(message);
        }
    }

    public static final class Timeout extends JsExtensionException {
        public Timeout(String message) {
            super(message);
        }
    }

    public static final class Cancelled extends JsExtensionException {
        public Cancelled(String message) {
            super(message);
        }
    }

    public static final class NotRegistered extends JsExtensionException {
        public NotRegistered(String message) {
            super(message);
        }
    }

    public static final class MissingFunction extends JsExtensionException {
        public MissingFunction(String message) {
            super(message);
        }
    }

    public static final class InvalidInput extends JsExtensionException {
        public InvalidInput(String message) {
            super(message);
        }
    }

    public static final class Script extends JsExtensionException {
        public Script(String message) {
            super(message);
        }
    }

    /**
     * This variant has tag 9, separate from tag 1 for Closed, and read picks the class from the
     * tag alone, so the two are never confused.
     */
    public static final class EnvironmentClosed extends JsExtensionException {
        public EnvironmentClosed(String message) {
            super(message);
        }
    }

    public static final class Storage extends JsExtensionException {
        public Storage(String message) {
            super(message);
        }
    }

    public static final class Manifest extends JsExtensionException {
        public Manifest(String message) {
            super(message);
        }
    }

    public static final class Gate extends JsExtensionException {
        public Gate(String message) {
            super(message);
        }
    }

    public static final class Network extends JsExtensionException {
        public Network(String message) {
            super(message);
        }
    }

    public static final class Auth extends JsExtensionException {
        public Auth(String message) {
            super(message);
        }
    }

    /**
     * This variant has tag 15, the highest tag that read accepts, so tags such as 0 or 16 fall to
     * the default branch that reports an invalid enum value.
     */
    public static final class Index extends JsExtensionException {
        public Index(String message) {
            super(message);
        }
    }
}
