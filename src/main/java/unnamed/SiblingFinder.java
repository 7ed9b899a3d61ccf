/*
 * The music stream's volume as a fraction of its maximum, rounded to four decimals (7 of 15 gives
 * 0.4667): the same as DownloadWidgetHelpers.kt's AudioManager.getVolumeFraction, which is not in
 * the build yet.
 */
package unnamed;

import android.media.AudioManager;

public final class SiblingFinder {
    private SiblingFinder() {
    }

    public static double getVolumeFraction(AudioManager audioManager) {
        return Math.rint((double) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3) * 10000.0) / 10000.0;
    }
}
