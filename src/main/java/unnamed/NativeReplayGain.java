/*
 * Album ReplayGain of finished downloads: each album's tracks are measured together through
 * FFmpeg's replaygain filter, and the album gain is written into every track as its
 * REPLAYGAIN_ALBUM_GAIN tag.
 */
package unnamed;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;
import com.cyrodex.welvanor.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeReplayGain {
    public static final NativeReplayGain instance = new NativeReplayGain();
    private static final Pattern TRACK_GAIN = Pattern.compile("track_gain = ([-+]?[0-9.]+) dB");

    private NativeReplayGain() {
    }

    /**
     * groupsJson: the entries (file_path, album_key) of the albums to measure. Answers
     * {"success": true, "albums": {album_key: gain}} when every album was measured and tagged.
     */
    public String computeAlbumGain(DownloadService service, String groupsJson) throws JSONException {
        JSONArray entries = new JSONArray(groupsJson);
        Map<String, List<String>> albums = new LinkedHashMap<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            albums.computeIfAbsent(entry.optString("album_key", ""), key -> new ArrayList<>()).add(entry.optString("file_path", ""));
        }
        JSONObject gains = new JSONObject();
        boolean success = true;
        for (Map.Entry<String, List<String>> album : albums.entrySet()) {
            String gain = measure(album.getValue());
            if (gain == null) {
                success = false;
                continue;
            }
            gains.put(album.getKey(), gain);
            for (String path : album.getValue()) {
                success &= tag(path, gain);
            }
        }
        return new JSONObject().put("success", success).put("albums", gains).toString();
    }

    // The gain of the tracks played one after another, as "-6.54 dB".
    private static String measure(List<String> paths) {
        List<String> args = new ArrayList<>();
        args.add("-hide_banner");
        for (String path : paths) {
            args.add("-i");
            args.add(path);
        }
        StringBuilder inputs = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            inputs.append('[').append(i).append(":a]");
        }
        args.add("-filter_complex");
        args.add(inputs + "concat=n=" + paths.size() + ":v=0:a=1,aresample=48000,replaygain");
        args.add("-f");
        args.add("null");
        args.add("-");
        FFmpegSession session = FFmpegKit.executeWithArguments(args.toArray(new String[0]));
        // The filter graph may be configured once before the run: the measured gain is the last one printed.
        Matcher matcher = TRACK_GAIN.matcher(session.getOutput());
        String gain = null;
        while (matcher.find()) {
            gain = matcher.group(1) + " dB";
        }
        return ReturnCode.isSuccess(session.getReturnCode()) ? gain : null;
    }

    private static boolean tag(String path, String gain) {
        File file = new File(path);
        File tagged = new File(file.getParentFile(), "gain_" + file.getName());
        FFmpegSession session = FFmpegKit.executeWithArguments(new String[]{"-v", "error", "-y", "-i", path, "-map", "0",
                "-c", "copy", "-metadata", "REPLAYGAIN_ALBUM_GAIN=" + gain, tagged.getPath()});
        if (ReturnCode.isSuccess(session.getReturnCode()) && tagged.renameTo(file)) {
            return true;
        }
        tagged.delete();
        return false;
    }
}
