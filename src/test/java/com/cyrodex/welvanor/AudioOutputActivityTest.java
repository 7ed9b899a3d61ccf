/*
 * Starts the audio output activity through the DartSide driver. It checks that the activity falls
 * back to the Bluetooth settings action and then finishes.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOutputActivityTest {
    @Test
    public void opensTheBluetoothSettingsWithoutAnOutputSwitcher() throws Exception {
        List<String> printed = new ArrayList<>();
        // printed gathers the driver's report of the started activity's action and its finishing.
        new DartSide(printed::add).line("activity AudioOutputActivity {}");
        // Robolectric has no system output switcher, so the Bluetooth settings open instead.
        assertTrue(printed.toString(), printed.contains("<< AudioOutputActivity started: " + Settings.ACTION_BLUETOOTH_SETTINGS + ", finished"));
    }
}
