/*
 * Wraps a DisplayMetrics with an instanceId drawn from a shared static counter that starts at
 * Integer.MIN_VALUE and increases by one per construction.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class ScreenMetricsHolder {
    public static int idCounter = Integer.MIN_VALUE;

    public final DisplayMetrics displayMetrics;
    public final int instanceId;

    public ScreenMetricsHolder(DisplayMetrics displayMetrics) {
        this.instanceId = idCounter++;
        this.displayMetrics = displayMetrics;
    }
}
