/*
 * Throws IllegalArgumentException for an argument the caller must give, as Kotlin's require does.
 */
package unnamed;

public final class ErrorChecks {
    private ErrorChecks() {
    }

    public static void reportInvalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
