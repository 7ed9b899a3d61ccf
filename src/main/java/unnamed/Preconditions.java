/*
 * Lambdas the application hands to the engine settings: kind 13 is the engine configurator, kind
 * 14 the checks.
 */
package unnamed;

public final class Preconditions {
    public final byte kind;

    public Preconditions(byte kind) {
        this.kind = kind;
    }

    /** Kotlin's require/requireNotNull failure: throws IllegalArgumentException with the message. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
