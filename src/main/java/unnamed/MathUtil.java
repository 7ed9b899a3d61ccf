/*
 * Kotlin's coerceIn: the value held within [min, max].
 */
package unnamed;

public final class MathUtil {
    private MathUtil() {
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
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
