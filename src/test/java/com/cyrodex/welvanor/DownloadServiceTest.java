/*
 * Drives the download service end to end under Robolectric. Each test starts a queue through
 * DownloadPlatform, an intent or a Dart-side channel, then polls the JSON state file the service
 * writes until it matches. Meanwhile the lines DartSide prints (service starts and stops,
 * notifications, events) are gathered in printed for assertions. request() builds one request,
 * snapshot() and await() read and wait on the state file, and statuses() reduces it to id=status
 * pairs. Other tests call the static conversion, naming, progress and ffmpeg helpers directly with
 * hand-made inputs.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DownloadPlatform;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Every line DartSide prints is appended here; assertions look for exact lines such as "<<
     * service stopped: DownloadService", and failure messages include the whole list.
     */
    final List<String> printed = new ArrayList<>();
    final DartSide dart = new DartSide(printed::add);
    /**
     * Intents, files and services all go through DartSide's activity, so the state file lives
     * under that context's files directory.
     */
    final Context context = dart.activity;

    /**
     * Builds one request as raw JSON text with id and path pasted in unescaped, so a caller whose
     * path holds a quote must escape it first, as the quoted-name test does. Tests that need no
     * source file pass an empty path.
     */
    static String request(String id, String path) {
        return "{\"item_id\":\"" + id + "\",\"track_name\":\"Song " + id + "\",\"artist_name\":\"Artist\",\"output_path\":\"" + path + "\"}";
    }

    /**
     * When the service has not written the state file yet, an empty object comes back. Predicates
     * then see optString as "" and optInt as 0 instead of throwing.
     */
    JSONObject snapshot() throws Exception {
        File file = new File(context.getFilesDir(), "native_download_worker_state.json");
        return file.exists() ? new JSONObject(Files.readString(file.toPath())) : new JSONObject();
    }

    /** Delivers the service's intents until the snapshot file passes the check (10 s at most). */
    JSONObject await(Predicate<JSONObject> check) throws Exception {
        // Each pass first lets DartSide deliver pending work, then rereads the file; polling every
        // 10 ms allows for the state being written outside the test thread.
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            dart.idle();
            JSONObject snapshot = snapshot();
            if (check.test(snapshot)) {
                return snapshot;
            }
        }
        // On timeout the last state and all printed lines are reported, to show where the run
        // stopped.
        throw new AssertionError("snapshot never matched: " + snapshot() + "\n" + printed);
    }

    /**
     * Flattens the items array in order to strings like "a=completed"; a snapshot without an items
     * array gives an empty list, which prints as "[]".
     */
    static List<String> statuses(JSONObject snapshot) throws Exception {
        List<String> statuses = new ArrayList<>();
        JSONArray items = snapshot.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            statuses.add(items.getJSONObject(i).getString("item_id") + "=" + items.getJSONObject(i).getString("status"));
        }
        return statuses;
    }

    @Test
    public void aStreamedQueueTakesAppendsAndEndsWhenPrepared() throws Exception {
        // With preparation_streaming set, the run stays open after its two items finish, waiting
        // for appends until preparation is declared finished.
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", "") + "," + request("b", "") + "]",
                "{\"run_id\":\"r1\",\"preparation_streaming\":true}");
        JSONObject first = await(s -> s.optString("run_id").equals("r1") && s.optInt("completed") == 2);
        assertEquals("[a=completed, b=completed]", statuses(first).toString());
        assertTrue(printed.toString(), printed.contains("<< service started: .DownloadService"));

        // Appends c and a second copy of a. The total rising only to 3 shows that a repeated
        // item_id is not queued again.
        android.content.Intent append = new android.content.Intent(context, DownloadService.class)
                .setAction("com.example.welvanor.action.APPEND_NATIVE_QUEUE")
                .putExtra("run_id", "r1").putExtra("requests_json", "[" + request("c", "") + "," + request("a", "") + "]");
        context.startService(append);
        JSONObject third = await(s -> s.optInt("total") == 3 && s.optInt("completed") == 3);
        assertEquals("[a=completed, b=completed, c=completed]", statuses(third).toString());

        // Only after preparation is marked finished does the run report "Queue finished" with
        // is_running false.
        context.startService(new android.content.Intent(context, DownloadService.class)
                .setAction("com.example.welvanor.action.FINISH_NATIVE_QUEUE_PREPARATION").putExtra("run_id", "r1"));
        await(s -> !s.optBoolean("is_running") && s.optString("message").equals("Queue finished"));
        // The stop line can arrive after the last state is written, so it is polled for up to 5 s
        // instead of checked at once.
        for (long deadline = System.currentTimeMillis() + 5000; !printed.contains("<< service stopped: DownloadService")
                && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            dart.idle();
        }
        assertTrue(printed.toString(), printed.contains("<< service stopped: DownloadService"));
    }

    /** A second of 16-bit stereo at 44100 Hz as a WAV file. */
    static File wav(File file) throws Exception {
        return DirectAudioTest.wav(file, 44100, 2, 44100, 16);
    }

    @Test
    public void aFinishedWavIsConvertedToTheRequestedCodec() throws Exception {
        File source = wav(new File(context.getFilesDir(), "music/song.wav"));
        // The format is given as " MP3 " and the result is song.mp3 described as "MP3 192kbps", so
        // the format is trimmed and matched regardless of case.
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", source.getPath()) + "]",
                "{\"run_id\":\"r2\",\"auto_convert_downloads\":true,\"auto_convert_format\":\" MP3 \",\"auto_convert_bitrate\":\"192kbps\"}");
        JSONObject done = await(s -> s.optString("run_id").equals("r2") && s.optInt("completed") + s.optInt("failed") == 1);
        JSONObject result = done.getJSONArray("items").getJSONObject(0).getJSONObject("result");
        File mp3 = new File(context.getFilesDir(), "music/song.mp3");
        assertEquals(done.toString(), mp3.getPath(), result.getString("file_path"));
        assertEquals("MP3 192kbps", result.getString("description"));
        // The source WAV is removed once converted.
        assertFalse(source.exists());
        assertEquals("mp3", unnamed.CoroutineUtils.probeCodec(null, mp3.getPath(), null));
        // ffprobe prints the artist and title tags one per line; they carry the request's
        // artist_name and track_name.
        com.antonkarpenko.ffmpegkit.FFprobeSession tags = com.antonkarpenko.ffmpegkit.FFprobeKit.executeWithArguments(new String[]{
                "-v", "error", "-show_entries", "format_tags=title,artist", "-of", "default=nw=1:nk=1", mp3.getPath()});
        assertEquals("Artist\nSong a", tags.getOutput().trim());
    }

    @Test
    public void aQuotedNameIsConvertedWhenTheNativeDownloadAnswersNothing() throws Exception {
        File source = wav(new File(context.getFilesDir(), "music/Say \"Hi\".wav"));
        // The native download call gets -1 and an empty answer queued; the item still completes
        // from the WAV already on disk.
        BackendChannelTest.queue("extensionmanager_download", -1, "");
        // The quote in the file name is escaped so that request() yields valid JSON.
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", source.getPath().replace("\"", "\\\"")) + "]",
                "{\"run_id\":\"r9\",\"auto_convert_downloads\":true,\"auto_convert_format\":\"mp3\"}");
        JSONObject done = await(s -> s.optString("run_id").equals("r9") && s.optInt("completed") + s.optInt("failed") == 1);
        assertEquals(done.toString(), "[a=completed]", statuses(done).toString());
        assertEquals(new File(context.getFilesDir(), "music/Say \"Hi\".mp3").getPath(),
                done.getJSONArray("items").getJSONObject(0).getJSONObject("result").getString("file_path"));
    }

    /**
     * Extras are read as key, value pairs, so their count must be even.
     */
    void send(String action, String... extras) {
        android.content.Intent intent = new android.content.Intent(context, DownloadService.class).setAction("com.example.welvanor.action." + action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        context.startService(intent);
    }

    @Test
    public void pauseResumeAcknowledgeAndCancelChangeTheSnapshot() throws Exception {
        // A minute of audio to convert keeps item a downloading while the queue is paused.
        File source = DirectAudioTest.wav(new File(context.getFilesDir(), "music/long.wav"), 44100 * 60, 2, 44100, 16);
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", source.getPath()) + "]",
                "{\"run_id\":\"r3\",\"preparation_streaming\":true,\"auto_convert_downloads\":true,\"auto_convert_format\":\"mp3\"}");
        // Waiting until a is the current item makes the pause land while that item is still being
        // converted.
        await(s -> s.optString("run_id").equals("r3") && s.optString("current_item_id").equals("a"));

        DownloadPlatform.sendPauseNativeQueue(context);
        // The item in progress still finishes its download while the state reports is_paused.
        JSONObject downloaded = await(s -> s.optString("message").equals("Downloaded Song a"));
        assertTrue(downloaded.toString(), downloaded.getBoolean("is_paused"));
        // While paused an appended item waits.
        send("APPEND_NATIVE_QUEUE", "run_id", "r3", "requests_json", "[" + request("b", "") + "]");
        JSONObject paused = await(s -> s.optInt("total") == 2);
        assertEquals("[a=completed, b=queued]", statuses(paused).toString());

        DownloadPlatform.sendResumeNativeQueue(context);
        await(s -> s.optInt("completed") == 2 && !s.optBoolean("is_paused"));

        // Finished items leave the list but still count; an unknown id changes nothing.
        send("ACKNOWLEDGE_NATIVE_QUEUE_ITEMS", "run_id", "r3", "item_ids_json", "[\" a \", \"zz\"]");
        // The padded id " a " still matches a, so ids are trimmed. The wait is for item_ids to
        // shrink to one entry.
        JSONObject acknowledged = await(s -> s.optJSONArray("item_ids") != null && s.optJSONArray("item_ids").length() == 1);
        assertEquals("[b=completed]", statuses(acknowledged).toString());
        assertEquals(2, acknowledged.getInt("total"));
        assertEquals(2, acknowledged.getInt("completed"));
        // Another run's acknowledgement and an append that is no JSON are ignored.
        send("ACKNOWLEDGE_NATIVE_QUEUE_ITEMS", "run_id", "other", "item_ids_json", "[\"b\"]");
        // "[{" is no valid JSON; the service only logs it under its DownloadService tag.
        send("APPEND_NATIVE_QUEUE", "run_id", "r3", "requests_json", "[{");
        dart.idle();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("DownloadService").stream()
                .anyMatch(log -> log.msg.startsWith("Ignoring invalid native queue append: ")));

        // Cancelling once every item has finished only ends the run and the service; b stays
        // listed as completed.
        DownloadPlatform.sendCancelNativeQueue(context);
        JSONObject cancelled = await(s -> s.optString("message").equals("Cancelled"));
        assertEquals("[b=completed]", statuses(cancelled).toString());
        assertFalse(cancelled.getBoolean("is_running"));
        assertTrue(printed.toString(), printed.contains("<< service stopped: DownloadService"));
    }

    @Test
    public void theConversionSpecFollowsTheOptions() throws Exception {
        // A created but unstarted service is enough here. autoConvert has updated the entry by the
        // time it returns, so each row is checked right after the call.
        DownloadService service = org.robolectric.Robolectric.buildService(DownloadService.class).create().get();
        // Each row is format, bitrate, max bit depth, expected suffix and description. An unknown
        // format falls back to MP3 at 320kbps although 96 was asked. FLAC with a depth cap of 20
        // keeps the 16-bit 44.1 kHz source values.
        String[][] cases = {
                {"m4a", "256", "0", ".m4a", "AAC 256kbps"},
                {"bogus", "96", "0", ".mp3", "MP3 320kbps"},
                {" FLAC ", "", "20", ".flac", "FLAC 16-bit/44.1kHz"},
        };
        for (String[] c : cases) {
            File source = wav(new File(context.getCacheDir(), "spec/" + c[0].trim() + ".wav"));
            unnamed.DownloadRequest downloadRequest = new unnamed.DownloadRequest("{\"auto_convert_downloads\":true,\"auto_convert_format\":\"" + c[0]
                    + "\",\"auto_convert_bitrate\":\"" + c[1] + "\",\"auto_convert_max_bit_depth\":" + c[2] + "}", new JSONObject());
            unnamed.DownloadRecord entry = new unnamed.DownloadRecord(source.getPath());
            unnamed.WaiterState.autoConvert(service, downloadRequest, entry, new unnamed.RunControl(service, "x", 0L));
            // The source is named after the trimmed format, so for the first row the path ends in
            // "m4a.m4a".
            assertTrue(entry.path, entry.path.endsWith(c[0].trim() + c[3]));
            assertEquals(c[4], entry.description);
        }
        // Without auto_convert_downloads nothing changes.
        File kept = wav(new File(context.getCacheDir(), "spec/kept.wav"));
        unnamed.DownloadRecord entry = new unnamed.DownloadRecord(kept.getPath());
        unnamed.WaiterState.autoConvert(service, new unnamed.DownloadRequest("{}", new JSONObject()), entry, new unnamed.RunControl(service, "x", 0L));
        assertEquals(kept.getPath(), entry.path);
    }

    @Test
    public void outputNamesNeverReplaceAFile() throws Exception {
        File dir = new File(context.getCacheDir(), "unique");
        dir.mkdirs();
        String base = new File(dir, "song.wav").getPath();
        // When song.mp3 is free the base name is kept with only its extension swapped, and the
        // answer is an absolute path.
        assertEquals(new File(dir, "song.mp3").getAbsolutePath(), unnamed.WaiterState.uniqueOutputPath(base, ".mp3"));
        Files.write(new File(dir, "song.mp3").toPath(), new byte[1]);
        Files.write(new File(dir, "song (2).mp3").toPath(), new byte[1]);
        // With song.mp3 and song (2).mp3 taken, the next free name is song (3).mp3.
        assertEquals(new File(dir, "song (3).mp3").getAbsolutePath(), unnamed.WaiterState.uniqueOutputPath(base, ".mp3"));
    }

    /**
     * Runs the snapshot task to completion on the test thread through runBlocking and returns its
     * JSON text. serial is the snapshot_serial the caller already holds; 0 means it holds none.
     */
    String snapshotSince(long serial) throws Exception {
        return (String) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                new unnamed.StateSnapshotTask(context, serial, null, (byte) 1));
    }

    @Test
    public void progressGoesOutAsADeltaOfTheLastSnapshot() throws Exception {
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", "") + "]", "{\"run_id\":\"r4\",\"preparation_streaming\":true}");
        JSONObject compact = await(s -> s.optString("run_id").equals("r4") && s.optInt("completed") == 1);
        DownloadService service = (DownloadService) dart.services.running.get(DownloadService.class.getName()).get();
        // A fake progress of 0.4237 is stored under progressLock and a is made current, so the
        // update below finds both.
        synchronized (service.progressLock) {
            service.progressById.put("a", new unnamed.DownloadProgress("downloading", 0L, 0L, 0.4237));
        }
        service.currentId = "a";
        // The answer is true for a, which has a progress entry, and false for zz, which has none.
        assertTrue(unnamed.WaiterState.updateItemProgress(service, "a", true));
        assertFalse(unnamed.WaiterState.updateItemProgress(service, "zz", true));
        long serial = compact.getLong("snapshot_serial");
        JSONObject answer = null;
        // The delta may not show up at once, so the snapshot since the held serial is requested
        // until it carries item_delta or 5 s pass.
        for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            answer = new JSONObject(snapshotSince(serial));
            if (answer.has("item_delta")) {
                break;
            }
        }
        // The caller holds the compact state: the answer has no items, only the delta of the current one.
        assertEquals("compact_with_delta", answer.getString("snapshot_mode"));
        assertFalse(answer.has("items"));
        assertEquals(0.4237, answer.getJSONObject("item_delta").getDouble("progress"), 1e-9);
        assertEquals("downloading", answer.getJSONObject("item_delta").getString("status"));
        // A caller without that state gets every item.
        JSONObject full = new JSONObject(snapshotSince(0L));
        assertEquals(1, full.getJSONArray("items").length());
    }

    @Test
    public void theProgressChannelSendsStatusesWhileListenedTo() throws Exception {
        String channel = MainActivity.DOWNLOAD_PROGRESS_CHANNEL;
        // Listening answers success at once; the first status event, an empty object, arrives
        // later and is polled for.
        assertEquals("<- success: null", dart.line(channel + " listen {}"));
        for (long deadline = System.currentTimeMillis() + 5000; !printed.contains("<< event " + channel + ": {}")
                && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            dart.idle();
        }
        assertTrue(printed.toString(), printed.contains("<< event " + channel + ": {}"));
        assertEquals("<- success: null", dart.line(channel + " cancel {}"));
        // Cancelling the stream clears the activity's activeResource.
        assertNull(dart.activity.activeResource);
    }

    String bridge(String line) throws Exception {
        return dart.line(MainActivity.BRIDGE_CHANNEL + " " + line);
    }

    @Test
    public void theBridgeChannelDrivesTheService() throws Exception {
        // The plain service calls come first: start shows a notification with track and artist,
        // update replaces it, and stop ends the service.
        assertEquals("<- success: false", bridge("isDownloadServiceRunning {}"));
        assertEquals("<- success: null", bridge("startDownloadService {\"track_name\": \"Song\", \"artist_name\": \"Artist\", \"queue_count\": 2}"));
        assertTrue(printed.toString(), printed.contains("<< notifications: [Song | Artist]"));
        assertEquals("<- success: true", bridge("isDownloadServiceRunning {}"));
        assertEquals("<- success: null", bridge("updateDownloadServiceProgress {\"track_name\": \"Song 2\", \"artist_name\": \"Artist\", \"progress\": 5, \"total\": 10}"));
        assertTrue(printed.toString(), printed.contains("<< notifications: [Song 2 | Artist]"));
        assertEquals("<- success: null", bridge("stopDownloadService {}"));
        assertTrue(printed.toString(), printed.contains("<< service stopped: DownloadService"));

        // Before any worker run there is no state file, so the snapshot answer is an empty object.
        assertEquals("<- success: {}", bridge("getNativeDownloadWorkerSnapshot {}"));
        File requests = new File(context.getCacheDir(), "requests.json");
        Files.writeString(requests.toPath(), "[" + request("a", "") + "," + request("b", "") + "]");
        // settings_path names a missing file, so the run has no settings and, as checked below, no
        // run id.
        assertEquals("<- success: null", bridge("startNativeDownloadWorker {\"requests_path\": \"" + requests + "\", \"settings_path\": \"/nowhere\"}"));
        // The run's worker stops the service between the Dart side's calls: the next call sees it stopped.
        org.robolectric.android.controller.ServiceController<?> service = dart.services.running.get(DownloadService.class.getName());
        // Waits up to 10 s for the service to stop itself; when it is no longer in the running map
        // there is nothing to wait for.
        for (long deadline = System.currentTimeMillis() + 10000; service != null && !shadowOf(service.get()).isStoppedBySelf()
                && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        assertEquals("<- success: false", bridge("isDownloadServiceRunning {}"));
        await(s -> s.optInt("completed") == 2);
        // since_state_serial 0 asks for the full state, so the answer lists every item.
        String reply = bridge("getNativeDownloadWorkerSnapshot {\"since_state_serial\": 0}");
        JSONObject snapshot = new JSONObject(reply.substring("<- success: ".length()));
        assertEquals("[a=completed, b=completed]", statuses(snapshot).toString());
        // Without settings the run has no id: appends and acknowledgements for a run are ignored.
        assertEquals("<- success: null", bridge("appendNativeDownloadWorkerRequests {\"requests_path\": \"" + requests + "\", \"run_id\": \"x\"}"));
        assertEquals("<- success: null", bridge("acknowledgeNativeDownloadWorkerItems {\"run_id\": \"x\", \"item_ids_json\": \"[\\\"a\\\"]\"}"));
        assertEquals("<- success: null", bridge("finishNativeDownloadWorkerPreparation {\"run_id\": \"\"}"));
        // Both items are still listed, so the acknowledgement for run x removed nothing.
        assertEquals(2, snapshot().getJSONArray("items").length());

        // A request without an item_id: the error snapshot stays and the service stops.
        printed.clear();
        // A request object without item_id makes the start fail with a message naming the
        // request's index.
        assertEquals("<- success: null", bridge("startNativeDownloadWorker {\"requests_json\": \"[{}]\"}"));
        assertTrue(printed.toString(), printed.contains("<< service stopped: DownloadService"));
        assertEquals("Invalid native queue payload: request 0 has no item_id", snapshot().getString("message"));

        // downloadByStrategy hands its request to the native core and answers its result.
        BackendChannelTest.queue("extensionmanager_download_by_strategy", -1, "{\"file_path\":\"/music/a.flac\"}");
        // The strategy JSON goes over as one JSON string, and the queued answer comes back
        // unchanged.
        assertEquals("<- success: {\"file_path\":\"/music/a.flac\"}", bridge("downloadByStrategy \"{\\\"strategy\\\":\\\"best\\\"}\""));
    }

    @Test
    public void theReplayGainJournalKeepsAlbumsUntilTheirGainIsWritten() throws Exception {
        // Two albums of two tracks each: a loud one and a quiet one.
        StringBuilder requests = new StringBuilder();
        for (String id : new String[]{"a", "b", "c", "d"}) {
            // a and b sort before c and form the loud album at volume 0.9; c and d form the quiet
            // one at 0.05.
            File track = tone(new File(context.getFilesDir(), "album/" + id + ".wav"), id.compareTo("c") < 0 ? "0.9" : "0.05");
            // album_key is added by replacing the request's closing brace, which works because
            // request() emits only one.
            requests.append(requests.length() == 0 ? "[" : ",").append(request(id, track.getPath())
                    .replace("}", ",\"album_key\":\"" + (id.compareTo("c") < 0 ? "loud" : "quiet") + "\"}"));
        }
        DownloadPlatform.startNativeQueueWithJson(context, requests + "]",
                "{\"run_id\":\"r5\",\"preparation_streaming\":true,\"auto_convert_downloads\":true,\"auto_convert_format\":\"flac\"}");
        // Once all four items complete, the journal holds an entry per track, each track's album
        // key and its status.
        await(s -> s.optString("run_id").equals("r5") && s.optInt("completed") == 4);
        File journal = new File(context.getFilesDir(), "native_replaygain_journal.json");
        JSONObject written = new JSONObject(Files.readString(journal.toPath()));
        assertEquals(4, written.getJSONArray("entries").length());
        assertEquals("quiet", written.getJSONObject("request_album_keys").getString("d"));
        assertEquals("completed", written.getJSONObject("statuses").getString("a"));

        // The next run's start measures each finished album, tags its tracks and drops the journal.
        DownloadPlatform.startNativeQueueWithJson(context, "[]", "{\"run_id\":\"r6\"}");
        await(s -> s.optString("run_id").equals("r6"));
        assertFalse(journal.exists());
        double loud = albumGain(new File(context.getFilesDir(), "album/b.flac"));
        double quiet = albumGain(new File(context.getFilesDir(), "album/c.flac"));
        // The volume ratio 0.9 / 0.05 = 18 is about 25 dB, so the quiet album must get more than
        // 20 dB more gain than the loud one.
        assertTrue(loud + " " + quiet, quiet - loud > 20);
    }

    /** A second of a 440 Hz sine at the given volume, made by ffmpeg. */
    static File tone(File file, String volume) {
        file.getParentFile().mkdirs();
        com.antonkarpenko.ffmpegkit.FFmpegKit.executeWithArguments(new String[]{"-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", "-af", "volume=" + volume, "-ac", "2", file.getPath()});
        return file;
    }

    /**
     * ffprobe prints the tag value with a trailing " dB", which is stripped before parsing.
     */
    static double albumGain(File file) {
        com.antonkarpenko.ffmpegkit.FFprobeSession probe = com.antonkarpenko.ffmpegkit.FFprobeKit.executeWithArguments(new String[]{
                "-v", "error", "-show_entries", "format_tags=REPLAYGAIN_ALBUM_GAIN", "-of", "default=nw=1:nk=1", file.getPath()});
        return Double.parseDouble(probe.getOutput().trim().replace(" dB", ""));
    }

    @Test
    public void theFfmpegPumpRunsTheNativeCoresCommandsWhileItsOperationRuns() throws Exception {
        File source = wav(new File(context.getCacheDir(), "pump/in.wav"));
        File out = new File(context.getCacheDir(), "pump/out.flac");
        // The pending list holds c1, which turns the WAV into FLAC, followed by an entry whose id
        // is blank.
        BackendChannelTest.queue("ffmpegcommands_wait_pending", -1, "[{\"command_id\":\"c1\",\"arguments\":[\"-v\",\"error\",\"-i\",\""
                + source + "\",\"" + out + "\"],\"output_path\":\"" + out + "\"},{\"command_id\":\" \"}]");
        // The core still holds the command: the pump, the publish and the runner check it before the run, the publish after it.
        for (int i = 0; i < 4; i++) {
            BackendChannelTest.queue("ffmpegcommands_get_command", -1, "c1");
        }
        // Builds the command handle from the backend host's extension manager and its
        // environment's ffmpeg commands.
        unnamed.FfmpegCommands commands = new unnamed.FfmpegCommands(unnamed.BackendHost.extensionManager,
                unnamed.BackendHost.instance.getEnvironment().getFfmpegCommands());
        // The lambda stands for the download operation. It spins until out.flac exists, so the
        // pump must run the command while runCommand waits on it, and its return value is what
        // runCommand answers.
        String answer = unnamed.WaiterState.runCommand(commands, ignored -> {
            for (long deadline = System.currentTimeMillis() + 10000; !out.exists() && System.currentTimeMillis() < deadline; ) {
                Thread.yield();
            }
            return "downloaded";
        });
        assertEquals("downloaded", answer);
        assertEquals("flac", unnamed.CoroutineUtils.probeCodec(null, out.getPath(), null));
        // The command wrote a temp file that was renamed to its output.
        assertFalse(new File(context.getCacheDir(), "pump/out.part.flac").exists());
    }
}
