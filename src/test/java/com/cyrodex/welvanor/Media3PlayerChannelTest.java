/*
 * Drives the media3 player channel end to end through DartSide text lines: create a player, listen
 * on its event channel, load a generated WAV, set a two-filter equalizer, queue the same file next
 * and play until a completed event is printed. It then checks the rejections for an out-of-range
 * gain, a call without playerId and calls on a disposed player. The channel's events arrive as
 * printed lines, which the assertions search.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Media3PlayerChannelTest {
    private static final String CHANNEL = "com.example.welvanor/media3_player";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsALocalWavFileThroughTheEqualizer() throws Exception {
        // The WAV is built with 2 × 44100 and 44100 among its arguments, which matches the 2000 ms
        // that setSource answers for it.
        File wav = DirectAudioTest.wav(folder.newFile("tone.wav"), 2 * 44100, 2, 44100, 16);
        List<String> printed = new ArrayList<>();
        DartSide dart = new DartSide(printed::add);
        // The first %s is the method; the second appends further JSON fields after playerId.
        String player = CHANNEL + " %s {\"playerId\": \"a\"%s}";

        assertTrue(dart.line(String.format(player, "create", "")).matches("<- success: \\{\"audioSessionId\":\\d+}"));
        dart.line(CHANNEL + "/events/a listen {}");
        assertEquals("<- success: {\"durationMs\":2000}",
                dart.line(String.format(player, "setSource", ", \"uri\": \"" + wav + "\", \"isLocal\": true")));
        assertEquals("<- success: null", dart.line(String.format(player, "setEqualizer", ", \"configuration\": {\"enabled\": true, "
                + "\"filters\": [{\"type\": \"peak\", \"frequency\": 1000, \"gain\": 6, \"q\": 1}, "
                + "{\"type\": \"highshelf\", \"frequency\": 8000, \"gain\": -3, \"q\": 0.7}]}")));
        assertEquals("<- success: true", dart.line(String.format(player, "queueNext", ", \"uri\": \"" + wav + "\", \"isLocal\": true")));
        assertEquals("<- success: null", dart.line(String.format(player, "play", "")));
        String completed = "<< event " + CHANNEL + "/events/a: {\"event\":\"completed\"}";
        // Each getPosition line also gives playback time to advance; the loop stops at the
        // completed event or after 500 calls.
        for (int i = 0; i < 500 && !printed.contains(completed); i++) {
            dart.line(String.format(player, "getPosition", ""));
        }
        assertTrue(printed.contains("<< event " + CHANNEL + "/events/a: {\"event\":\"state\",\"state\":\"playing\"}"));
        // The transition event comes from moving on to the queued second copy.
        assertTrue(printed.contains("<< event " + CHANNEL + "/events/a: {\"event\":\"transition\"}"));
        assertTrue(printed.contains(completed));
        // The equalizer's first log line shows that the audio actually passed through it.
        assertEquals("Parametric equalizer plays PCM encoding 2", ShadowLog.getLogsForTag("ParametricEqualizer").get(0).msg);

        // The same call is accepted with gains of 6 and -3, but a gain of 30 fails with the
        // "equalizer" error code.
        assertEquals("<- error: equalizer Failed requirement. null", dart.line(String.format(player, "setEqualizer",
                ", \"configuration\": {\"enabled\": true, \"filters\": [{\"type\": \"peak\", \"frequency\": 1000, \"gain\": 30, \"q\": 1}]}")));
        assertEquals("<- error: no_player playerId is required null", dart.line(CHANNEL + " play {}"));
        assertEquals("<- success: null", dart.line(String.format(player, "dispose", "")));
        // After dispose the id no longer resolves to a player.
        assertEquals("<- error: no_player Unknown player null", dart.line(String.format(player, "play", "")));
    }
}
