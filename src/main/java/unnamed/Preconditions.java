/*
 * Lambdas the application hands to the engine settings: kind 13 is the engine configurator, kind
 * 14 the checks. The static helpers are Kotlin's require (fail throws IllegalArgumentException)
 * and a warning that is logged; reject refuses a request.
 */
package unnamed;

import android.util.Log;

public final class Preconditions {
    public final byte kind;

    public Preconditions(byte kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        Log.w("Welvanor", message);
    }
    /** Refuses a request as Kotlin's require does. */
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }
}
