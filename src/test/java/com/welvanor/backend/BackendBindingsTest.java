/*
 * Checks two things with the app's activity built under Robolectric: how an error status from a
 * backend call turns into an exception, and that a record and a string list come back unchanged
 * after being lowered into a buffer and lifted out again.
 */
package com.welvanor.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyrodex.welvanor.BackendChannelTest;
import com.cyrodex.welvanor.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BackendHost;

@RunWith(RobolectricTestRunner.class)
public class BackendBindingsTest {
    /**
     * JUnit makes a new instance for each test, so the activity goes through create, start and
     * resume again before every test.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ExtensionManager manager = BackendHost.extensionManager;

    @Test
    public void anErrorStatusRaisesTheCallsOwnException() {
        // Status 1 with the text "boom" is expected to surface as the call's own Operation
        // exception carrying that text as its message.
        BackendChannelTest.queue("extensionmanager_installed", 1, "boom");
        ExtensionManagerException.Operation error =
                assertThrows(ExtensionManagerException.Operation.class, manager::installed);
        assertEquals("boom", error.getMessage());
        // Status 2 is expected to give unnamed.InternalException instead of the call's own
        // exception type.
        BackendChannelTest.queue("extensionmanager_installed", 2, "panicked");
        assertThrows(unnamed.InternalException.class, manager::installed);
    }

    @Test
    public void recordsAndListsSurviveTheTripThroughARustBuffer() {
        // The record covers a non-ASCII letter, an empty string, a path with a space and a long
        // duration, and each field is read back through its getter.
        LyricsRequest request = (LyricsRequest) ExtensionSourceConverter.INSTANCE.liftBuffer(
                ExtensionSourceConverter.INSTANCE.lowerBuffer(new LyricsRequest("id", "Tïtle", "", "/a b", 215000L)));
        assertEquals(List.of("id", "Tïtle", "", "/a b", 215000L), List.of(request.getSpotifyId(), request.getTrack(),
                request.getArtist(), request.getFilePath(), request.getDurationMs()));
        List<String> urls = List.of("https://one.example/index.json", "ü");
        assertEquals(urls, StringListConverter.INSTANCE.liftBuffer(StringListConverter.INSTANCE.lowerBuffer(urls)));
    }
}
