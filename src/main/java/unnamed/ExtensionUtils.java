/*
 * Kotlin's roundToLong: rounds half up, and refuses NaN.
 */
package unnamed;

public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
