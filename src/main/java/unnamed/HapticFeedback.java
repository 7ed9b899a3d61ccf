/*
 * The haptics channel's pulse: one short vibration whose strength follows the intensity and whose
 * length follows the sharpness (a sharper pulse is shorter), both in 0..1.
 */
package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class HapticFeedback {
    public final Vibrator vibrator;

    public HapticFeedback(Context context) {
        this.vibrator = context.getSystemService(Vibrator.class);
    }

    /** From 40 ms at sharpness 0 to 10 ms at sharpness 1; an intensity of 0 is no pulse. */
    public void pulse(double intensity, double sharpness) {
        int amplitude = (int) Math.round(intensity * 255);
        if (amplitude == 0 || vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        vibrator.vibrate(VibrationEffect.createOneShot(Math.round(40 - 30 * sharpness), amplitude));
    }
}
