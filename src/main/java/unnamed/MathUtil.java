/*
 * Kotlin's coerceIn: the value held within [min, max]. Decoding of a native download's container
 * into FLAC, through FFmpeg.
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

    public static double clamp(double value, double min, double max) {
        // A NaN value fails both comparisons, so it is returned unchanged rather than held within
        // the bounds.
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static int clamp(int value, int min, int max) {
        // Example: clamp(15, 0, 10) is not below 0, so Math.min gives 10; clamp(-3, 0, 10) gives
        // 0.
        return value < min ? min : Math.min(value, max);
    }

    public static long clamp(long value, long min, long max) {
        return value < min ? min : Math.min(value, max);
    }

    public static long clampLong(long value, long min, long max) {
        return clamp(value, min, max);
    }

    /** A missing value counts as 0. */
    public static int clampInt(Integer value, int min, int max) {
        // The null check comes first, so clampInt(null, 1, 5) gives 1 and clampInt(null, -5, 5)
        // gives 0.
        int v = value == null ? 0 : value;
        return v < min ? min : Math.min(v, max);
    }

    /** Decodes the audio of sourcePath into a FLAC file at tmpPath; cancelled reports whether to stop. */
    public static void decodeContainer(String sourcePath, String tmpPath, String sourceCodec, ProgressReporter progress,
                                       EntryMapper cancelled) throws IOException {
        // Checked before FFmpeg starts, so a download already cancelled never runs a decode.
        if ((Boolean) cancelled.invoke()) {
            throw new CancellationException("download cancelled");
        }
        progress.report(0.0);
        // Only the audio streams are mapped (-map 0:a), an existing tmpPath is overwritten (-y),
        // and the log is held to errors, which become the IOException text on failure.
        FFmpegSession session = FFmpegKit.executeWithArguments(new String[]{"-v", "error", "-y", "-i", sourcePath,
                "-map", "0:a", "-c:a", "flac", "-f", "flac", tmpPath});
        // Tested before the success check, so a stop asked during the run, or FFmpeg's own cancel
        // code, ends as a cancellation and never as a decode error.
        if ((Boolean) cancelled.invoke() || ReturnCode.isCancel(session.getReturnCode())) {
            throw new CancellationException("download cancelled");
        }
        if (!ReturnCode.isSuccess(session.getReturnCode())) {
            throw new IOException("Could not decode the " + sourceCodec + " container: " + session.getOutput().trim());
        }
        // No value comes between 0.0 and 1.0; 1.0 is reported only after a successful decode.
        progress.report(1.0);
    }
}
