/*
 * Drives the backend and bridge channels through DartSide while setting how the next call of a
 * named native function ends. Covered are data jobs (inline answers, argument errors, native
 * errors, a file hand-off for large results), library snapshot paging, and lyrics calls on plain
 * paths and content documents. Also covered are generic extension-manager calls, login completion,
 * pending login callbacks and runtime-error logging.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.net.Uri;

import com.sun.jna.NativeLibrary;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppState;
import unnamed.ExtensionLoginCallbackResult;
import unnamed.ExtensionLoginRequest;
import unnamed.NativeJobCoroutine;

@RunWith(RobolectricTestRunner.class)
public class BackendChannelTest {
    static final String CHANNEL = MainActivity.BACKEND_CHANNEL;
    final List<String> printed = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and printed list.
     */
    final DartSide dart = new DartSide(printed::add);

    /** The stand-in's hook: the next call of that function reports code (1: its error, 2: a panic, -1: message is its answer). */
    public static void queue(String function, int code, String message) {
        // A return of 0 means the hook took the request for that function name.
        assertEquals(0, NativeLibrary.getInstance("welvanor_mobile").getFunction("welvanor_mobile_stub_fail_next")
                .invokeInt(new Object[] {function, (byte) code, 1, message}));
    }

    String call(String line) throws Exception {
        // A line names the channel, then the method, then its JSON arguments.
        return dart.line(CHANNEL + " " + line);
    }

    @Test
    public void aNativeDataJobAnswersItsResultOrTheCodesErrors() throws Exception {
        queue("func_run_native_data_job", -1, "{\"rows\":3}");
        assertEquals("<- success: {\"rows\":3}", call("runNativeDataJob {\"request_json\": \"{\\\"operation\\\":\\\"stats\\\"}\", \"operation\": \"stats\"}"));
        // Error replies read as code, message, details. Argument problems come back with the
        // exception's simple name as the code.
        assertEquals("<- error: IllegalStateException Missing data job request null", call("runNativeDataJob {\"operation\": \"stats\"}"));
        // A JSON array instead of a map counts as missing arguments.
        assertEquals("<- error: IllegalStateException Missing data job arguments null", call("runNativeDataJob [1]"));
        queue("func_run_native_data_job", 1, "bad request");
        // A native error (code 1) comes back with the error code Operation and the native message.
        assertEquals("<- error: Operation bad request null", call("runNativeDataJob {\"request_json\": \"{}\", \"operation\": \"x\"}"));

        // A result of inlineResultLimit bytes or more is handed over as a file.
        String big = "{\"a\":\"" + "x".repeat((int) dart.activity.inlineResultLimit) + "\"}";
        // The answer is the limit plus eight characters long (the six-character opening and the
        // two-character closing), so it crosses the limit and is handed over as a file.
        queue("func_run_native_data_job", -1, big);
        String reply = call("runNativeDataJob {\"request_json\": \"{}\", \"operation\": \"x\"}");
        String path = new JSONObject(reply.substring("<- success: ".length())).getString(dart.activity.resultPathKey);
        // The success answer holds only the file's path under resultPathKey, and the file holds
        // the full result.
        assertEquals(big, Files.readString(new File(path).toPath()));
    }

    @Test
    public void aLibrarySnapshotPagesThroughItsCandidatesBeforeTheJob() throws Exception {
        // Three answers are queued: a page with one path and has_more true, an empty last page
        // with has_more false, then the job's own answer, which is what the call returns.
        queue("extensionmanager_run_native_data_job", -1, "{\"paths\":[{\"file_path\":\"/a.flac\"}],\"cursor\":\"500\",\"has_more\":true}");
        queue("extensionmanager_run_native_data_job", -1, "{\"paths\":[],\"cursor\":\"\",\"has_more\":false}");
        queue("extensionmanager_run_native_data_job", -1, "{\"snapshot\":1}");
        assertEquals("<- success: {\"snapshot\":1}", call("runNativeDataJob {\"request_json\": \"{\\\"operation\\\":\\\"library_snapshot\\\"}\"}"));
        // A page without its paths ends the job with the page's error.
        assertEquals("<- error: JSONException No value for paths null", call("runNativeDataJob {\"request_json\": \"{\\\"operation\\\":\\\"library_snapshot\\\"}\"}"));
    }

    @Test
    public void lyricsCallsReadFilesAndCopiesOfDocuments() throws Exception {
        // On plain paths, the native functions' default answers come back unchanged.
        assertEquals("<- success: ", call("getLyricsLRC {\"file_path\": \"/music/a.flac\", \"track_name\": \"A\"}"));
        assertEquals("<- success: {\"success\":true}", call("fetchAndSaveLyrics {\"audio_file_path\": \"/music/a.flac\", \"output_path\": \"/music/a.lrc\"}"));

        // A document is copied into the cache for the call and deleted after it, even when the call fails.
        File covers = new File(dart.activity.getFilesDir(), "covers");
        covers.mkdirs();
        // A PNG under covers makes the content URI below resolve through the app's cover provider.
        Files.write(new File(covers, "song.png").toPath(), CoverContentProviderTest.PNG);
        String document = "content://com.cyrodex.welvanor.covers/covers/song.png";
        assertEquals("<- success: {\"success\":true}", call("fetchAndSaveLyrics {\"audio_file_path\": \"" + document + "\"}"));
        queue("extensionmanager_get_lyrics_lrc", 1, "no lyrics");
        assertEquals("<- error: Operation no lyrics null", call("getLyricsLRC {\"file_path\": \"" + document + "\"}"));
        // No cached copy whose name starts with saf_ is left behind, after either the successful
        // call or the failing one.
        assertArrayEquals(new String[0], dart.activity.getCacheDir().list((dir, name) -> name.startsWith("saf_")));

        // A document that cannot be read gives each lyrics method its own empty answer.
        String missing = "content://com.cyrodex.welvanor.covers/covers/missing.png";
        assertEquals("<- success: ", call("getLyricsLRC {\"file_path\": \"" + missing + "\"}"));
        // The source variant answers a map of empty fields with instrumental false.
        assertEquals("<- success: {\"lyrics\":\"\",\"source\":\"\",\"sync_type\":\"\",\"instrumental\":false}",
                call("getLyricsLRCWithSource {\"file_path\": \"" + missing + "\"}"));
        // fetchAndSaveLyrics reports the failure in its own success map instead of a channel
        // error.
        assertEquals("<- success: {\"success\":false,\"error\":\"Failed to access the audio document\"}",
                call("fetchAndSaveLyrics {\"audio_file_path\": \"" + missing + "\"}"));
    }

    @Test
    public void otherMethodsCallTheExtensionManagerFunctionOfThatName() throws Exception {
        assertEquals("<- success: []", call("installed {}"));
        // Arguments are passed through by name. The default answer here is an empty JSON object.
        assertEquals("<- success: {}", call("searchMetadataProviders {\"timeout_ms\": 5000, \"query\": \"song\", \"lyrics_only\": true}"));
        queue("extensionmanager_installed", 1, "broken");
        assertEquals("<- error: Operation broken null", call("installed {}"));
        // A name with no matching native function gets not implemented.
        assertEquals("<- not implemented", call("noSuchFunction {}"));
    }

    @Test
    public void aLoginCompletionKeepsTheSessionItObtained() throws Exception {
        // Applying the session fails after the session was kept.
        queue("extensionenvironment_set_auth_code", 1, "refused");
        ExtensionLoginCallbackResult result = new ExtensionLoginCallbackResult();
        // The kind 3 coroutine completes a login from the callback URI and state. runBlocking
        // rethrows the error from the native set_auth_code step.
        Exception error = assertThrows(Exception.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new NativeJobCoroutine(dart.activity, new ExtensionLoginRequest("welvanor://callback?code=1", "s", true), result, null, (byte) 3)));
        assertEquals("refused", error.getMessage());
        // result.value was filled before the failing step, so the obtained session is kept despite
        // the error.
        assertEquals("", result.value);
    }

    @Test
    public void theBridgeCompletesTheLoginsWhoseCallbacksOpenedTheApp() throws Exception {
        String bridge = MainActivity.BRIDGE_CHANNEL + " processPendingExtensionCallbacks {}";
        dart.activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("welvanor://extension?code=1&state=s")));
        // Both callback URIs are held as pending, and each bridge call below completes one of them
        // in arrival order.
        dart.activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("welvanor://spotify?code=2&state=ext")));
        // An extension's login applies its code; the streaming service's tells the extension named by the state.
        queue("extensionenvironment_set_auth_code", 1, "refused");
        assertEquals("<- error: ERROR refused null", dart.line(bridge));
        queue("extensionmanager_call", 1, "no extension");
        // The bridge reports native errors with the code ERROR, where the backend channel uses
        // Operation.
        assertEquals("<- error: ERROR no extension null", dart.line(bridge));
        // With nothing left pending, the third call answers success with null.
        assertEquals("<- success: null", dart.line(bridge));
    }

    @Test
    public void theBridgeOffersNamesOutsideItsOwnToTheBackend() throws Exception {
        String bridge = MainActivity.BRIDGE_CHANNEL + " ";
        assertEquals("<- success: []", dart.line(bridge + "installed {}"));
        queue("extensionmanager_installed", 1, "broken");
        // A name the bridge does not handle itself goes to the backend and gets the same answers,
        // but errors carry the bridge's ERROR code.
        assertEquals("<- error: ERROR broken null", dart.line(bridge + "installed {}"));
    }

    @Test
    public void aRuntimeErrorIsLoggedWithItsLogsCutToTheLast32KiB() throws Exception {
        // 7232 plus 32768 characters make 40000. Only the last 32768 (32 KiB of one-byte
        // characters) should be kept, which is exactly the b run.
        String logs = "a".repeat(7232) + "b".repeat(32768);
        // The kind 2 coroutine takes the error, stack and logs and appends a runtime_error report
        // to the log file.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new NativeJobCoroutine("broken", "at x", logs, null, (byte) 2));
        List<String> lines = Files.readAllLines(new File(dart.activity.getFilesDir(), AppState.LOG_FILE).toPath());
        // The report just written is the log file's last line.
        JSONObject report = new JSONObject(lines.get(lines.size() - 1));
        assertEquals(List.of("runtime_error", "broken", "at x", "b".repeat(32768)), List.of(report.getString("type"),
                report.getString("error"), report.getString("stack"), report.getString("logs")));
        // Each report carries the process start time as session_started_at.
        assertEquals(AppState.startTime, report.getLong("session_started_at"));
    }
}
