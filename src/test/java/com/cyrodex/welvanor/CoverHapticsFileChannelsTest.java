/*
 * Calls the cover, haptics and file channels through DartSide. The cover channel names the
 * provider authority and its folders, a haptic pulse clamps sharpness before it vibrates, and a
 * file read answers with the bytes or with an error.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoverHapticsFileChannelsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DartSide dart = new DartSide(line -> { });

    @Test
    public void theCoverChannelNamesTheProviderAndItsFolders() throws Exception {
        String reply = dart.call("com.example.welvanor/cover", "provider", null);
        assertTrue(reply, reply.startsWith("<- success: {\"authority\":\"com.cyrodex.welvanor.covers\",\"folders\":{\"covers\":"));
        // JSONObject escapes each slash as \/ in its output, so the expected cache path is escaped
        // the same way.
        assertTrue(reply, reply.contains(new File(context.getCacheDir(), "covers").getPath().replace("/", "\\/")));
    }

    @Test
    public void aPulseIsClampedToTheUnitRange() throws Exception {
        // Sharpness 4 counts as 1, the shortest pulse; unclamped, its length would be negative.
        assertEquals("<- success: null", dart.line("com.example.welvanor/haptics pulse {\"intensity\": 3.0, \"sharpness\": 4.0}"));
        assertEquals(10, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
        // Sharpness -2 counts as 0, the longest pulse at 40 ms, so the clamped range runs from 40
        // ms at 0 down to 10 ms at 1.
        assertEquals("<- success: null", dart.line("com.example.welvanor/haptics pulse {\"intensity\": 0.5, \"sharpness\": -2.0}"));
        assertEquals(40, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void readAnswersAFilesBytesOrTheReadError() throws Exception {
        File file = new File(context.getCacheDir(), "note.txt");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // DartSide shows a byte-array reply by its length only, so the three written bytes print
        // as <3 bytes>.
        assertEquals("<- success: <3 bytes>", dart.call("com.example.welvanor/file", "read", Map.of("path", file.getPath())));
        // A missing file answers with error code read_failed.
        String missing = dart.call("com.example.welvanor/file", "read", Map.of("path", file.getPath() + ".gone"));
        assertTrue(missing, missing.startsWith("<- error: read_failed"));
    }
}
