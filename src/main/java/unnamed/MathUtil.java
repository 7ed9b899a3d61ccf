/*
 * Kotlin's coerceIn for the players' pacing and sample conversion.
 */
package unnamed;

public final class MathUtil {
    private MathUtil() {
    }

    public static long clamp(long value, long min, long max) {
        return value < min ? min : Math.min(value, max);
    }

    public static long clampLong(long value, long min, long max) {
        return clamp(value, min, max);
    }

    /** A missing value counts as 0. */
    public static int clampInt(Integer value, int min, int max) {
        int v = value == null ? 0 : value;
        return v < min ? min : Math.min(v, max);
    }
}
