/*
 * A helper of the download code: writing a download's tags into an audio file.
 */
package unnamed;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;
import com.cyrodex.welvanor.DownloadService;
import java.io.File;
import java.io.IOException;

public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    /**
     * Writes the request's title, artist and album (track_name, artist_name, album_name) into the
     * file at path as the tags of the given container, through FFmpeg with the streams copied.
     */
    public static void publishAudio(DownloadService service, String path, DownloadRequest downloadRequest, String codecName) throws IOException {
        StringBuilder command = new StringBuilder("-v error -y -i " + NativeGain.quote(path) + " -map 0 -c copy");
        String[][] tags = {{"title", "track_name"}, {"artist", "artist_name"}, {"album", "album_name"}};
        for (String[] tag : tags) {
            String value = downloadRequest.options.optString(tag[1], "");
            if (!value.isEmpty()) {
                command.append(' ').append(new ByteTag((byte) 20).invoke(new KeyValue(tag[0], value)));
            }
        }
        File file = new File(path);
        File tagged = new File(file.getParentFile(), "tagged_" + file.getName());
        command.append(codecName.equals("m4a") ? " -f mp4 " : " ").append(NativeGain.quote(tagged.getAbsolutePath()));
        FFmpegSession session = FFmpegKit.execute(command.toString());
        if (!ReturnCode.isSuccess(session.getReturnCode()) || !tagged.renameTo(file)) {
            tagged.delete();
            throw new IOException("Could not write tags to " + file.getName() + ": " + session.getOutput().trim());
        }
    }
}
