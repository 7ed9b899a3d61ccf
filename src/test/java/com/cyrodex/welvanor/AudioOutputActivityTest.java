package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOutputActivityTest {
    @Test
    public void opensTheBluetoothSettingsWithoutAnOutputSwitcher() {
        AudioOutputActivity activity = Robolectric.buildActivity(AudioOutputActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        // Robolectric has no system output switcher, so the Bluetooth settings open instead.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started.getAction());
        assertTrue(activity.settingsLaunched && activity.isFinishing());
    }
}
