/*
 * Uses window focus as its only signal. The first focus gain opens the output switcher on API 34
 * and up, or else the Bluetooth settings, and records that it launched something. A focus loss
 * after that is noted, and the next focus gain finishes the activity.
 */
package com.cyrodex.welvanor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRouter2;
import android.os.Build;
import android.provider.Settings;

/**
 * Shows the system's output switcher where available, or the Bluetooth
 * settings otherwise, and closes itself once that is done.
 */
public final class AudioOutputActivity extends Activity {
    public boolean settingsLaunched;
    public boolean focusLostWhileLaunched;

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        boolean launched = this.settingsLaunched;
        if (!hasFocus) {
            if (launched) {
                this.focusLostWhileLaunched = true;
            }
            return;
        } else if (launched) {
            // Focus came back after the switcher had taken it.
            if (this.focusLostWhileLaunched) {
                finish();
            }
            return;
        } else {
            this.settingsLaunched = true;

            // The system output switcher is available from API 34 on.
            try {
                // When the switcher opens, the method returns and waits for focus to come back;
                // the settings fallback and any swallowed exception fall through to finish() at
                // once.
                if (Build.VERSION.SDK_INT >= 34
                        && MediaRouter2.getInstance(this).showSystemOutputSwitcher()) {
                    return;
                }

                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            } catch (Exception ignored) {
            }
        }

        finish();
    }
}
