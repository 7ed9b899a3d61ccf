/*
 * The resumable SAF scan's file steps: an output and its checkpoint only count together, so one
 * left alone is deleted; and the records already in an output (its non-blank lines). The download
 * code's helpers: launching a task on a scope, and the FFmpeg steps of finalization and
 * conversion (output and temp names, runs through FFmpegKit, promotion, probes of a file's codec
 * and container).
 */
package unnamed;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.antonkarpenko.ffmpegkit.FFprobeKit;
import com.antonkarpenko.ffmpegkit.FFprobeSession;
import com.antonkarpenko.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Deletes the output or the checkpoint when it exists without the other. */
    public static void moveFile(File output, File state) {
        if (output.exists() && !state.exists()) {
            output.delete();
        } else if (!output.exists() && state.exists()) {
            state.delete();
        }
    }

    /** The non-blank lines of the file; 0 when it is missing or cannot be read. */
    public static int countLines(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        try {
            int count = 0;
            for (String line : FilesKt.readLines(file, Charsets.UTF_8)) {
                if (!StringsKt.isBlank(line)) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            DownloadLog.warn("SAF scan: failed counting existing rows: ", e.getMessage(), "Welvanor");
            return 0;
        }
    }

    /** launch with the default start; a null context is the scope's own. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }

    /** The source's folder and name with the given suffix: /a/song.wav and .mp3 give /a/song.mp3. */
    public static String makeOutputName(NativeGain pump, String sourcePath, String suffix) {
        File source = new File(sourcePath);
        return new File(source.getParentFile(), FilesKt.getNameWithoutExtension(source) + suffix).getAbsolutePath();
    }

    /** The temp path that an output is written to before promotion: /a/song.mp3 gives /a/song.part.mp3. */
    public static String makeTempName(NativeGain pump, String outputPath) {
        File output = new File(outputPath);
        String extension = FileNameUtils.extensionOf(output.getName());
        return new File(output.getParentFile(), FilesKt.getNameWithoutExtension(output) + ".part" + extension).getAbsolutePath();
    }

    /** Runs an FFmpeg command line; (true, output) on success, else (false, the error). */
    public static KeyValue runFfmpegCommand(NativeGain pump, String command, RunControl watchdog) {
        if (watchdog.isCancelled()) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        return result(FFmpegKit.execute(command), watchdog);
    }

    /** Runs FFmpeg with the arguments, with -y first when overwrite is set. */
    public static KeyValue runFfmpegArgs(NativeGain pump, String[] args, RunControl watchdog, boolean overwrite) {
        if (watchdog.isCancelled()) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        String[] arguments = args;
        if (overwrite) {
            arguments = new String[args.length + 1];
            arguments[0] = "-y";
            System.arraycopy(args, 0, arguments, 1, args.length);
        }
        return result(FFmpegKit.executeWithArguments(arguments), watchdog);
    }

    private static KeyValue result(FFmpegSession session, RunControl watchdog) {
        if (watchdog.isCancelled() || ReturnCode.isCancel(session.getReturnCode())) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            return new KeyValue(Boolean.TRUE, session.getOutput());
        }
        String output = session.getOutput().trim();
        return new KeyValue(Boolean.FALSE, output.isEmpty() ? "FFmpeg exited with " + session.getReturnCode().getValue()
                : output.substring(output.lastIndexOf('\n') + 1));
    }

    /** Moves the temp file to the output, replacing it. */
    public static boolean promoteOutput(NativeGain pump, String tmpPath, String outputPath) {
        return new File(tmpPath).exists() && DownloadPlatform.moveFile(new File(tmpPath), new File(outputPath));
    }

    /** The codec of the file's first audio stream as ffprobe names it, or "" when it has none. */
    public static String probeCodec(NativeGain pump, String path, RunControl watchdog) {
        String codec = probe(path).get("codec_name");
        return codec == null ? "" : codec;
    }

    /** The first audio stream's codec_name, sample_rate, bits_per_raw_sample, bits_per_sample, sample_fmt and bit_rate. */
    public static Map<String, String> probe(String path) {
        FFprobeSession session = FFprobeKit.executeWithArguments(new String[]{"-v", "error", "-select_streams", "a:0",
                "-show_entries", "stream=codec_name,sample_rate,bits_per_raw_sample,bits_per_sample,sample_fmt,bit_rate",
                "-of", "default=noprint_wrappers=1", path});
        Map<String, String> values = new LinkedHashMap<>();
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            for (String line : session.getOutput().split("\n")) {
                int split = line.indexOf('=');
                if (split > 0 && !line.substring(split + 1).trim().equals("N/A")) {
                    values.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
        }
        return values;
    }

    /** True when the file starts with the FLAC stream marker. */
    public static boolean isFlacFile(String path) {
        return Arrays.equals(readHeader(path, 4), new byte[]{'f', 'L', 'a', 'C'});
    }

    /** True when the file is an MP4-family container (an ftyp box first). */
    public static boolean isM4aCodec(String path) {
        byte[] header = readHeader(path, 8);
        return header.length == 8 && header[4] == 'f' && header[5] == 't' && header[6] == 'y' && header[7] == 'p';
    }

    private static byte[] readHeader(String path, int size) {
        try (InputStream input = new FileInputStream(path)) {
            byte[] header = input.readNBytes(size);
            return header;
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
