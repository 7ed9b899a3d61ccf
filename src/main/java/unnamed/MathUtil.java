/*
 * Decoding of a native download's container into FLAC, through FFmpeg.
 */
package unnamed;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class MathUtil {
    private MathUtil() {
    }

    /** Decodes the audio of sourcePath into a FLAC file at tmpPath; cancelled reports whether to stop. */
    public static void decodeContainer(String sourcePath, String tmpPath, String sourceCodec, ProgressReporter progress,
                                       EntryMapper cancelled) throws IOException {
        if ((Boolean) cancelled.invoke()) {
            throw new CancellationException("download cancelled");
        }
        progress.report(0.0);
        FFmpegSession session = FFmpegKit.executeWithArguments(new String[]{"-v", "error", "-y", "-i", sourcePath,
                "-map", "0:a", "-c:a", "flac", "-f", "flac", tmpPath});
        if ((Boolean) cancelled.invoke() || ReturnCode.isCancel(session.getReturnCode())) {
            throw new CancellationException("download cancelled");
        }
        if (!ReturnCode.isSuccess(session.getReturnCode())) {
            throw new IOException("Could not decode the " + sourceCodec + " container: " + session.getOutput().trim());
        }
        progress.report(1.0);
    }
}
