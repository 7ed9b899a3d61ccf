/*
 * The download code's file steps around FFmpeg: the ReplayGain tag a request's file already
 * carries, the cancel of every running FFmpeg session, the local input of a download (a content
 * URI is copied to the cache first), quoting for an FFmpeg command line, and publishing a
 * converted output in place of its source.
 */
package unnamed;

import android.net.Uri;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFprobeKit;
import com.antonkarpenko.ffmpegkit.FFprobeSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;
import com.cyrodex.welvanor.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONException;

public final class NativeGain {
    public static final NativeGain INSTANCE = new NativeGain();

    private NativeGain() {
    }

    /** A new run: a cancel stopped only the sessions then running, so nothing is left to reset. */
    public void init() {
    }

    /** The REPLAYGAIN_TRACK_GAIN tag of the file at path, or "" when it has none. */
    public String gainFor(String path, String format) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return "";
        }
        FFprobeSession session = FFprobeKit.executeWithArguments(new String[]{"-v", "error", "-show_entries",
                "format_tags=REPLAYGAIN_TRACK_GAIN:stream_tags=REPLAYGAIN_TRACK_GAIN", "-of", "default=noprint_wrappers=1:nokey=1", path});
        return ReturnCode.isSuccess(session.getReturnCode()) ? session.getOutput().trim() : "";
    }

    /** Stops every running FFmpeg session. */
    public static void cancelAll() {
        FFmpegKit.cancel();
    }

    /** The local file a conversion reads: the entry's path, or a cache copy of a content URI. */
    public static String resolveInputPath(DownloadService service, DownloadRequest downloadRequest, DownloadRecord entry) throws IOException {
        if (!entry.path.startsWith("content://")) {
            return entry.path;
        }
        File copy = new File(service.getCacheDir(), "convert_" + System.nanoTime() + FileNameUtils.extensionOf(entry.fileName));
        try (InputStream input = service.getContentResolver().openInputStream(Uri.parse(entry.path))) {
            Files.copy(input, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy.getAbsolutePath();
    }

    /** The text as one argument of an FFmpeg command line. */
    public static String quote(String text) {
        return "\"" + text.replace("\"", "\"'\"'\"") + "\"";
    }

    /** Makes outputPath the download's file: the entry and the output JSON name it, and a local source is removed. */
    public void publish(DownloadService service, DownloadRequest downloadRequest, DownloadRecord entry, String outputPath) throws JSONException {
        if (!entry.path.startsWith("content://") && !new File(entry.path).getAbsolutePath().equals(new File(outputPath).getAbsolutePath())) {
            new File(entry.path).delete();
        }
        entry.path = outputPath;
        entry.fileName = new File(outputPath).getName();
        downloadRequest.output.put("file_path", outputPath);
    }
}
