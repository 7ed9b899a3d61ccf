/*
 * Names of the download code: codec families, file extensions, the FFmpeg arguments of a lossless
 * conversion, and the display name of an audio format.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FileNameUtils {
    public static final FileNameUtils DEFAULT_TEMPLATE = new FileNameUtils();

    private static final List<String> KNOWN_CODECS = Arrays.asList("flac", "alac", "aac", "mp3", "opus", "vorbis", "pcm");

    /**
     * The family of a codec name as a probe or an extension gives it: pcm_s16le and wav are pcm,
     * mp4a is aac, ac-4 is ac4, ec-3 is eac3; null for none.
     */
    public static String codecFamily(String codec) {
        if (codec == null || codec.trim().isEmpty()) {
            return null;
        }
        String name = codec.trim().toLowerCase(Locale.ROOT);
        if (name.startsWith("pcm") || name.equals("wav") || name.equals("aiff") || name.equals("aif")) {
            return "pcm";
        }
        switch (name) {
            case "mp4a":
                return "aac";
            case "ac-4":
                return "ac4";
            case "ec-3":
                return "eac3";
            case "ogg":
                return "vorbis";
            default:
                return name;
        }
    }

    /** True for the families that conversion reads directly. */
    public static boolean isKnownCodec(String family) {
        return KNOWN_CODECS.contains(family);
    }

    /** The lower-case extension of a name with its dot, or "" without one: Song.FLAC gives .flac. */
    public static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * The arguments of a lossless conversion: the codec, the bit depth and sample rate capped when
     * the source is above the caps, with dither when the depth is reduced and smart dither is on.
     */
    public static List<String> buildFfmpegArgs(ConversionSpec spec, String sourcePath, String tmpPath, Integer bitDepth, Integer sampleRate) {
        List<String> args = new ArrayList<>(Arrays.asList("-v", "error", "-hide_banner", "-i", sourcePath, "-map", "0:a"));
        args.add("-c:a");
        args.add(spec.codec);
        int depth = bitDepth == null ? 0 : bitDepth;
        if (spec.maxBitDepth != null && depth > spec.maxBitDepth) {
            depth = spec.maxBitDepth;
            if (spec.smartDither) {
                args.add("-af");
                args.add("aresample=dither_method=" + (spec.smartDitherHighPass ? "triangular_hp" : "triangular"));
            }
        }
        if (depth > 0) {
            String format = depth <= 16 ? "s16" : "s32";
            args.add("-sample_fmt");
            args.add(spec.codec.equals("alac") ? format + "p" : format);
            if (depth > 16) {
                args.add("-bits_per_raw_sample");
                args.add(String.valueOf(depth));
            }
        }
        if (spec.maxSampleRate != null && sampleRate != null && sampleRate > spec.maxSampleRate) {
            args.add("-ar");
            args.add(String.valueOf(spec.maxSampleRate));
        }
        args.add(tmpPath);
        return args;
    }

    /** The format as the app shows it: FLAC 16-bit/44.1kHz, AAC 256kbps, or the codec alone. */
    public static String buildDisplayName(String path, String fileName, Integer bitDepth, Integer sampleRate, Integer bitrate,
                                          String codec, String extra) {
        if (codec == null) {
            return null;
        }
        String name = codec.toUpperCase(Locale.ROOT);
        if (bitDepth != null && sampleRate != null) {
            String rate = sampleRate % 1000 == 0 ? String.valueOf(sampleRate / 1000) : String.valueOf(sampleRate / 1000.0);
            return name + " " + bitDepth + "-bit/" + rate + "kHz";
        }
        if (bitrate != null) {
            return name + " " + bitrate + "kbps";
        }
        return name;
    }
}
