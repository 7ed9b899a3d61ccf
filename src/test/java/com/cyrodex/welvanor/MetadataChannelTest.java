/*
 * Checks the metadata bridge calls on a SAF tree holding Album/song.flac and a CUE sheet that
 * names it: reading and editing through temporary copies, cover extraction, finding a CUE sheet's
 * audio, tag rewrites, the cover cache directory, and calls that pass on the native core's JSON.
 * Failures come from BackendChannelTest.queue, which sets up an answer for a named native method;
 * its message then shows up in the bridge's reply. Each test picks the tree through the bridge
 * before any call.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.externalstorage.ExternalStorageProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import unnamed.BackendHost;

@RunWith(RobolectricTestRunner.class)
public class MetadataChannelTest {
    /**
     * DOCUMENT is the document URI prefix for the volume root; the album's file names are appended
     * with '/' percent-encoded.
     */
    static final String DOCUMENT = "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A";
    static final String SONG = DOCUMENT + "Album%2Fsong.flac";
    static final String SHEET = DOCUMENT + "Album%2Fdisc.cue";

    DartSide dart;
    File folder;

    @Before
    public void anAlbumWithACueSheet() throws Exception {
        dart = new DartSide(line -> { });
        folder = ExternalStorageProvider.folder;
        new File(folder, "Album").mkdirs();
        Files.writeString(new File(folder, "Album/song.flac").toPath(), "fLaC");
        Files.writeString(new File(folder, "Album/disc.cue").toPath(), "REM x\nFILE \"song.flac\" WAVE\n");
        dart.line(MainActivity.BRIDGE_CHANNEL + " pickSafTree {}");
    }

    @Test
    public void readFileMetadataReadsATempCopyOrAnswersTheCopyError() throws Exception {
        // A document that does not exist cannot be copied to a temp file, so the read answers that
        // copy error instead of metadata.
        assertEquals(SONG, new JSONObject(dart.bridge("readFileMetadata", Map.of("file_path", SONG, "display_name", "song.flac"))).getString("file_path"));
        JSONObject missing = new JSONObject(dart.bridge("readFileMetadata", Map.of("file_path", DOCUMENT + "Album%2Fnone.flac")));
        assertEquals("Failed to copy SAF file to temp", missing.getString("error"));
        // the temp copy is gone after the read
        assertEquals(0, dart.activity.getCacheDir().listFiles((dir, name) -> name.startsWith("saf_")).length);
    }

    @Test
    public void editFileMetadataWritesTheEditedCopyBack() throws Exception {
        File song = new File(folder, "Album/song.flac");
        // The modification time is set back to 1000 first, so a later time proves the edited copy
        // was written back over the document.
        song.setLastModified(1000L);
        assertEquals("{}", dart.bridge("editFileMetadata", Map.of("file_path", SONG, "metadata_json", "{\"title\":\"T\"}")));
        assertTrue(song.lastModified() > 1000L);
        assertEquals("{\"error\":\"Failed to copy SAF file to temp\"}",
                dart.bridge("editFileMetadata", Map.of("file_path", DOCUMENT + "Album%2Fnone.flac")));
        // A queued failure for the native edit method shows up in the bridge's answer.
        BackendChannelTest.queue("method_extensionmanager_edit_file_metadata", 1, "read only");
        assertTrue(dart.bridge("editFileMetadata", Map.of("file_path", SONG)).contains("read only"));
    }

    @Test
    public void coverExtractionAnswersSuccessOrTheError() throws Exception {
        String out = new File(folder.getParentFile(), "cover.jpg").getPath();
        assertEquals("{\"success\":true}", dart.bridge("extractCoverToFile", Map.of("audio_path", SONG, "output_path", out)));
        // The queued message contains quotes that are escaped inside the answer, so only the start
        // of the answer is compared.
        BackendChannelTest.queue("method_extensionmanager_extract_cover_to_file", 1, "no \"art\"");
        assertTrue(dart.bridge("extractCoverToFile", Map.of("audio_path", "/music/a.flac", "output_path", out))
                .startsWith("{\"success\":false,\"error\":\""));
    }

    @Test
    public void aCueSheetFindsItsAudioByTheNameItGivesOrItsOwnName() throws Exception {
        // The first lookup finds song.flac through the sheet's FILE line.
        assertEquals(SHEET, new JSONObject(dart.bridge("parseCueSheet", Map.of("cue_path", SHEET))).getString("cue_path"));
        // The named file is gone: the sheet's base name with an audio extension is used.
        new File(folder, "Album/song.flac").renameTo(new File(folder, "Album/disc.FLAC"));
        // With song.flac renamed, disc.cue's base name plus an upper-case FLAC extension is still
        // found.
        assertEquals(SHEET, new JSONObject(dart.bridge("parseCueSheet", Map.of("cue_path", SHEET))).getString("cue_path"));
        new File(folder, "Album/disc.FLAC").delete();
        // With neither file present, the lookup answers an error instead of a sheet.
        assertEquals("Audio file not found for CUE sheet", new JSONObject(dart.bridge("parseCueSheet", Map.of("cue_path", SHEET))).getString("error"));
    }

    @Test
    public void tagRewritesAndTheCoverFolderGoThroughTheNativeCore() throws Exception {
        // A rewrite that does not report success is answered as it is and nothing is written back.
        File song = new File(folder, "Album/song.flac");
        // The modification time stays at 1000 after the rewrite, so nothing was copied back.
        song.setLastModified(1000L);
        assertEquals("{}", dart.bridge("rewriteSplitArtistTags", Map.of("file_path", SONG, "artist", "A; B", "album_artist", "A")));
        assertEquals(1000L, song.lastModified());

        File covers = new File(folder.getParentFile(), "covers");
        // The directory is created, and its canonical form is stored in
        // BackendHost.coverDirectory.
        assertEquals("null", dart.bridge("setLibraryCoverCacheDir", Map.of("path", covers.getPath())));
        assertTrue(covers.isDirectory());
        assertEquals(covers.getCanonicalFile(), BackendHost.coverDirectory);
        // A relative path is turned away as a channel error, so it is sent through dart.call,
        // which prints the error line.
        assertEquals("<- error: ERROR Library cover directory must be absolute null",
                dart.call(MainActivity.BRIDGE_CHANNEL, "setLibraryCoverCacheDir", Map.of("path", "covers")));
        // An empty path clears the stored directory.
        assertEquals("null", dart.bridge("setLibraryCoverCacheDir", Map.of("path", "")));
        assertNull(BackendHost.coverDirectory);
    }

    @Test
    public void theOtherMetadataJobsAnswerTheNativeCoresJson() throws Exception {
        // Each answer is checked only for a field that echoes the path it was given, or for the
        // empty object.
        assertEquals(SONG, new JSONObject(dart.bridge("checkHiResAuthenticity", Map.of("file_path", SONG))).getString("file_path"));
        assertEquals(SONG, new JSONObject(dart.bridge("readAudioMetadata", Map.of("file_path", SONG))).getString("filePath"));
        assertEquals("{}", dart.bridge("reEnrichFile", Map.of("request_json", "{\"file_path\":\"/music/a.flac\"}")));
        assertEquals("{}", dart.bridge("ensureAC4Config", Map.of("file_path", "/music/a.ac4")));
        assertEquals("{}", dart.bridge("writeAC4Metadata", Map.of("file_path", "/music/a.ac4")));
        assertEquals("{}", dart.bridge("writeM4AFreeformTags", Map.of("file_path", "/music/a.m4a")));
        assertEquals("{}", dart.bridge("runPostProcessingV2", Map.of("input", "{\"path\":\"/music/a.flac\"}")));
        // The downloaded cover is saved under a file name that ends in .jpg.
        assertTrue(new JSONObject(dart.bridge("downloadCoverToFile", Map.of("cover_url", "https://example.invalid/c.jpg")))
                .getString("file_path").endsWith(".jpg"));
        assertTrue(dart.bridge("scanLibraryFolderToNDJSONFile", Map.of("folder_path", folder.getPath(), "output_path", "/tmp/x.ndjson"))
                .contains("\"error_count\":0"));
    }
}
