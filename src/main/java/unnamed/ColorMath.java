/*
 * What androidx.core's ColorUtils keeps private: its temp array and a channel kept in 0..255.
 */
package unnamed;

public final class ColorMath {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();

    public static int clampChannel(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
