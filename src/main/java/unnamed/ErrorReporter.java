/*
 * Throws IllegalStateException with the message: a call on a native object that was already
 * destroyed, or whose call counter would overflow.
 */
package unnamed;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
