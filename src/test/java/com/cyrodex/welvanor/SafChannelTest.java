/*
 * Tests the storage access bridge against a folder that the ExternalStorageProvider class serves
 * from a real directory. Before each test, the folder is filled and the tree is granted through
 * pickSafTree. Each test then calls bridge methods with uris built from TREE and DOCUMENT and
 * compares the replies with the files on disk. The tests cover existence, stat, listing, copying,
 * sidecars, deletion, batch states, playback leases, creating from a path when names are taken,
 * and ContinuationTask.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.android.externalstorage.ExternalStorageProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ContinuationTask;
import unnamed.DocumentRef;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SafChannelTest {
    /**
     * Tree uri for the root of the primary volume, with ':' percent-encoded as %3A.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3A";
    /**
     * A document uri is this prefix plus the path from the root, with '/' encoded as %2F. For
     * example, DOCUMENT + "Album%2Fsong.flac" names Album/song.flac.
     */
    static final String DOCUMENT = TREE + "/document/primary%3A";

    DartSide dart;
    File folder;

    @Before
    public void pickTheStorageFolder() throws Exception {
        // Printed output is discarded because these tests read replies from the values that the
        // calls return.
        dart = new DartSide(line -> { });
        // Files written under this directory show up as documents under TREE.
        folder = ExternalStorageProvider.folder;
        new File(folder, "Album").mkdirs();
        // Ten bytes, which is why the stat check expects size 10 and the temp copy must read back
        // the same text.
        Files.writeString(new File(folder, "Album/song.flac").toPath(), "0123456789");
        // The grant has to succeed and return TREE first, because every later call uses uris
        // inside this granted tree.
        assertEquals("<- success: " + TREE, dart.line(MainActivity.BRIDGE_CHANNEL + " pickSafTree {}"));
    }

    @Test
    public void safFileMethodsAnswerWithWhatTheFolderHolds() throws Exception {
        String song = DOCUMENT + "Album%2Fsong.flac";
        assertEquals("true", dart.bridge("safExists", Map.of("uri", song)));
        assertEquals("false", dart.bridge("safExists", Map.of("uri", DOCUMENT + "Album%2Fnone.flac")));
        JSONObject stat = new JSONObject(dart.bridge("safStat", Map.of("uri", song)));
        assertEquals(10, stat.getInt("size"));
        assertEquals("audio/flac", stat.getString("mime_type"));
        JSONArray listing = new JSONArray(dart.bridge("listSafFolder", Map.of("uri", DOCUMENT + "Album")));
        assertEquals("song.flac", listing.getJSONObject(0).getString("name"));
        // safCopyToTemp answers with a file path, and that file's contents must match the
        // document.
        assertEquals("0123456789", Files.readString(new File(dart.bridge("safCopyToTemp", Map.of("uri", song))).toPath()));
        // Finds the file by name anywhere in the tree and reports the folder it lies in, relative
        // to the root.
        assertEquals("Album", new JSONObject(dart.bridge("resolveSafFile",
                Map.of("tree_uri", TREE, "file_name", "song.flac"))).getString("relative_dir"));
        // The reply is a JSON object keyed by each requested uri, holding the file's modification
        // time in milliseconds.
        assertEquals(new File(folder, "Album/song.flac").lastModified(),
                new JSONObject(dart.bridge("getSafFileModTimes", Map.of("uris", List.of(song)))).getLong(song));

        // The sidecar goes next to the song, with the song's base name and the given extension, as
        // the check of Album/song.lrc on disk shows.
        assertEquals("true", dart.bridge("writeSafSidecar", Map.of("uri", song, "extension", "lrc", "content", "[00:01.00]la")));
        assertEquals("[00:01.00]la", dart.bridge("readSafSidecar", Map.of("uri", song, "extension", "lrc")));
        assertEquals("[00:01.00]la", Files.readString(new File(folder, "Album/song.lrc").toPath()));

        assertEquals("true", dart.bridge("safDelete", Map.of("uri", song)));
        assertFalse(new File(folder, "Album/song.flac").exists());
        // With no uri the call fails with code ERROR and message "uri is required"; the trailing
        // null is the error's details.
        assertEquals("<- error: ERROR uri is required null", dart.call(MainActivity.BRIDGE_CHANNEL, "safExists", Map.of()));
    }

    @Test
    public void documentsAreFoundMissingOrUnknown() throws Exception {
        String found = DOCUMENT + "Album%2Fsong.flac";
        String missing = DOCUMENT + "Album%2Fnone.flac";
        // This tree grants only the Album folder, not the root picked above, so the document's
        // state is expected to be unknown rather than missing.
        String ungranted = "content://com.android.externalstorage.documents/tree/primary%3AAlbum/document/primary%3AAlbum%2Fnone.flac";
        // Each uri maps to one of three states: found, missing, or unknown for an ungranted tree
        // or another authority.
        JSONObject states = new JSONObject(dart.bridge("safExistsBatch", Map.of("uris", List.of(found, missing, ungranted, "content://elsewhere/x"))));
        assertEquals("found", states.getString(found));
        assertEquals("missing", states.getString(missing));
        assertEquals("unknown", states.getString(ungranted));
        assertEquals("unknown", states.getString("content://elsewhere/x"));
    }

    @Test
    public void playbackLeasesKeepAtMostFourDescriptors() throws Exception {
        String song = DOCUMENT + "Album%2Fsong.flac";
        // Five leases are opened on one document. Opening the fifth drops the oldest, so closing
        // tokens[0] answers false, while tokens[1] and tokens[4] answer true, and closing
        // tokens[4] a second time answers false.
        String[] tokens = new String[5];
        for (int i = 0; i < tokens.length; i++) {
            JSONObject lease = new JSONObject(dart.bridge("safOpenPlaybackLease", Map.of("uri", song)));
            assertEquals("song.flac", lease.getString("display_name"));
            // The path names an open file descriptor of the process rather than a path inside the
            // tree.
            assertTrue(lease.getString("path").startsWith("/proc/self/fd/"));
            tokens[i] = lease.getString("token");
        }
        assertEquals("false", dart.bridge("safClosePlaybackLease", Map.of("token", tokens[0])));
        assertEquals("true", dart.bridge("safClosePlaybackLease", Map.of("token", tokens[1])));
        assertEquals("true", dart.bridge("safClosePlaybackLease", Map.of("token", tokens[4])));
        assertEquals("false", dart.bridge("safClosePlaybackLease", Map.of("token", tokens[4])));
    }

    @Test
    public void createFromPathHandlesTakenNames() throws Exception {
        // The source lies beside the served folder, so it is never listed as a document in the
        // tree.
        File source = new File(folder.getParentFile(), folder.getName() + ".src");
        Files.writeString(source.toPath(), "new");
        // The same request drives every create variant; the first call creates both levels of
        // Out/Dir as it writes copy.txt.
        Map<String, Object> request = Map.of("tree_uri", TREE, "relative_dir", "Out/Dir", "file_name", "copy.txt", "path", source.getPath());
        JSONObject first = new JSONObject(dart.bridge("safCreateFromPath", request));
        assertEquals("copy.txt", first.getString("file_name"));
        assertFalse(first.getBoolean("already_exists"));
        assertEquals("new", Files.readString(new File(folder, "Out/Dir/copy.txt").toPath()));

        // The unique variant never reuses a taken name and picks "copy (1).txt" while copy.txt
        // exists.
        assertEquals("copy (1).txt", new JSONObject(dart.bridge("safCreateUniqueFromPath", request)).getString("file_name"));
        assertTrue(new JSONObject(dart.bridge("safCreateIfAbsentFromPath", request)).getBoolean("already_exists"));
        // Both calls report already_exists while the source still matches the existing copy.txt.
        assertTrue(new JSONObject(dart.bridge("safCreateCollisionAwareFromPath", request)).getBoolean("already_exists"));
        Files.writeString(source.toPath(), "longer");
        // Plain create reports already_exists but still overwrites copy.txt with the new contents,
        // as the next line checks.
        assertTrue(new JSONObject(dart.bridge("safCreateFromPath", request)).getBoolean("already_exists"));
        assertEquals("longer", Files.readString(new File(folder, "Out/Dir/copy.txt").toPath()));
        Files.writeString(source.toPath(), "longest");
        // The source now differs from copy.txt and copy (1).txt is taken, so the collision-aware
        // variant writes copy (2).txt as a new file.
        JSONObject renamed = new JSONObject(dart.bridge("safCreateCollisionAwareFromPath", request));
        assertEquals("copy (2).txt", renamed.getString("file_name"));
        assertFalse(renamed.getBoolean("already_exists"));
    }

    @Test
    public void continuationTasksFindTheTreeAndReadADocument() throws Exception {
        // With kind 1 and the tree uri, supply answers Boolean.TRUE once the granted tree is
        // found.
        assertEquals(Boolean.TRUE, new ContinuationTask(TREE, dart.activity, (byte) 1).supply());
        DocumentRef song = DocumentRef.fromDocumentUri(dart.activity, Uri.parse(DOCUMENT + "Album%2Fsong.flac"));
        // With kind 2 and a DocumentRef, supply answers a BufferedReader over the document's
        // content, which the try block closes.
        try (BufferedReader reader = (BufferedReader) new ContinuationTask(dart.activity, song, (byte) 2).supply()) {
            assertEquals("0123456789", reader.readLine());
        }
    }
}
