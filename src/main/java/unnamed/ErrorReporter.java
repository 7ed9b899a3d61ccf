/*
 * Throws IllegalStateException with the message: a call on a native object that was already
 * destroyed, or whose call counter would overflow. failRequired is Kotlin's requireNotNull, which
 * throws IllegalArgumentException.
 */
package unnamed;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failRequired(String message) {
        throw new IllegalArgumentException(message);
    }
}
