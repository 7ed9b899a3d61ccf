package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    final List<String> printed = new ArrayList<>();
    final DartSide dart = new DartSide(printed::add);
    final Context context = dart.activity;

    static String request(String id, String path) {
        return "{\"item_id\":\"" + id + "\",\"track_name\":\"Song " + id + "\",\"artist_name\":\"Artist\",\"output_path\":\"" + path + "\"}";
    }

    JSONObject snapshot() throws Exception {
        File file = new File(context.getFilesDir(), "native_download_worker_state.json");
        return file.exists() ? new JSONObject(Files.readString(file.toPath())) : new JSONObject();
    }

    /** Delivers the service's intents until the snapshot file passes the check (10 s at most). */
    JSONObject await(Predicate<JSONObject> check) throws Exception {
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            dart.idle();
            JSONObject snapshot = snapshot();
            if (check.test(snapshot)) {
                return snapshot;
            }
        }
        throw new AssertionError("snapshot never matched: " + snapshot() + "\n" + printed);
    }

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
        DownloadPlatform.startNativeQueueWithJson(context, "[" + request("a", "") + "," + request("b", "") + "]",
                "{\"run_id\":\"r1\",\"preparation_streaming\":true}");
        JSONObject first = await(s -> s.optString("run_id").equals("r1") && s.optInt("completed") == 2);
        assertEquals("[a=completed, b=completed]", statuses(first).toString());
        assertTrue(printed.toString(), printed.contains("<< service started: .DownloadService"));

        android.content.Intent append = new android.content.Intent(context, DownloadService.class)
                .setAction("com.example.welvanor.action.APPEND_NATIVE_QUEUE")
                .putExtra("run_id", "r1").putExtra("requests_json", "[" + request("c", "") + "," + request("a", "") + "]");
        context.startService(append);
        JSONObject third = await(s -> s.optInt("total") == 3 && s.optInt("completed") == 3);
        assertEquals("[a=completed, b=completed, c=completed]", statuses(third).toString());

        context.startService(new android.content.Intent(context, DownloadService.class)
                .setAction("com.example.welvanor.action.FINISH_NATIVE_QUEUE_PREPARATION").putExtra("run_id", "r1"));
        await(s -> !s.optBoolean("is_running") && s.optString("message").equals("Queue finished"));
        for (long deadline = System.currentTimeMillis() + 5000; !printed.contains("<< service stopped: DownloadService")
                && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            dart.idle();
        }
        assertTrue(printed.toString(), printed.contains("<< service stopped: DownloadService"));
    }
}
