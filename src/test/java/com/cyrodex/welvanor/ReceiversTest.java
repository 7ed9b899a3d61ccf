/*
 * Drives the app through a DartSide that takes text command lines and adds every line it prints to
 * printed. Each test sends a broadcast, an intent or a channel call and checks the event or reply
 * printed back. The tests cover a storage broadcast, volume changes, audio files opened into the
 * app, the status line printed at start-up and resolving an audio uri.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Keeps every printed line in order; tests either search the whole list or read its last
     * entry.
     */
    private final List<String> printed = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test gets its own DartSide and an empty
     * printed list.
     */
    private final DartSide dart = new DartSide(printed::add);

    @Test
    public void aStorageBroadcastReachesTheDartSide() throws Exception {
        dart.line("broadcast android.intent.action.MEDIA_UNMOUNTED {\"data\": \"file:///storage/1234-5678\"}");
        assertTrue(printed.contains("<< event com.example.welvanor/storage: libraryStorageChanged "
                + "{\"action\":\"android.intent.action.MEDIA_UNMOUNTED\"}"));
    }

    @Test
    public void onlyMusicVolumeChangesAreSent() throws Exception {
        dart.line("com.example.welvanor/volume listen {}");
        // Carries stream type 2 in its extras; the assertion below expects this broadcast to
        // produce the only volume event.
        dart.line("broadcast android.media.VOLUME_CHANGED_ACTION {\"musicVolume\": 7, "
                + "\"extras\": {\"android.media.EXTRA_VOLUME_STREAM_TYPE\": 2}}");
        // Has no stream type, and the test expects it to print no volume event.
        dart.line("broadcast android.media.VOLUME_CHANGED_ACTION {\"musicVolume\": 7}");
        // Only lines for the volume channel are compared, so events from other channels don't
        // affect the check.
        assertEquals(List.of("<< event com.example.welvanor/volume: {\"volume\":0.4667,\"fromApp\":false}"),
                printed.stream().filter(line -> line.startsWith("<< event com.example.welvanor/volume")).toList());
    }

    @Test
    public void audioOpenedIntoTheAppIsCopiedAndListed() throws Exception {
        File one = DirectAudioTest.wav("one.wav", 300, 2, 44100, 16);
        // Has no file extension, so its listed name shows how the app names a file from the
        // intent's type.
        File two = DirectAudioTest.wav("two", 200, 1, 48000, 16);
        dart.line("intent android.intent.action.VIEW {\"type\": \"audio/x-wav\", \"uris\": [\"" + one.toURI()
                + "\", \"" + two.toURI() + "\"]}");
        // The open_audio event is expected to be the last line printed after the intent is
        // handled.
        String event = printed.get(printed.size() - 1);
        assertTrue(event, event.startsWith("<< event com.example.welvanor/open_audio: openAudio "));
        // The payload is parsed as a JSON array from the first '[' to the end; each entry has a
        // name and a source path.
        JSONArray list = new JSONArray(event.substring(event.indexOf('[')));
        assertEquals(2, list.length());
        assertEquals("one.wav", list.getJSONObject(0).getString("name"));
        // A name without an extension gets the one of the intent's type.
        assertEquals("two.wav", list.getJSONObject(1).getString("name"));
        File copy = new File(list.getJSONObject(1).getString("source"));
        // The source is a copy under the app's cache open_audio folder, checked byte for byte
        // against the original file.
        assertTrue(copy.getPath().contains("/cache/open_audio/"));
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(copy.toPath()));
        // A document that can't be read is left out of the list.
        dart.line("intent android.intent.action.VIEW {\"type\": \"audio/x-wav\", \"uris\": [\"file:///no/such.wav\"]}");
        assertEquals("<< event com.example.welvanor/open_audio: openAudio []", printed.get(printed.size() - 1));
    }

    @Test
    public void theDiscordPollSendsItsStatus() {
        // No line is sent here, so the status event must have been printed while DartSide was
        // being built.
        assertTrue(printed.contains("<< event com.example.welvanor/discord: status unavailable"));
    }

    @Test
    public void anAudioUriIsResolved() throws Exception {
        File one = DirectAudioTest.wav("song.wav", 100, 2, 44100, 16);
        // The expected text writes the slash in the mime type as "\/", matching how the reply's
        // JSON is written.
        assertEquals("<- success: {\"name\":\"song.wav\",\"size\":" + one.length() + ",\"mimeType\":\"audio\\/x-wav\"}",
                dart.call("com.example.welvanor/audio_uri", "resolve", Map.of("uri", one.toURI().toString())));
        // A file that doesn't exist is answered with an error whose code is AUDIO_URI.
        assertTrue(dart.call("com.example.welvanor/audio_uri", "resolve", Map.of("uri", "file:///no/such.wav"))
                .startsWith("<- error: AUDIO_URI No audio document"));
    }
}
