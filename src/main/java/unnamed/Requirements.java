/*
 * Kotlin's require and requireNotNull: a failed requirement throws IllegalArgumentException with
 * the message.
 */
package unnamed;

public final class Requirements {
    private Requirements() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failNull(String message) {
        throw new IllegalArgumentException(message);
    }
}
