/*
 * Reads the arguments of the backend channel's calls.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;
import com.welvanor.backend.LyricsRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackendHelpers {
    // Download item statuses: a request that will not complete, and one still in work.
    public static final Set<String> incompleteStatuses = new HashSet<>(Arrays.asList("failed", "skipped", "cancelled"));
    public static final Set<String> pendingStatuses = new HashSet<>(Arrays.asList("queued", "preparing", "downloading", "finalizing"));

    private BackendHelpers() {
    }

    /** The string argument under key, or def when it is missing or not a string. */
    public static String getStringArgOrDefault(String key, String def, Map args) {
        Object value = args.get(key);
        return value instanceof String ? (String) value : def;
    }

    /** The track a lyrics call is about; its audio file is the argument under pathKey. */
    public static LyricsRequest buildTrackRequest(BackendHost host, Map args, String pathKey) {
        Object duration = args.get("duration_ms");
        return new LyricsRequest(getStringArgOrDefault("spotify_id", "", args),
                getStringArgOrDefault("track_name", "", args), getStringArgOrDefault("artist_name", "", args),
                BackendHost.resolvePath(getStringArgOrDefault(pathKey, "", args)),
                duration instanceof Number ? ((Number) duration).longValue() : 0L);
    }

    /**
     * Reads the codec, bit depth, sample rate and bitrate of the entry's file from its first audio
     * stream into the entry, and the depth and rate into the output JSON as actual_bit_depth and
     * actual_sample_rate. Values the probe lacks are left as they are.
     */
    public static void applyProbedAudioInfo(NativeGain pump, DownloadService service, JSONObject output, DownloadRecord entry) throws JSONException {
        if (entry.path.startsWith("content://")) {
            return;
        }
        Map<String, String> stream = CoroutineUtils.probe(entry.path);
        String codec = stream.get("codec_name");
        if (codec != null) {
            entry.codec = codec;
        }
        Integer depth = StringsKt.toIntOrNull(stream.getOrDefault("bits_per_raw_sample", ""));
        if (depth == null || depth == 0) {
            depth = StringsKt.toIntOrNull(stream.getOrDefault("bits_per_sample", ""));
        }
        if (depth != null && depth > 0) {
            entry.bitDepth = depth;
            output.put("actual_bit_depth", depth);
        }
        Integer rate = StringsKt.toIntOrNull(stream.getOrDefault("sample_rate", ""));
        if (rate != null && rate > 0) {
            entry.sampleRate = rate;
            output.put("actual_sample_rate", rate);
        }
        Integer bitrate = StringsKt.toIntOrNull(stream.getOrDefault("bit_rate", ""));
        if (bitrate != null && bitrate > 0) {
            entry.bitrate = bitrate / 1000;
        }
    }
}
