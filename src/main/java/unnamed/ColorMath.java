/*
 * Colour conversions as androidx.core's ColorUtils does them: RGB to HSL, and a channel kept in
 * 0..255.
 */
package unnamed;

public final class ColorMath {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();

    /** Hue in degrees 0..360, saturation and lightness 0..1. */
    public static void rgbToHsl(int red, int green, int blue, float[] outHsl) {
        float r = red / 255f;
        float g = green / 255f;
        float b = blue / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float hue;
        float saturation;
        float lightness = (max + min) / 2f;
        if (max == min) {
            hue = saturation = 0f;
        } else {
            if (max == r) {
                hue = ((g - b) / delta) % 6f;
            } else if (max == g) {
                hue = ((b - r) / delta) + 2f;
            } else {
                hue = ((r - g) / delta) + 4f;
            }
            saturation = delta / (1f - Math.abs(2f * lightness - 1f));
        }
        hue = (hue * 60f) % 360f;
        if (hue < 0) {
            hue += 360f;
        }
        outHsl[0] = Math.min(Math.max(hue, 0f), 360f);
        outHsl[1] = Math.min(Math.max(saturation, 0f), 1f);
        outHsl[2] = Math.min(Math.max(lightness, 0f), 1f);
    }

    public static int clampChannel(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
