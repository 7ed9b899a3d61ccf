/*
 * Lambdas the application hands to the engine settings: kind 13 is the engine configurator, kind
 * 14 the checks. reject refuses a request.
 */
package unnamed;

public final class Preconditions {
    public final byte kind;

    public Preconditions(byte kind) {
        this.kind = kind;
    }

    /** Refuses a request as Kotlin's require does. */
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }
}
