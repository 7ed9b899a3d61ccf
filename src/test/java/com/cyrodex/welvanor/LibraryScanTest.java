/*
 * Runs the library scanning bridge calls against a SAF tree whose files each test writes afresh:
 * incremental scans compared with a snapshot, a scan written to an NDJSON file with a checkpoint
 * beside it, pause, resume and cancel seen through progress polls, and the progress arithmetic
 * called directly. Each test first picks the tree through the bridge, then calls the scan methods
 * through dart.bridge and parses the string it answers as JSON. The scanner keeps its state in
 * statics (_paused, scanState), so the setup clears the pause flag before every test.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.externalstorage.ExternalStorageProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.CastPlugin;
import unnamed.Counter;
import unnamed.MediaAudioUtils;
import unnamed.SafLibraryScanner;

@RunWith(RobolectricTestRunner.class)
public class LibraryScanTest {
    /**
     * TREE is the root of the primary volume as a tree URI; SONG is the document URI of A1/a.flac
     * under it, with ':' and '/' percent-encoded inside the document ID.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3A";
    static final String SONG = TREE + "/document/primary%3AA1%2Fa.flac";

    DartSide dart;
    File folder;

    /**
     * The fixture has two album folders, a cover image, a ".pending-" file that the scan must
     * skip, and a CUE sheet that names b.flac. Picking the tree makes it the one the scans read,
     * and _paused is cleared so that a pause left by another test in the same process does not
     * carry over.
     */
    @Before
    public void aFolderWithTwoAlbumsACoverAndACueSheet() throws Exception {
        dart = new DartSide(line -> { });
        folder = ExternalStorageProvider.folder;
        new File(folder, "A1").mkdirs();
        new File(folder, "A2").mkdirs();
        Files.writeString(new File(folder, "A1/a.flac").toPath(), "fLaC a");
        Files.writeString(new File(folder, "A1/cover.jpg").toPath(), "jpeg");
        Files.writeString(new File(folder, "A1/.pending-c.flac").toPath(), "half");
        Files.writeString(new File(folder, "A2/b.flac").toPath(), "fLaC b");
        Files.writeString(new File(folder, "A2/album.cue").toPath(), "FILE \"b.flac\" WAVE\n  TRACK 01 AUDIO\n");
        dart.line(MainActivity.BRIDGE_CHANNEL + " pickSafTree {}");
        SafLibraryScanner._paused = false;
    }

    /**
     * Polls getLibraryScanProgress; the pause test calls it in loops both to read the state and to
     * let the background scan move on between checks.
     */
    JSONObject progress() throws Exception {
        return new JSONObject(dart.bridge("getLibraryScanProgress", Map.of()));
    }

    @Test
    public void theIncrementalScanAnswersChangedFilesAndRemovedOnes() throws Exception {
        // An empty snapshot means every audio file counts as new.
        JSONObject scan = new JSONObject(dart.bridge("scanSafTreeIncremental", Map.of("tree_uri", TREE, "snapshot_json", "{}")));
        // b.flac is read as the CUE sheet's audio, not as a track of its own; the pending file is skipped.
        JSONArray files = scan.getJSONArray("files");
        assertEquals(1, files.length());
        assertEquals(SONG, files.getJSONObject(0).getString("filePath"));
        assertEquals(new File(folder, "A1/a.flac").lastModified(), files.getJSONObject(0).getLong("fileModTime"));
        // Four of the five written files are counted, even though only one track is answered.
        assertEquals(4, scan.getInt("totalFiles"));
        assertTrue(progress().getBoolean("is_complete"));
        assertEquals(100.0, progress().getDouble("progress_pct"), 0.0);

        // gone appears only in the snapshot, and SONG appears there with its current modification
        // time, so the second scan answers no changed files and lists gone alone as removed.
        String gone = TREE + "/document/primary%3AA1%2Fgone.flac";
        JSONObject snapshot = new JSONObject().put(SONG, new File(folder, "A1/a.flac").lastModified()).put(gone, 1);
        JSONObject again = new JSONObject(dart.bridge("scanSafTreeIncremental", Map.of("tree_uri", TREE, "snapshot_json", snapshot.toString())));
        assertEquals(0, again.getJSONArray("files").length());
        assertEquals(List.of(gone), CastPlugin.fromJson(again.getJSONArray("removedUris")));
    }

    @Test
    public void theNdjsonScanWritesALineAFileAndResumesFromItsCheckpoint() throws Exception {
        // The "-out" folder beside the tree folder is not created by the test, so the call has to
        // create it.
        File output = new File(folder.getParentFile(), folder.getName() + "-out/library.ndjson");
        Map<String, Object> request = Map.of("tree_uri", TREE, "output_path", output.getPath());
        // The answer is JSON whose slashes are escaped as \/, so the expected path is escaped the
        // same way.
        assertEquals("{\"path\":\"" + output.getPath().replace("/", "\\/") + "\",\"count\":1,\"error_count\":0}", dart.bridge("scanSafTreeToNDJSONFile", request));
        List<String> lines = Files.readAllLines(output.toPath());
        assertEquals(1, lines.size());
        assertEquals(SONG, new JSONObject(lines.get(0)).getString("filePath"));
        // The checkpoint file "<output>.state" holds one line per finished file: its URI, a tab,
        // its modification time.
        assertTrue(Files.readString(new File(output.getPath() + ".state").toPath())
                .contains(SONG + "\t" + new File(folder, "A1/a.flac").lastModified() + "\n"));

        // A line cut short by a stop is dropped; the checkpoint keeps a.flac from being read again.
        Files.writeString(output.toPath(), "{\"filePath\":\"cut", java.nio.file.StandardOpenOption.APPEND);
        // After the cut line is appended, a second run still reports one file, and the output's
        // lines match the first run's, so the partial line is gone and a.flac is not written
        // twice.
        assertTrue(dart.bridge("scanSafTreeToNDJSONFile", request).contains("\"count\":1"));
        assertEquals(lines, Files.readAllLines(output.toPath()));
    }

    @Test
    public void pauseResumeAndCancelChangeTheScansProgress() throws Exception {
        // Pausing before any scan answers null, so the scan sent next starts out paused.
        assertEquals("null", dart.bridge("pauseLibraryScan", Map.of()));
        // send does not wait for the answer: the Result stores a success value or an error code in
        // reply, and the test polls progress until reply is set.
        AtomicReference<Object> reply = new AtomicReference<>();
        dart.messenger.send(MainActivity.BRIDGE_CHANNEL, new MethodCall("scanSafTreeIncremental", Map.of("tree_uri", TREE, "snapshot_json", "{}")),
                new MethodChannel.Result() {
                    public void success(Object value) { reply.set(value); }
                    public void error(String code, String message, Object details) { reply.set(code); }
                    public void notImplemented() { }
                });
        JSONObject paused = progress();
        // Up to 200 polls wait for the paused scan to report a current_file. It must stay
        // incomplete with no reply.
        for (int i = 0; i < 200 && !paused.has("current_file"); i++) {
            paused = progress();
        }
        assertFalse(paused.getBoolean("is_complete"));
        assertEquals("Scanning folders...", paused.getString("current_file"));
        assertNull(reply.get());

        // Once resumed, the waiting scan finishes and answers the same single file as an unpaused
        // scan.
        assertEquals("null", dart.bridge("resumeLibraryScan", Map.of()));
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            progress();
        }
        assertEquals(1, new JSONObject((String) reply.get()).getJSONArray("files").length());

        reply.set(null);
        dart.bridge("pauseLibraryScan", Map.of());
        dart.messenger.send(MainActivity.BRIDGE_CHANNEL, new MethodCall("scanSafTreeIncremental", Map.of("tree_uri", TREE, "snapshot_json", "{}")),
                new MethodChannel.Result() {
                    public void success(Object value) { reply.set(value); }
                    public void error(String code, String message, Object details) { reply.set(code); }
                    public void notImplemented() { }
                });
        JSONObject pausedAgain = progress();
        // The first scan left is_complete true, so this loop waits until the new scan shows as
        // running with a current_file before cancelling.
        for (int i = 0; i < 200 && (pausedAgain.getBoolean("is_complete") || !pausedAgain.has("current_file")); i++) {
            pausedAgain = progress();
        }
        assertFalse(pausedAgain.getBoolean("is_complete"));
        // Cancelling ends the paused scan with a success answer marked cancelled, and progress
        // reads complete again.
        assertEquals("null", dart.bridge("cancelLibraryScan", Map.of()));
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            progress();
        }
        assertTrue(new JSONObject((String) reply.get()).getBoolean("cancelled"));
        assertTrue(progress().getBoolean("is_complete"));
    }

    @Test
    public void progressCountsSkippedFilesAndNamesPartialOnes() {
        // Traced: 2 skipped plus 1 processed out of a total of 4 gives 3/4 = 75%. A total of 0
        // reads as 100% instead of failing on a division by zero.
        Counter processed = new Counter();
        processed.value = 1;
        SafLibraryScanner.updateScanProgressWithTotal(2, processed, 4, null, new Counter());
        assertEquals(75.0, SafLibraryScanner.scanState.progressPct, 0.0);
        SafLibraryScanner.updateScanProgressWithTotal(0, processed, 0, null, new Counter());
        assertEquals(100.0, SafLibraryScanner.scanState.progressPct, 0.0);

        // A ".pending-" prefix and a ".PART" suffix each mark a name as partial; a plain audio
        // name does not.
        assertTrue(MediaAudioUtils.isPartialFile(".pending-1700000000-song.flac"));
        assertTrue(MediaAudioUtils.isPartialFile("song.flac.PART"));
        assertFalse(MediaAudioUtils.isPartialFile("song.flac"));
    }
}
