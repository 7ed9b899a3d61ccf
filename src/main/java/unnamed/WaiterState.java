/*
 * Static helpers for a media download service: post-download audio conversion run through ffmpeg,
 * FLAC finalisation of native downloads, progress and snapshot JSON for the service state, a
 * minimal protobuf wire-format reader, an SNTP clock-offset query, audio frame-header and config
 * bit parsing, coroutine resume and delay plumbing, and audio recorder setup. The download methods
 * share the DownloadService object and its monitors: item lists are guarded by the items monitor,
 * progress by progressLock, snapshot ordering by serialLock, and the on-disk state file by
 * DownloadService.STATE_LOCK. writeSnapshot takes them in that order: serialLock, then items, then
 * STATE_LOCK. Conversion code writes to a temp path, publishes metadata there, promotes it to the
 * final name, and deletes temps, partial outputs and content-URI scratch copies on failure. The
 * protobuf helpers share one ParseContext, which carries varint results, the parsed object and a
 * nesting depth capped at 100.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.google.android.gms.cast.framework.media.internal.ResourceProvider;
import com.cyrodex.welvanor.DownloadService;
import com.cyrodex.welvanor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlinx.coroutines.Job;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members are declared here, and the abstract modifier keeps the type from being
 * instantiated directly.
 */
public abstract class WaiterState {
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static LinkNode headNode;
    */
    public static boolean cachedFlag;
    public static long cachedTimestamp;
    /**
     * Indexed by the 4-bit freqIndex in parseAdtsHeader. Its 14 entries cover indices 0..13, and
     * index 13 is the only one used for the 44100 case.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static final int[] frameSizeTable = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
    */
    /**
     * The two sentinels carry the same byte value, so only object identity tells them apart.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final MarkerToken UNDEFINED = new MarkerToken("UNDEFINED", (byte) 11);
    */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final MarkerToken REUSABLE_CLAIMED = new MarkerToken("REUSABLE_CLAIMED", (byte) 11);
    */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final LinkNode EMPTY_NODE = new LinkNode(null, null, null);
    */
    public static final Object sharedLock = new Object();
    /**
     * The monitor is entered briefly by queryNtpOffset before it sets the socket timeout and
     * before it resolves the host.
     */
    /* Left out of the build: Media3 (SntpClient)
    public static final Object ntpLock = new Object();
    */
    /* Left out of the build: Play services (cast Feature list)
    public static final FeatureFlag CXLESS_CLIENT_MINIMAL;
    */
    /* Left out of the build: Play services (cast Feature list)
    public static final FeatureFlag MODULE_FLAG_CONTROL;
    */
    /* Left out of the build: Play services (cast Feature list)
    public static final FeatureFlag ANALYTICS_PROTO_ENUM_TRANSLATION;
    */
    /* Left out of the build: Play services (cast Feature list)
    public static final FeatureFlag INTEGER_TO_INTEGER_MAP;
    */
    /**
     * Holds all fifteen flags in the fixed order built by the static block. Four of them are also
     * exposed through their own fields.
     */
    /* Left out of the build: Play services (cast Feature list)
    public static final FeatureFlag[] ALL_FEATURES;
    */

    /* Left out of the build: Play services (cast Feature list)
    static {
        // Positions in the array are fixed by the assignments below. Element 0 is created inline
        // and the four named flags sit at 1, 3, 6 and 7. Reordering the assignments changes what
        // ALL_FEATURES[i] returns.
        FeatureFlag[] features = new FeatureFlag[15];
        features[0] = new FeatureFlag("client_side_logging", -1, 1L, true);
        CXLESS_CLIENT_MINIMAL = new FeatureFlag("cxless_client_minimal", -1, 1L, true);
        FeatureFlag cxlessCafControl = new FeatureFlag("cxless_caf_control", -1, 1L, true);
        MODULE_FLAG_CONTROL = new FeatureFlag("module_flag_control", -1, 1L, true);
        FeatureFlag discoveryHintSupply = new FeatureFlag("discovery_hint_supply", -1, 1L, true);
        FeatureFlag relayCastingSetActiveAccount = new FeatureFlag("relay_casting_set_active_account", -1, 1L, true);
        ANALYTICS_PROTO_ENUM_TRANSLATION = new FeatureFlag("analytics_proto_enum_translation", -1, 1L, true);
        INTEGER_TO_INTEGER_MAP = new FeatureFlag("integer_to_integer_map", -1, 1L, true);
        FeatureFlag relayCastingSetRemoteCastingMode = new FeatureFlag("relay_casting_set_remote_casting_mode", -1, 1L, true);
        FeatureFlag getRelayAccessToken = new FeatureFlag("get_relay_access_token", -1, 1L, true);
        FeatureFlag getCastSettings = new FeatureFlag("get_cast_settings", -1, 1L, true);
        FeatureFlag setBundleSetting = new FeatureFlag("set_bundle_setting", -1, 1L, true);
        FeatureFlag getClientUpdatedInfo = new FeatureFlag("get_client_updated_info", -1, 1L, true);
        FeatureFlag deviceSuggestions = new FeatureFlag("device_suggestions", -1, 1L, true);
        FeatureFlag cxlessConnectWithOptions = new FeatureFlag("cxless_connect_with_options", -1, 1L, true);
        features[1] = CXLESS_CLIENT_MINIMAL;
        features[2] = cxlessCafControl;
        features[3] = MODULE_FLAG_CONTROL;
        features[4] = discoveryHintSupply;
        features[5] = relayCastingSetActiveAccount;
        features[6] = ANALYTICS_PROTO_ENUM_TRANSLATION;
        features[7] = INTEGER_TO_INTEGER_MAP;
        features[8] = relayCastingSetRemoteCastingMode;
        features[9] = getRelayAccessToken;
        features[10] = getCastSettings;
        features[11] = setBundleSetting;
        features[12] = getClientUpdatedInfo;
        features[13] = deviceSuggestions;
        features[14] = cxlessConnectWithOptions;
        ALL_FEATURES = features;
    }
    */

    /**
     * Runs the optional lossy or lossless re-encode after a download. It builds a ConversionSpec
     * from downloadRequest.options and returns early when conversion is off or the file already
     * meets the target. Otherwise it runs ffmpeg into a temp file, publishes tags into it, promotes
     * it and rewrites the entry and output JSON. Any throwable, checked ones included, leaves through
     * sneakyThrow unchanged.
     */
    public static final void autoConvert(DownloadService service, DownloadRequest downloadRequest, DownloadRecord entry, RunControl watchdog)
            throws IOException, JSONException {
        try {
            NativeGain pump = NativeGain.INSTANCE;
            JSONObject context = downloadRequest.output;
            FileNameUtils formatter = FileNameUtils.DEFAULT_TEMPLATE;
            JSONObject options = downloadRequest.options;
            // Defaults: conversion off, empty format (which becomes mp3), bitrate 320, lossless
            // bit depth cap 16, sample rate cap 48000, smart dither on, high-pass dither off.
            boolean enabled = options.optBoolean("auto_convert_downloads", false);
            String preferred = options.optString("auto_convert_format", "");
            String bitratePref = options.optString("auto_convert_bitrate", "");
            int maxBitDepth = options.optInt("auto_convert_max_bit_depth", 16);
            int maxSampleRate = options.optInt("auto_convert_max_sample_rate", 48000);
            boolean smartDither = options.optBoolean("auto_convert_smart_dither", true);
            boolean smartDitherHighPass = options.optBoolean("auto_convert_smart_dither_high_pass", false);
            ConversionSpec spec;
            if (!enabled) {
                spec = null;
            } else {
                String availableValue;
                String normalizedPreference;
                // The preference is trimmed and lowercased under Locale.ROOT so that " FLAC "
                // selects flac regardless of the device locale.
                if (preferred != null && (availableValue = StringUtils.trim(preferred).toString()) != null) {
                    normalizedPreference = availableValue.toLowerCase(Locale.ROOT);
                } else {
                    normalizedPreference = null;
                }
                String targetCodec;
                if (normalizedPreference == null) {
                    targetCodec = "mp3";
                } else {
                    // "m4a" is an alias for aac. Any unrecognised value, the empty default
                    // included, falls back to mp3.
                    switch (normalizedPreference) {
                        case "aac":
                        case "m4a":
                            targetCodec = "aac";
                            break;
                        case "alac":
                            targetCodec = "alac";
                            break;
                        case "flac":
                            targetCodec = "flac";
                            break;
                        case "opus":
                            targetCodec = "opus";
                            break;
                        default:
                            targetCodec = "mp3";
                            break;
                    }
                }
                boolean lossless = targetCodec.equals("flac") || targetCodec.equals("alac");
                // Only the first run of digits counts. "256kbps" gives 256, "96k" gives 96, which
                // is not in the allowed list and so stays 320, and text with no digits also stays
                // 320.
                Pattern pattern = Pattern.compile("(\\d+)");
                if (bitratePref == null) {
                    bitratePref = "";
                }
                Matcher matcher = pattern.matcher(bitratePref);
                MatchResult match = new Regex(pattern.pattern()).find(bitratePref, 0);
                int requestedBitrate = 320;
                if (match != null) {
                    String digits = CollectionsKt.getOrNull(match.getGroupValues(), 1);
                    if (digits != null) {
                        Integer parsed = StringsKt.toIntOrNull(digits);
                        if (parsed != null
                                && Arrays.asList(new Integer[]{128, 160, 192, 256, 320}).contains(parsed.intValue())) {
                            requestedBitrate = parsed;
                        }
                    }
                }
                // aac and alac both land in an .m4a container, so the suffix alone cannot tell the
                // two codecs apart.
                String extension;
                switch (targetCodec) {
                    case "aac":
                    case "alac":
                        extension = ".m4a";
                        break;
                    case "flac":
                        extension = ".flac";
                        break;
                    case "opus":
                        extension = ".opus";
                        break;
                    default:
                        extension = ".mp3";
                        break;
                }
                // Lossless targets carry bitrate 0. The lossy command string and the final "N
                // kbps" description are the only places that read this value.
                int targetBitrate = lossless ? 0 : requestedBitrate;
                Integer bitDepthCap;
                // A cap of 0 disables the bit depth limit. Allowed values are kept, so 24 stays
                // 24, and anything else becomes 16, so 20 gives 16.
                if (lossless && maxBitDepth != 0) {
                    bitDepthCap = Arrays.asList(new Integer[]{16, 24}).contains(maxBitDepth) ? maxBitDepth : 16;
                } else {
                    bitDepthCap = null;
                }
                Integer sampleRateCap;
                // Same rule as the bit depth cap: 0 disables the limit, 96000 is kept, and an
                // unlisted rate such as 88200 becomes 48000.
                if (lossless && maxSampleRate != 0) {
                    sampleRateCap = Arrays.asList(new Integer[]{44100, 48000, 96000, 192000}).contains(maxSampleRate)
                            ? maxSampleRate
                            : 48000;
                } else {
                    sampleRateCap = null;
                }
                spec = new ConversionSpec(targetCodec, extension, targetBitrate, bitDepthCap, sampleRateCap, smartDither,
                        smartDitherHighPass);
            }
            // When conversion is disabled the method returns before probing or touching the entry.
            if (spec == null) {
                return;
            }
            String codec = spec.codec;
            Integer sampleRate = spec.maxSampleRate;
            Integer bitDepth = spec.maxBitDepth;
            int bitrate = spec.bitrate;
            String suffix = spec.extension;
            String label = codec.toUpperCase(Locale.ROOT);
            // On the lossless path the source is probed first and entry fields are read
            // afterwards. An unknown codec family ends the method silently, and a cap that cannot
            // be checked against a missing source value throws.
            if (spec.isLossless()) {
                BackendHelpers.applyProbedAudioInfo(pump, service, context, entry);
                String familiarCodec = FileNameUtils.codecFamily(entry.codec);
                if (!FileNameUtils.isKnownCodec(familiarCodec != null ? familiarCodec : "")) {
                    return;
                }
                if (bitDepth != null && entry.bitDepth == null) {
                    throw new IllegalStateException(CommonUtils.formatMessage("Cannot inspect source bit depth for ", label, " conversion"));
                }
                if (sampleRate != null && entry.sampleRate == null) {
                    throw new IllegalStateException(CommonUtils.formatMessage("Cannot inspect source sample rate for ", label, " conversion"));
                }
            }

            String resolvedCodec = entry.codec;
            Integer resolvedBitrate = entry.bitrate;
            Integer resolvedBitDepth = entry.bitDepth;
            Integer resolvedSampleRate = entry.sampleRate;
            // Lossless targets skip conversion only when the codec family matches and every active
            // cap is met. A FLAC source at 24 bit and 96000 Hz with caps 24 and 48000 still
            // converts, because 96000 > 48000. Lossy targets need the same family and an exact
            // bitrate match, so an MP3 at 256 with a target of 320 is re-encoded.
            boolean alreadyWithinCaps = spec.isLossless()
                    ? Intrinsics.areEqual(FileNameUtils.codecFamily(resolvedCodec), codec)
                      && (bitDepth == null || (resolvedBitDepth != null && resolvedBitDepth > 0 && resolvedBitDepth <= bitDepth))
                      && (sampleRate == null || (
                            resolvedSampleRate != null && resolvedSampleRate > 0 && resolvedSampleRate <= sampleRate
                    ))
                    : Intrinsics.areEqual(FileNameUtils.codecFamily(resolvedCodec), codec)
                      && resolvedBitrate != null && resolvedBitrate == bitrate;
            if (alreadyWithinCaps) {
                return;
            }

            String sourcePath = NativeGain.resolveInputPath(service, downloadRequest, entry);
            boolean sourceIsContentUri = QuoteEscaper.startsWith(entry.path, "content://");
            boolean replaceSource;
            // The source is replaced in place only for a local file whose extension already equals
            // the target suffix, for example an mp3 re-encoded at a new bitrate. Otherwise
            // uniqueOutputPath picks a name that does not exist yet, so an existing file is never
            // overwritten.
            if (!sourceIsContentUri) {
                Object ioMarker = FileIoDefaults.MARKER;
                replaceSource = FileNameUtils.extensionOf(new File(sourcePath).getName()).equals(suffix);
            } else {
                replaceSource = false;
            }
            final String outputPath = replaceSource
                    ? CoroutineUtils.makeOutputName(pump, sourcePath, suffix)
                    : uniqueOutputPath(sourcePath, suffix);
            // ffmpeg writes to a temp path derived from outputPath, so a failed run never leaves a
            // partial file under the final name.
            final String tmpPath = CoroutineUtils.makeTempName(pump, outputPath);
            String kbits = bitrate + "k";
            try {
                String normalized = codec;
                // Built for every codec but used only on the lossy branch. Opus gets libopus in
                // VBR mode at compression level 10, aac is forced into an mp4 container, and every
                // other codec uses libmp3lame with ID3v2.3 tags. The -y flag lets ffmpeg overwrite
                // a stale temp file.
                String command = !normalized.equals("opus")
                        ? (!normalized.equals("aac")
                                ? "-v error -hide_banner -i " + NativeGain.quote(sourcePath) + " -codec:a libmp3lame -b:a " + kbits + " -map 0:a -id3v2_version 3 " + NativeGain.quote(tmpPath) + " -y"
                                : "-v error -hide_banner -i " + NativeGain.quote(sourcePath) + " -codec:a aac -b:a " + kbits + " -map 0:a -f mp4 " + NativeGain.quote(tmpPath) + " -y")
                        : "-v error -hide_banner -i " + NativeGain.quote(sourcePath) + " -codec:a libopus -b:a " + kbits + " -vbr on -compression_level 10 -map 0:a " + NativeGain.quote(tmpPath) + " -y";

                KeyValue result;
                // Lossless conversion passes the probed source bit depth and sample rate to the
                // argument builder so the caps can be applied. The lossy path uses the single
                // command string.
                if (spec.isLossless()) {
                    String[] args = FileNameUtils.buildFfmpegArgs(spec, sourcePath, tmpPath, entry.bitDepth, entry.sampleRate)
                            .toArray(new String[0]);
                    result = CoroutineUtils.runFfmpegArgs(pump, args, watchdog, true);
                } else {
                    result = CoroutineUtils.runFfmpegCommand(pump, command, watchdog);
                }
                // Success needs both a true flag in result.first and an existing temp file. On
                // failure result.second is copied into the exception message.
                if ((Boolean) result.first && new File(tmpPath).exists()) {
                    // Both aac and alac publish with the name "m4a" because they share the .m4a
                    // suffix.
                    String codecName = suffix.equals(".m4a") ? "m4a" : codec;
                    ExtensionUtils.publishAudio(service, tmpPath, downloadRequest, codecName);
                } else {
                    throw new IllegalStateException("automatic conversion failed: " + result.second);
                }
                // Metadata is written into the temp file before promotion, so the final name only
                // ever holds a tagged file.
                if (!CoroutineUtils.promoteOutput(pump, tmpPath, outputPath)) {
                    throw new IllegalStateException("failed to promote automatic conversion output");
                }
                // When replacing in place, the entry keeps pointing at sourcePath and publish is
                // not called. Otherwise publish receives the new output path.
                if (replaceSource) {
                    entry.path = sourcePath;
                    entry.fileName = new File(sourcePath).getName();
                } else {
                    pump.publish(service, downloadRequest, entry, outputPath);
                }
            } catch (Throwable thrown) {
                new File(tmpPath).delete();
                if (!outputPath.equals(sourcePath)) {
                    CommonUtils.deleteFile(outputPath);
                }
                if (sourceIsContentUri) {
                    CommonUtils.deleteFile(sourcePath);
                }
                throw thrown;
            }
            // The scratch copy of a content-URI source is no longer needed once the output has
            // been promoted.
            if (sourceIsContentUri) {
                CommonUtils.deleteFile(sourcePath);
            }
            entry.codec = codec;
            // Lossless metadata keeps the smaller of the source value and the cap. A 24-bit source
            // with cap 16 records 16, a null source value stays null, and the bitrate is cleared.
            if (spec.isLossless()) {
                entry.bitDepth = entry.bitDepth != null
                        ? (bitDepth != null ? Math.min(entry.bitDepth, bitDepth) : entry.bitDepth)
                        : null;
                entry.sampleRate = entry.sampleRate != null
                        ? (sampleRate != null ? Math.min(entry.sampleRate, sampleRate) : entry.sampleRate)
                        : null;
                entry.bitrate = null;
                String formattedDescription = FileNameUtils.buildDisplayName(
                        entry.path,
                        entry.fileName,
                        entry.bitDepth,
                        entry.sampleRate,
                        null,
                        codec,
                        null
                );
                entry.description = formattedDescription != null ? formattedDescription : label;
                // Bitrate keys are removed because a lossless output has no target bitrate.
                // actual_container is the suffix without its dot, for example "flac" or "m4a".
                context.remove("actual_bitrate");
                context.remove("bitrate");
                context.put("actual_bit_depth", entry.bitDepth);
                context.put("actual_sample_rate", entry.sampleRate);
                context.put("actual_container", StringUtils.removePrefix(suffix, "."));
                context.put("actual_extension", suffix);
                context.put("output_extension", suffix);
                return;
            }
            // The lossy description reads, for example, "AAC 256kbps" or "OPUS 128kbps", and
            // fields that only apply to lossless output are cleared.
            String codecDisplayName = codec.equals("aac") ? "AAC" : codec.toUpperCase(Locale.ROOT);
            entry.description = codecDisplayName + " " + bitrate + "kbps";
            entry.bitDepth = null;
            entry.sampleRate = null;
            entry.bitrate = bitrate;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Turns a native download whose requested output is .flac into a real FLAC file. The file is
     * either left in its original container (renamed to match), published as-is when it already
     * holds FLAC, or decoded from its container into FLAC. Any other target extension returns at
     * once.
     */
    public static final void finalizeNativeOutput(DownloadService service, DownloadRequest downloadRequest, DownloadRecord entry, RunControl watchdog)
            throws IOException, JSONException {
        NativeGain pump = NativeGain.INSTANCE;
        JSONObject options = downloadRequest.options;
        // The SAF-specific extension takes priority over output_ext, and when both are empty the
        // target defaults to .flac.
        String extensionHint = options.optString("saf_output_ext", "");
        if (StringUtils.isEmpty(extensionHint)) {
            extensionHint = options.optString("output_ext", "");
        }

        Object ioMarker = FileIoDefaults.MARKER;
        String targetExtension = FileNameUtils.extensionOf(StringUtils.isEmpty(extensionHint) ? ".flac" : extensionHint);
        if (!targetExtension.equals(".flac")) {
            return;
        }

        JSONObject context = downloadRequest.output;
        boolean requiresContainer = context.optBoolean("requires_container_conversion", false)
                || options.optBoolean("requires_container_conversion", false);
        if (!requiresContainer) {
            String lowerPath = entry.path.toLowerCase(Locale.ROOT);
            String lowerName = entry.fileName.toLowerCase(Locale.ROOT);
            boolean containerLikely = QuoteEscaper.endsWith(lowerPath, ".m4a", false)
                    || QuoteEscaper.endsWith(lowerPath, ".mp4", false)
                    || QuoteEscaper.endsWith(lowerName, ".m4a", false)
                    || QuoteEscaper.endsWith(lowerName, ".mp4", false)
                    || CoroutineUtils.isM4aCodec(entry.path)
                    || QuoteEscaper.startsWith(entry.path, "content://");
            if (!containerLikely) {
                return;
            }
        }

        String sourcePath = NativeGain.resolveInputPath(service, downloadRequest, entry);
        boolean contentUri = QuoteEscaper.startsWith(entry.path, "content://");
        // The final name always uses the .flac suffix, and the temp path is derived from it so
        // that promotion is a single step.
        String finalPath = CoroutineUtils.makeOutputName(pump, sourcePath, ".flac");
        String tmpPath = CoroutineUtils.makeTempName(pump, finalPath);
        boolean promoted = false;
        boolean preserved = false;
        try {
            // alreadyFlac needs both the probe result and the file check to agree. The probe alone
            // does not mark the payload as FLAC.
            String sourceCodec = CoroutineUtils.probeCodec(pump, sourcePath, watchdog);
            boolean alreadyFlac = sourceCodec.equals("flac") && CoroutineUtils.isFlacFile(sourcePath);
            boolean keepContainer = false;
            // The container is kept only for codecs outside the known set. With requiresContainer
            // false such a file always keeps its container. With it true, only a codec family
            // other than null or "m4a" is kept, and the rest is converted.
            if (!FileNameUtils.isKnownCodec(sourceCodec)) {
                String familyCodec = FileNameUtils.codecFamily(sourceCodec);
                boolean m4aFamily = familyCodec == null || familyCodec.equals("m4a");
                keepContainer = !requiresContainer || !m4aFamily;
            }

            // keepContainer is tested before alreadyFlac, so a preserved container wins even over
            // a FLAC probe result.
            if (keepContainer) {
                android.util.Log.d(
                        "NativeFinalizer",
                        "Preserving native container; audio codec is " + (StringUtils.isEmpty(sourceCodec) ? "unknown" : sourceCodec)
                );
                preserveContainer(entry, sourcePath, sourceCodec);
                preserved = true;
            } else if (alreadyFlac) {
                android.util.Log.d("NativeFinalizer", "Native FLAC payload detected; publishing as FLAC and embedding metadata");
                String publishedPath;
                // A payload already named .flac is published in place. Otherwise it is copied to
                // the temp path and promoted, and the promoted flag marks finalPath as created
                // here for the cleanup below.
                if (QuoteEscaper.endsWith(sourcePath.toLowerCase(Locale.ROOT), ".flac", false)) {
                    publishedPath = sourcePath;
                } else {
                    FilesKt.copyTo(new File(sourcePath), new File(tmpPath), false, 8192);
                    if (!CoroutineUtils.promoteOutput(pump, tmpPath, finalPath)) {
                        throw new IllegalStateException("failed to publish native FLAC output");
                    }
                    publishedPath = finalPath;
                    promoted = true;
                }
                ExtensionUtils.publishAudio(service, publishedPath, downloadRequest, "flac");
                pump.publish(service, downloadRequest, entry, publishedPath);
                entry.codec = "flac";
            } else {
                // The container is decoded straight into the temp path, with progress and
                // cancellation routed through the watchdog wrappers.
                MathUtil.decodeContainer(sourcePath, tmpPath, sourceCodec, new ProgressReporter(watchdog), new EntryMapper(watchdog));
                ExtensionUtils.publishAudio(service, tmpPath, downloadRequest, "flac");
                if (!CoroutineUtils.promoteOutput(pump, tmpPath, finalPath)) {
                    throw new IllegalStateException("failed to publish container conversion output");
                }
                promoted = true;
                pump.publish(service, downloadRequest, entry, finalPath);
                entry.codec = "flac";
            }
        } catch (Throwable thrown) {
            CommonUtils.deleteFile(tmpPath);
            if (promoted && !finalPath.equals(sourcePath)) {
                CommonUtils.deleteFile(finalPath);
            }
            if (contentUri) {
                CommonUtils.deleteFile(sourcePath);
            }
            throw thrown;
        }
        // After the container is preserved nothing is promoted, so any file left at the temp path
        // is removed.
        if (preserved) {
            CommonUtils.deleteFile(tmpPath);
        }
        // The content-URI scratch copy is removed on every successful branch, the preserve branch
        // included.
        if (contentUri) {
            CommonUtils.deleteFile(sourcePath);
        }
    }

    /**
     * Writes a 7-byte header: four fixed bytes, then frameLen as a 24-bit big-endian value. For
     * frameLen 1000 (0x0003E8) bytes 4..6 are 0x00, 0x03, 0xE8, and bits above 24 are dropped.
     * parseAdtsHeader reads this layout back: the 0xFFFF in bytes 2..3 makes it read a 24-bit size
     * and a header size of 7.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static void writeFrameHeader(int frameLen, ByteArrayReader sink) {
        // Called before sink.data is fetched, because the writes below assume room for 7 bytes.
        sink.reserve(7);
        byte[] buffer = sink.data;
        buffer[0] = -84; // 0xAC
        buffer[1] = 64;  // 0x40
        buffer[2] = -1;  // 0xFF
        buffer[3] = -1;  // 0xFF
        buffer[4] = (byte)(frameLen >> 16 & 0xFF);
        buffer[5] = (byte)(frameLen >> 8 & 0xFF);
        buffer[6] = (byte)(frameLen & 0xFF);
    }
    */

    /**
     * Turns a content or MediaStore Uri into a file path. A Uri with an authority has its bytes
     * copied into the cache directory and that copy's path is returned. A Uri without an authority
     * is looked up through the _data column, and null is returned when no row is found. The
     * selection arguments are passed to whichever query runs.
     */
    /* Left out of the build: a file-picker plugin (content URI path lookup)
    public static String resolveUriPath(Context context, Uri uri, String selection, String[] selectionArgs) throws IOException {
        String authority = uri.getAuthority();
        File targetFile = null;

        if (authority != null) {
            String[] projection = {OpenableColumns.DISPLAY_NAME}; // Use _display_name to get file name
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int displayNameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    String fileName = cursor.getString(displayNameIndex);
                    Log.i("FileDirectory", "File name: " + fileName);

                    File cacheDir = context.getCacheDir();
                    // Keep only the last path segment so the copy stays inside the cache directory
                    targetFile = new File(cacheDir, new File(fileName).getName());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (targetFile == null) {
                // Build a file name from the MIME type when the query gives none
                String mimeType = context.getContentResolver().getType(uri);
                // A missing MIME type is treated as "", so the prefix falls back to FILE.
                String typeText = mimeType == null ? "" : mimeType;

                String prefix = "FILE";
                if (typeText.startsWith("image")) {
                    prefix = "IMG";
                } else if (typeText.startsWith("video")) {
                    prefix = "VID";
                }

                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                File cacheDir = context.getCacheDir();
                long fileNameNumber = new Date().getTime();
                // The fallback name combines the type prefix, the current epoch millis and the
                // mapped extension. image/png gives IMG_<millis>.png.
                String fileName = prefix + "_" + fileNameNumber + "." + ext;
                targetFile = new File(cacheDir, fileName);
            }

            // The copy overwrites any existing cache file of the same name and uses an 8192-byte
            // buffer.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                try (InputStream input = inputStream; FileOutputStream out = new FileOutputStream(targetFile)) {
                    BackendHelpers.copyStream(input, out, 8192);
                }
            }

            return targetFile.getPath();
        }
        String filePath = null;

        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;

        try {
            // In the branch without an authority, a null cursor or an empty result both give null.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return filePath;
            }

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }
    */

    /**
     * Returns the dialog width in pixels, chosen from the minor dimension in portrait and the
     * major one in landscape. A fraction resource is applied to the screen width, so 80% on a
     * 1080-pixel-wide screen gives 864. Any other resource type gives WRAP_CONTENT.
     */
    /* Left out of the build: androidx.mediarouter
    public static int getDialogWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels;
        TypedValue outValue = new TypedValue();

        context.getResources().getValue(
                isPortrait ? R.dimen.mr_dialog_fixed_width_minor : R.dimen.mr_dialog_fixed_width_major,
                outValue, true);

        int dialogWidth;
        if (outValue.type == TypedValue.TYPE_DIMENSION) {
            dialogWidth = (int) outValue.getDimension(displayMetrics);
        } else if (outValue.type == TypedValue.TYPE_FRACTION) {
            dialogWidth = (int) outValue.getFraction(displayMetrics.widthPixels, displayMetrics.widthPixels);
        } else {
            dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return dialogWidth;
    }
    */

    /**
     * The hash is the wrapping int sum of element hashes, with null counting as 0. Addition does
     * not depend on order, so equal sets give equal hashes whatever their iteration order.
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static int hashOf(Set<?> set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
            hash = ~~hash;
        }
        return hash;
    }
    */

    /**
     * Maps a single-bit flag from 1 to 512 onto its bit position 0..9, so 64 gives 6. Any other
     * value goes to ErrorReporter.fail, and 0 is returned if that call comes back.
     */
    /* Left out of the build: androidx internals
    public static int flagToIndex(int flag) {
        switch (flag) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            case 512:
                return 9;
            default:
                ErrorReporter.fail(StringFormatter.concatInt(flag, "type needs to be >= FIRST and <= LAST, type="));
                return 0;
        }
    }
    */

    /**
     * Both sets must be non-null. They are checked by name before the union view is built.
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static UnionSet union(SetView setView1, SetView setView2) {
        AudioEncoder.checkNotNull(setView1, "set1");
        AudioEncoder.checkNotNull(setView2, "set2");
        return new UnionSet(setView1, setView2);
    }
    */

    /**
     * Value 7 is always accepted. Value 26 is accepted only on API level 31 or higher.
     */
    public static final boolean isSupportedVersion(int manipulation) {
        return manipulation == 7
                || (Build.VERSION.SDK_INT >= 31 && manipulation == 26);
    }

    /**
     * -65 is 0xBF as a signed byte, so this is true unless the unsigned byte lies in 0x80..0xBF,
     * the UTF-8 continuation range. 'A' (65) and 0xC3 (-61) give true, and 0x80 (-128) gives
     * false.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static boolean isNotContinuation(byte b) {
        return b > -65;
    }
    */

    /**
     * Queries an SNTP server and returns network time minus elapsedRealtime. Adding
     * SystemClock.elapsedRealtime() to the result gives the current network time without trusting
     * the device clock. The addresses of the host are tried in order, each with a 1000 ms receive
     * timeout, and any throwable is rethrown through sneakyThrow.
     */
    /* Left out of the build: Media3 (SntpClient)
    public static long queryNtpOffset() {
        try {
            long responseUptime;
            long responseTime;
            long clockOffset;
            try (DatagramSocket socket = new DatagramSocket()) {
                synchronized (ntpLock) {
                }
                socket.setSoTimeout(1000);
                synchronized (ntpLock) {
                }
                InetAddress[] addresses = InetAddress.getAllByName("time.android.com");
                Throwable failure = null;
                int index = 0;
                int timeouts = 0;
                // A timeout moves on to the next address and is chained onto the first failure as
                // suppressed. The loop gives up when addresses run out or after the eleventh
                // timeout, throwing the accumulated failure.
                while (true) {
                    if (index >= addresses.length) {
                        throw failure;
                    }
                    InetAddress address = addresses[index];
                    byte[] buffer = new byte[48];
                    DatagramPacket request = new DatagramPacket(buffer, 48, address, 123);
                    // LI = 0, version 3, mode 3 (client)
                    buffer[0] = 27;

                    long requestTime = System.currentTimeMillis();
                    long requestUptime = SystemClock.elapsedRealtime();

                    // A zero wall clock sends an all-zero transmit timestamp instead of encoding
                    // it.
                    if (requestTime == 0L) {
                        Arrays.fill(buffer, 40, 48, (byte) 0);
                    } else {
                        // Transmit timestamp: seconds since 1900 followed by a 32-bit fraction
                        long seconds = requestTime / 1000L;
                        // The same constant is subtracted in readNtpTimestampMillis, so the two
                        // conversions are inverses.
                        long ntpSeconds = seconds + 2208988800L;
                        buffer[40] = (byte) (int) (ntpSeconds >> 24);
                        buffer[41] = (byte) (int) (ntpSeconds >> 16);
                        buffer[42] = (byte) (int) (ntpSeconds >> 8);
                        buffer[43] = (byte) (int) ntpSeconds;
                        // The millisecond remainder is scaled to a 32-bit fraction: 500 ms gives
                        // 2147483648 (0x80000000), so bytes 44..46 are 0x80, 0x00, 0x00. Byte 47
                        // is random instead of carrying the low fraction bits.
                        long fraction = (requestTime - seconds * 1000L) * 4294967296L / 1000L;
                        buffer[44] = (byte) (int) (fraction >> 24);
                        buffer[45] = (byte) (int) (fraction >> 16);
                        buffer[46] = (byte) (int) (fraction >> 8);
                        buffer[47] = (byte) (int) (Math.random() * 255.0);
                    }

                    socket.send(request);

                    // The response reuses the request buffer, so the fields read below come from
                    // the server reply.
                    DatagramPacket response = new DatagramPacket(buffer, 48);

                    try {
                        socket.receive(response);
                    } catch (SocketTimeoutException e) {
                        if (failure == null) {
                            failure = e;
                        } else {
                            failure.addSuppressed(e);
                        }
                        int nextTimeouts = timeouts + 1;
                        if (timeouts >= 10) {
                            throw failure;
                        }
                        index++;
                        timeouts = nextTimeouts;
                        continue;
                    }

                    responseUptime = SystemClock.elapsedRealtime();
                    // The response time adds monotonic elapsed time to the request wall time, so a
                    // wall clock change during the round trip does not skew it.
                    responseTime = responseUptime - requestUptime + requestTime;
                    byte header = buffer[0];
                    byte mode = (byte) (header & 7);
                    int stratum = buffer[1] & 0xFF;

                    // Offsets 24, 32 and 40 hold the origin timestamp (our echoed transmit time),
                    // the server receive time and the server transmit time.
                    long originTime = readNtpTimestampMillis(buffer, 24);
                    long receiveTime = readNtpTimestampMillis(buffer, 32);
                    long transmitTime = readNtpTimestampMillis(buffer, 40);

                    // A response is rejected if the top two header bits are 3, the mode is not 4
                    // or 5, the stratum is outside 1..15, or the transmit time is zero.
                    if ((byte) (header >> 6 & 3) != 3) {
                        if (mode != 4 && mode != 5) {
                            ErrorReporter.throwError(StringFormatter.concatInt(mode, "SNTP: Untrusted mode: "));
                        } else if (stratum != 0 && stratum <= 15) {
                            if (transmitTime == 0L) {
                                ErrorReporter.throwError("SNTP: Zero transmitTime");
                            }
                        } else {
                            ErrorReporter.throwError(StringFormatter.concatInt(stratum, "SNTP: Untrusted stratum: "));
                        }
                    } else {
                        ErrorReporter.throwError("SNTP: Unsynchronized server");
                    }
                    // The offset averages the two one-way differences. With origin 1000, receive
                    // 1600, transmit 1610 and response 1020 it is ((1610 - 1020) + (1600 - 1000))
                    // / 2 = 595 ms.
                    clockOffset = (transmitTime - responseTime + (receiveTime - originTime)) / 2L;
                    break;
                }
            }
            return responseTime + clockOffset - responseUptime;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    */

    /**
     * Parses one nested message in place through the schema, using the same depth counter as
     * length-delimited messages. The counter is raised before the parse and lowered after it, and
     * the target is left in context.objectResult for the caller.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseNested(Object target, FieldParser messageType,
                                   byte[] data, int position, int limit, int tag, ParseContext context) throws ProtoParseException {
        SchemaImpl schema = (SchemaImpl) messageType;
        if (++context.recursionDepth >= 100) {
            throw new ProtoParseException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int newPosition = schema.parseMessage(target, data, position, limit, tag, context);
        context.recursionDepth--;
        context.objectResult = target;
        return newPosition;
    }
    */

    // Reads a length-prefixed message into the given target.
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseMessageField(
            Object target, FieldParser messageType, byte[] data, int position, int limit, ParseContext context)
            throws ProtoParseException {
        // The first byte is read inline, and a negative value means the length continues as a
        // varint. The length must fit between position and limit, so position 10, limit 20 and
        // length 12 is reported as truncated.
        int length = data[position++];
        if (length < 0) {
            position = parseVarintSlow(length, data, position, context);
            length = context.intResult;
        }
        if (length < 0 || length > limit - position) {
            throw ProtoParseException.truncated();
        }

        // The check runs after the increment, so depth 99 is the deepest level that parses.
        // mergeFrom is bounded to exactly [position, position + length).
        if (++context.recursionDepth >= 100) {
            throw new ProtoParseException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int newPosition = position + length;
        messageType.mergeFrom(target, data, position, newPosition, context);
        context.recursionDepth--;
        context.objectResult = target;
        return newPosition;
    }
    */

    /**
     * Counts item outcomes across finished entries in statuses and live entries in items under the
     * items monitor. Statuses other than completed, failed and skipped count only toward the
     * total. The total is never below service.totalCount: with totalCount 10, three statuses and
     * four items it stays 10.
     */
    public static final ItemStats computeStats(DownloadService service) {
        int derivedCompleted;
        int derivedFailed;
        int derivedSkipped;
        int total;
        synchronized (service.items) {
            derivedCompleted = 0;
            derivedFailed = 0;
            derivedSkipped = 0;
            total = service.statuses.size() + service.items.size();

            for (String status : service.statuses.values()) {
                switch (status) {
                    case "completed":
                        derivedCompleted++;
                        break;
                    case "failed":
                        derivedFailed++;
                        break;
                    case "skipped":
                        derivedSkipped++;
                        break;
                }
            }
            for (Object element : service.items) {
                DownloadItem item = (DownloadItem) element;
                switch (item.status) {
                    case "completed":
                        derivedCompleted++;
                        break;
                    case "failed":
                        derivedFailed++;
                        break;
                    case "skipped":
                        derivedSkipped++;
                        break;
                }
            }
        }

        return new ItemStats(Math.max(service.totalCount, total), derivedCompleted, derivedFailed, derivedSkipped);
    }

    /**
     * Item ids are copied in list order while the items monitor is held, so the array matches one
     * consistent state of the list.
     */
    public static final JSONArray itemIdsJson(DownloadService service) {
        JSONArray items = new JSONArray();
        synchronized (service.items) {
            for (Object element : service.items) {
                items.put(((DownloadItem) element).id);
            }
        }
        return items;
    }

    /**
     * error is left out when empty and result when null, so readers must treat both keys as
     * optional.
     */
    public static final JSONObject itemToJson(DownloadService service, DownloadItem item) throws JSONException {
        JSONObject json = new JSONObject()
                .put("item_id", item.id)
                .put("status", item.status)
                .put("progress", item.progress)
                .put("bytes_received", item.bytesReceived)
                .put("bytes_total", item.bytesTotal);

        if (!StringUtils.isEmpty(item.error)) {
            json.put("error", item.error);
        }

        if (item.result != null) {
            json.put("result", item.result);
        }

        return json;
    }

    /**
     * Each item is serialised while the items monitor is held, which keeps the array consistent
     * with itemIdsJson taken under the same lock.
     */
    public static final JSONArray itemsJson(DownloadService service) throws JSONException {
        JSONArray out = new JSONArray();

        synchronized (service.items) {
            for (Object element : service.items) {
                out.put(itemToJson(service, (DownloadItem) element));
            }
        }

        return out;
    }

    /**
     * Duplicates are dropped, keeping the first occurrence, and ids missing from itemsById are
     * skipped. [a, b, a, x] with x unknown gives entries for a and b.
     */
    public static final JSONArray deltaItemsJson(DownloadService service, Collection<String> ids) throws JSONException {
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>(ids.size());

        synchronized (service.items) {
            for (String itemId : ids) {
                if (!seen.add(itemId)) {
                    continue;
                }

                DownloadItem it = service.itemsById.get(itemId);
                if (it != null) {
                    out.put(itemToJson(service, it));
                }
            }
        }

        return out;
    }

    /**
     * Reads the 16-bit sync word and a 16-bit size, where 0xFFFF switches to a 24-bit size and a
     * 7-byte header, the layout writeFrameHeader writes. The sync word 0xAC40 with size 1000 gives
     * totalSize 1004, and 0xAC41 adds 2 more. The sample count comes from frameSizeTable and is 0
     * for combinations the table does not cover.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static AudioHeaderInfo parseAdtsHeader(BitReader br) {
        int syncWord = br.readBits(16);
        int frameSize = br.readBits(16);
        int headerSize;
        if (frameSize == 65535) {
            frameSize = br.readBits(24);
            headerSize = 7;
        } else {
            headerSize = 4;
        }
        int totalSize = frameSize + headerSize;
        // The 0xAC41 sync word carries two extra CRC bytes
        if (syncWord == 44097) {
            totalSize += 2;
        }

        // A 2-bit value of 3 starts a chain of 2-bit fields, each followed by a continue bit. All
        // of them are skipped.
        if (br.readBits(2) == 3) {
            do {
                br.readBits(2);
            } while (br.readBit());
        }

        int sequenceCounter = br.readBits(10);
        if (br.readBit() && br.readBits(3) > 0) {
            br.skipBits(2);
        }

        int sampleRate = br.readBit() ? 48000 : 44100;
        int freqIndex = br.readBits(4);
        int samplesPerFrame = 0;

        // 44100 yields a count only for index 13. For 48000 a few indices gain one sample
        // depending on sequenceCounter % 5: index 3 gives 1601, or 1602 when the counter is 6
        // (remainder 1), but stays 1601 at counter 7 (remainder 2).
        if (sampleRate == 44100 && freqIndex == 13) {
            samplesPerFrame = frameSizeTable[freqIndex];
        } else if (sampleRate == 48000 && freqIndex < 14) {
            samplesPerFrame = frameSizeTable[freqIndex];

            int bitRateMod = sequenceCounter % 5;

            switch (bitRateMod) {
                case 1:
                case 3: {
                    if (freqIndex == 3 || freqIndex == 8) {
                        samplesPerFrame++;
                    }
                    break;
                }

                case 2: {
                    if (freqIndex == 8 || freqIndex == 11) {
                        samplesPerFrame++;
                    }
                    break;
                }

                case 4: {
                    if (freqIndex == 3 || freqIndex == 8 || freqIndex == 11) {
                        samplesPerFrame++;
                    }
                    break;
                }

                default: {
                    break;
                }
            }
        }

        return new AudioHeaderInfo(sampleRate, totalSize, samplesPerFrame);
    }
    */

    /**
     * Reads and skips config fields bit by bit. objectType is set only while still -1, the 5-bit
     * index is at most 15 and the 3-bit mode is 0 or 1, so the first qualifying value wins.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static void parseAudioSpecificConfig(BitReader br, AudioConfigState config) throws MalformedContentException {
        int index = br.readBits(5);
        br.skipBits(2);
        if (br.readBit()) {
            br.skipBits(5);
        }
        if (index >= 7 && index <= 10) {
            br.skipBit();
        }
        if (br.readBit()) {
            int mode = br.readBits(3);
            if (config.objectType == -1 && index >= 0 && index <= 15 && (mode == 0 || mode == 1)) {
                config.objectType = index;
            }
            if (br.readBit()) {
                skipLanguageTag(br);
            }
        }
    }
    */

    /**
     * Walks a count of entries given in 8 bits. Wide entries skip 24 bits each. Narrow entries may
     * carry a 6-bit channel count stored minus one, so 0..63 maps to 1..64, and the last entry
     * that carries one wins.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static void parseGASpecificConfig(BitReader br, AudioConfigState config) throws MalformedContentException {
        br.skipBits(2);
        boolean wideEntries = br.readBit();
        int count = br.readBits(8);
        for (int i = 0; i < count; i++) {
            br.skipBits(2);
            if (br.readBit()) {
                br.skipBits(5);
            }
            if (wideEntries) {
                br.skipBits(24);
            } else {
                if (br.readBit()) {
                    if (!br.readBit()) {
                        br.skipBits(4);
                    }
                    config.channelCount = br.readBits(6) + 1;
                }
                br.skipBits(4);
            }
        }
        if (br.readBit()) {
            br.skipBits(3);
            if (br.readBit()) {
                skipLanguageTag(br);
            }
        }
    }
    */

    /**
     * The 6-bit byte count must lie in 2..42 inclusive, and the skip is in bits, so 3 bytes skip
     * 24 bits.
     */
    /* Left out of the build: Media3 (Ac4Util and AAC config parsing)
    public static void skipLanguageTag(BitReader br) throws MalformedContentException {
        int i3lbCount = br.readBits(6);
        int min = 2;
        int max = 42;
        if (i3lbCount < min || i3lbCount > max) {
            throw MalformedContentException.newUnmalformedContent(
                    String.format("Invalid language tag bytes number: %d. Must be "
                            + "between 2 and 42.", Integer.valueOf(i3lbCount)));
        }
        br.skipBits(i3lbCount << 3);
    }
    */

    /**
     * Integer is widened and Long is returned as is. Null and every other type, Short and String
     * included, give null.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static Long toLongOrNull(Object obj) {
        if (obj instanceof Integer) {
            return Long.valueOf((long) (int) obj);
        }

        if (obj instanceof Long) {
            return (Long) obj;
        }

        return null;
    }
    */

    /**
     * Big-endian unsigned read. Each signed byte is mapped back to 0..255 (-1 becomes 255), so
     * bytes 0x80 0x00 0x00 0x01 give 2147483649 and the result is never negative.
     */
    /* Left out of the build: Media3 (SntpClient)
    public static long readUint32(byte[] data, int offset) {
        int b0 = data[offset];
        int b1 = data[offset + 1];
        int b2 = data[offset + 2];
        int b3 = data[offset + 3];
        return ((long) ((b0 & 0x80) == 128 ? (b0 & 0x7f) + 128 : b0) << 24)
                + ((long) ((b1 & 0x80) == 128 ? (b1 & 0x7f) + 128 : b1) << 16)
                + ((long) ((b2 & 0x80) == 128 ? (b2 & 0x7f) + 128 : b2) << 8)
                + ((b3 & 0x80) == 128 ? (b3 & 0x7f) + 128 : b3);
    }
    */

    /**
     * Reads run_id from the same state file writeSnapshot writes, under the same STATE_LOCK. A
     * missing file gives "", and so does any exception such as an IO error or malformed JSON.
     */
    public static final String readRunId(DownloadService service) {
        try {
            String runId;
            synchronized (DownloadService.STATE_LOCK) {
                File stateFile = new File(service.getFilesDir(), "native_download_worker_state.json");
                if (!stateFile.exists()) {
                    runId = "";
                } else {
                    FileInputStream input = new AtomicFile(stateFile).openRead();
                    String body;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8), 8192)) {
                        body = TextStreamsKt.readText(reader);
                    }
                    runId = new JSONObject(body).optString("run_id", "");
                }
            }
            return runId;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The supplier's value is returned only when it is non-null and the predicate returns true.
     * Any exception, including a non-Boolean predicate result, is stored in holder.error and null
     * is returned.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final Object getIfMatches(UnaryFunction predicate, ExceptionHolder holder, NullaryFunction supplier) {
        try {
            Object element = supplier.get();
            if (element != null && ((Boolean) predicate.apply(element))) {
                return element;
            }
            return null;
        } catch (Exception e) {
            holder.error = e;
            return null;
        }
    }
    */

    /**
     * Converts a 64-bit NTP timestamp to Unix milliseconds. An all-zero field gives 0, which
     * queryNtpOffset uses to reject a zero transmit time. The fraction 0x80000000 becomes 500 ms.
     */
    /* Left out of the build: Media3 (SntpClient)
    public static long readNtpTimestampMillis(byte[] buffer, int offset) {
        long seconds = readUint32(buffer, offset);
        long fraction = readUint32(buffer, offset + 4);

        if (seconds == 0 && fraction == 0) {
            return 0;
        }

        long ntpTimeMs = (seconds - 2208988800L) * 1000L;
        long fractionMs = fraction * 1000L / 4294967296L;

        return fractionMs + ntpTimeMs;
    }
    */

    /**
     * Bit 2 of mode forces SUSPEND whatever policy is passed. Capacity -2 means the default buffer
     * size, -1 means keep-latest and requires SUSPEND, 0 means no buffer, and Integer.MAX_VALUE
     * ignores the policy. With a non-SUSPEND policy every special capacity collapses to a
     * single-slot channel.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static ChannelImpl createChannel(int capacity, OverflowPolicy onBufferOverflow, int mode) {
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        OverflowPolicy onBufferOverflow2 = (mode & 2) != 0 ? suspend : onBufferOverflow;
        switch (capacity) {
            case -2:
                if (onBufferOverflow2 == suspend) {
                    Object sentinel = ChannelImpl.SENTINEL;
                    ChannelDefaults.INSTANCE.getClass();
                    return new ChannelImpl(BufferDefaults.CAPACITY);
                }
                return new OverflowChannel(1, onBufferOverflow2);
            case -1:
                if (onBufferOverflow2 != suspend) {
                    ErrorReporter.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                    return null;
                }
                return new OverflowChannel(1, OverflowPolicy.DROP_OLDEST);
            case 0:
                if (onBufferOverflow2 == suspend) {
                    return new ChannelImpl(0);
                }
                return new OverflowChannel(1, onBufferOverflow2);
            case Integer.MAX_VALUE:
                return new ChannelImpl(Integer.MAX_VALUE);
            default:
                return onBufferOverflow2 == suspend
                        ? new ChannelImpl(capacity)
                        : new OverflowChannel(capacity, onBufferOverflow2);
        }
    }
    */

    /**
     * Expects an int marker before the object: 0 means null, and any other value makes the creator
     * read the following data. The writer must emit the same marker.
     */
    /* Left out of the build: Play services (Preconditions, SafeParcelReader)
    public static Object readParcelableOrNull(Parcel source, Parcelable.Creator creator) {
        if (source.readInt() != 0) {
            return creator.createFromParcel(source);
        }
        return null;
    }
    */

    public static final void preserveContainer(DownloadRecord entry, String sourcePath, String sourceCodec) {
        if (QuoteEscaper.startsWith(entry.path, "content://")) {
            return;
        }

        File current = new File(entry.path);
        if (!current.exists()) {
            return;
        }

        String currentName = current.getName().toLowerCase(Locale.ROOT);
        if (!QuoteEscaper.endsWith(currentName, ".flac", false)) {
            return;
        }

        String preservedExtension;
        if (CoroutineUtils.isM4aCodec(sourcePath)) {
            // Inside an m4a-style container the ac4 family gets .mp4 and everything else gets
            // .m4a.
            preservedExtension = Intrinsics.areEqual(FileNameUtils.codecFamily(sourceCodec), "ac4") ? ".mp4" : ".m4a";
        } else if (sourceCodec.equals("mp3")) {
            preservedExtension = ".mp3";
        } else if (sourceCodec.equals("opus")) {
            preservedExtension = ".opus";
        } else {
            return;
        }

        // uniqueOutputPath never picks an existing name, so the rename cannot overwrite another
        // file.
        String preservedName = uniqueOutputPath(current.getPath(), preservedExtension);
        File preservedFile = new File(preservedName);
        if (!current.renameTo(preservedFile)) {
            DownloadLog.warn("Failed to rename preserved container to ", preservedFile.getName(), "NativeFinalizer");
            return;
        }

        Log.i("NativeFinalizer", "Preserved container renamed: " + current.getName() + " -> " + preservedFile.getName());
        entry.path = preservedFile.getAbsolutePath();
        // An empty fileName is left empty instead of being filled with the new name.
        if (!StringUtils.isEmpty(entry.fileName)) {
            entry.fileName = preservedFile.getName();
        }
        entry.codec = FileNameUtils.codecFamily(sourceCodec);
    }

    /* Left out of the build: androidx internals
    public static TypedValue resolveThemeAttr(Context context, int attrRes) {
        TypedValue out = new TypedValue();
        // resolveRefs is true, so theme references are followed to their final value. An attribute
        // missing from the theme gives null.
        boolean resolved = context.getTheme().resolveAttribute(attrRes, out, true);
        return resolved ? out : null;
    }
    */

    /** Takes the service out of the foreground, removing its notification, and stops it. */
    public static final void stopForegroundNotification(DownloadService service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        service.stopSelf();
    }

    /**
     * The job is cancelled before the reference is cleared, so a running job is stopped rather
     * than orphaned.
     */
    public static final void cancelJob(DownloadService service) {
        Job current = service.job;
        if (current != null) {
            current.cancel(null);
        }
        service.job = null;
    }

    /**
     * Falls back to defaultValue when the attribute is missing or is not a boolean.
     */
    /* Left out of the build: androidx internals
    public static boolean getBooleanAttr(Context context, int attr, boolean defaultValue) {
        TypedValue tv = resolveThemeAttr(context, attr);
        if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) {
            //DATA is either 0 for false or non-0 for true.
            return tv.data != 0;
        }
        return defaultValue;
    }
    */

    /**
     * Compares the caller's looper with the handler's. A thread with no looper fails, and its
     * message says "null current looper".
     */
    /* Left out of the build: androidx internals
    public static void checkOnThread(Handler handler) {
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentThreadName = looper != null
                    ? looper.getThread().getName() : "null current looper";
            String requiredThreadName = handler.getLooper().getThread().getName();
            throw new IllegalStateException("Must be called on " +
                    requiredThreadName + " thread, but got " + currentThreadName + ".");
        }
    }
    */

    /**
     * Resumes a continuation, with a fast path for AwaitContinuation. A failed Result is wrapped
     * in FailedResult. When the dispatcher needs a dispatch, the state is stored and handed to
     * dispatchSafely. Otherwise it runs inline on the thread's event loop, or is queued there when
     * the loop's counter is already at or above 4294967296. Other continuation types are resumed
     * directly.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final void resumeWithFast(Object result, Continuation delegate) {
        try {
            if (delegate instanceof AwaitContinuation) {
                AwaitContinuation dc = (AwaitContinuation) delegate;
                Dispatcher dispatcher = dc.dispatcher;
                Continuation continuation = dc.delegate;
                Throwable failure = Result.exceptionOrNull_impl(result);
                Object state;
                if (failure == null) {
                    state = result;
                } else {
                    state = new FailedResult(failure, false);
                }
                ExecutionContext context = continuation.getContext();
                boolean dispatchNeeded;
                try {
                    dispatchNeeded = dispatcher.isDispatchNeeded(context);
                } catch (Throwable throwable) {
                    throw new CoroutineDispatchException(throwable, dispatcher, context);
                }
                // result and state = 1 are set before dispatching, so the dispatched task finds
                // its value already in place.
                if (dispatchNeeded) {
                    dc.result = state;
                    dc.state = 1;
                    dispatchSafely(dispatcher, continuation.getContext(), dc);
                    return;
                }
                TaskLoop eventLoop = LoopRegistry.current();
                // Queueing instead of resuming inline here means a nested resume runs after the
                // current one returns, instead of recursing deeper.
                if (eventLoop.useCount >= 4294967296L) {
                    dc.result = state;
                    dc.state = 1;
                    TaskQueue threadLocalQueue = eventLoop.queue;
                    if (threadLocalQueue == null) {
                        threadLocalQueue = new TaskQueue();
                        eventLoop.queue = threadLocalQueue;
                    }
                    threadLocalQueue.addLast(dc);
                } else {
                    // incrementUseCount is matched by decrementUseCount on both exit paths below,
                    // including when handleException itself throws.
                    eventLoop.incrementUseCount(true);
                    try {
                        ActiveJob job = (ActiveJob) continuation.getContext().get(ContextKeys.JOB);
                        // A cancelled job resumes the continuation with its cancellation exception
                        // instead of the supplied result.
                        if (job != null && !job.isActive()) {
                            dc.resumeWith(Result.constructor_impl(ResultKt.createFailure(job.getCancellationException())));
                        } else {
                            Object countOrElement = dc.pendingValue;
                            ExecutionContext continuationContext = continuation.getContext();
                            // The continuation's thread context is installed around resumeWith and
                            // restored in finally, unless an undispatched completion reports that
                            // it still owns the context.
                            Object oldValue = ExtensionUtils.updateThreadContext(continuationContext, countOrElement);
                            UndispatchedCompletion undispatchedCompletion = oldValue != ExtensionUtils.NO_THREAD_ELEMENTS
                                    ? CloseUtil.undispatchedCompletion(continuation, continuationContext, oldValue) : null;

                            try {
                                continuation.resumeWith(result);
                            } finally {
                                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                    ExtensionUtils.restoreThreadContext(continuationContext, oldValue);
                                }
                            }
                        }

                        // After the resume, queued events on this loop are drained before the
                        // counter is released.
                        while (eventLoop.processNextEvent()) {
                        }
                    } catch (Throwable e) {
                        try {
                            dc.handleException(e);
                        } catch (Throwable fatal) {
                            eventLoop.decrementUseCount();
                            throw fatal;
                        }
                    }
                    eventLoop.decrementUseCount();
                }
                return;
            }
            delegate.resumeWith(result);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    */

    /* Left out of the build: Play services (Preconditions)
    public static void checkMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }

        ErrorReporter.checkState("Must be called from the main thread.");
    }
    */

    /**
     * Any failure from the dispatcher is wrapped together with the dispatcher and context that
     * caused it.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final void dispatchSafely(Dispatcher dispatcher, ExecutionContext ctx, Runnable task) {
        try {
            dispatcher.dispatch(ctx, task);
        } catch (Throwable throwable) {
            throw new CoroutineDispatchException(throwable, dispatcher, ctx);
        }
    }
    */

    /**
     * Both null and "" are rejected.
     */
    /* Left out of the build: Play services (Preconditions, SafeParcelReader)
    public static void checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            ErrorReporter.fail("Given String is empty or null");
        }
    }
    */

    /**
     * currentId must be non-null, and getClass throws at once if it is not. A previous writer job
     * is cancelled first, so only the latest state-writer job stays active.
     */
    public static final void launchStateWriter(DownloadService service,
            boolean running, boolean paused, String currentId, String message) {
        currentId.getClass();
        Job current = service.job;
        if (current != null) {
            current.cancel(null);
        }
        service.job = CoroutineUtils.launch(service.scope, null, new StateWriterTask(service, running,
                paused, currentId, message, null), 3);
    }

    /* Left out of the build: Play services (Preconditions, SafeParcelReader)
    public static void checkNotEmpty(String string, String errorMessage) {
        if (TextUtils.isEmpty(string)) {
            ErrorReporter.fail(errorMessage);
        }
    }
    */

    /**
     * Chooses the codec by enum ordinal, so reordering the EncoderType constants changes the
     * mapping. The two AMR codecs get fixed sample rates of 8000 and 16000 Hz and their allowed
     * bitrate lists. Ordinals 9 and above throw.
     */
    /* Left out of the build: the record plugin (recorder setup)
    public static AudioEncoder createCodec(EncoderType type) {
        switch (type.ordinal()) {
            case 0:
            case 1:
            case 2:
                return new ByteCodec((byte) 0);
            case 3:
                return new AmrCodec(
                        MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                        8000, new int[]{4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200},
                        1);
            case 4:
                return new AmrCodec(
                        MediaFormat.MIMETYPE_AUDIO_AMR_WB,
                        16000, new int[]{6600, 8850, 12650, 14250, 15850, 18250, 19850, 23050, 23850},
                        2);
            case 5:
                return new SampleCodec((byte) 0);
            case 6:
                return new ByteCodec((byte) 1);
            case 7:
                return new SampleCodec((byte) 1);
            case 8:
                return new ByteCodec((byte) 2);
            default:
                throw new ParcelableException();
        }
    }
    */

    /**
     * Fails with the fixed message "null reference" when given null.
     */
    /* Left out of the build: Play services (Preconditions)
    public static void requireNonNullRef(Object reference) {
        if (reference == null) {
            ReflectionCache.fail("null reference");
        }
    }
    */

    /* Left out of the build: Play services (Preconditions, SafeParcelReader)
    public static void checkNotNullMsg(Object reference, String errorMessage) {
        if (reference == null) {
            ReflectionCache.fail(errorMessage);
        }
    }
    */

    /**
     * Clears the active token and its executor only if this token is the active one. The executor
     * is closed when it is AutoCloseable, or otherwise shut down and awaited as an
     * ExecutorService, and the common pool is left running. Bumping generation makes pending
     * writeSnapshot calls that carry the old run value drop out. token.release always runs, even
     * for a token that is not active.
     */
    public static final void releaseToken(DownloadService service, Token token) {
        if (token == null) {
            return;
        }

        if (service.activeToken == token) {
            service.activeToken = null;
            AtomicReference activeResult = service.activeExecutor;
            if (activeResult != null) {
                // getAndSet(null) makes only one caller receive the executor to shut down.
                Shutdownable exec = (Shutdownable) activeResult.getAndSet(null);
                if (exec != null) {
                    if (exec instanceof AutoCloseable) {
                        exec.close();
                    } else {
                        if (!((Object) exec instanceof ExecutorService)) {
                            CloseSupport.throwUnsupported();
                            return;
                        }
                        ExecutorService executor = (ExecutorService) (Object) exec;
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;
                                // An interrupt while waiting triggers shutdownNow once. The
                                // interrupt flag is set again afterwards so callers still see it.
                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                }
            }

            service.activeExecutor = null;
            service.generation.incrementAndGet();
        }
        token.release(null);
    }

    /* Left out of the build: Play services (Preconditions)
    public static void checkFlag(String errorMessage, boolean flag) {
        if (!(flag)) {
            ErrorReporter.checkState(errorMessage);
        }
    }
    */

    /**
     * A property that is unset or unreadable because of a SecurityException gives the default. A
     * value that does not parse throws, and so does one outside [minValue, maxValue]: "abc"
     * throws, and "0" with minValue 1 throws.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final long getLongProperty(String name, long defaultValue, long minValue, long maxValue) {
        int n = DefaultConfig.INIT_VALUE;
        String it;
        try {
            it = System.getProperty(name);
        } catch (SecurityException securityException) {
            it = null;
        }
        String value = it;
        if (value == null) {
            return defaultValue;
        }
        Long longOrNull = NumberParsing.toLongOrNull(value);
        if (longOrNull == null) {
            throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + value + "'").toString());
        }
        long result = longOrNull;
        if (minValue <= result && result <= maxValue) {
            return result;
        }
        throw new IllegalStateException(("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + result + "'").toString());
    }
    */

    /**
     * A null output means streaming, and that is allowed only when the codec built for the encoder
     * type supports it.
     */
    /* Left out of the build: the record plugin (recorder setup)
    public static void validateSource(RecorderConfig config) {
        EncoderType encoderType = config.encoderType;
        if (config.output == null && !createCodec(encoderType).supportsStreaming(config)) {
            ErrorReporter.fail(CommonUtils.formatMessage("Streaming is not supported for encoder '", encoderType.encoderName, "'"));
        }
    }
    */

    /**
     * The minValue argument is tested for bit 8 and is not used as a minimum. The range is always
     * from 1 up to Integer.MAX_VALUE when the bit is set, or up to 2097150 otherwise, so "3000000"
     * with the bit clear throws.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static int getIntProperty(String name, int defaultValue, int minValue) {
        return (int) getLongProperty(name, defaultValue, 1L, (minValue & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }
    */

    /**
     * Builds an encoder handle for the recorder config. With no device set, a short probe
     * recording is started to learn the routed input device, whose channel counts of 2 or fewer
     * narrow the channel mask. Non-raw formats need an encoder whose capabilities accept the
     * MediaFormat, otherwise an exception is thrown. Raw output uses CodecAudioWriter.
     */
    /* Left out of the build: the record plugin (recorder setup)
    public static AudioEncoderHandle createAudioRecorder(RecorderConfig config, AudioCallback callback) throws Exception {
        AudioEncoder codec = createCodec(config.encoderType);
        AudioDeviceInfo resolvedDevice = config.device;
        if (resolvedDevice == null) {
            // Probes with the default source at 8000 Hz, mono and 16-bit PCM. A non-positive
            // minimum buffer size skips the probe.
            int minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
            if (minBufferSize > 0) {
                AudioRecord probe;
                try {
                    probe = new AudioRecord(0, 8000, 16, 2, minBufferSize);
                } catch (Exception ignored) {
                    probe = null;
                }
                if (probe != null) {
                    if (probe.getState() != AudioRecord.STATE_INITIALIZED) {
                        probe.release();
                    } else {
                        // Exceptions from starting the probe are ignored, so the device may stay
                        // null. Non-Exception throwables stop and release the probe and are
                        // rethrown.
                        try {
                            probe.startRecording();
                            resolvedDevice = probe.getRoutedDevice();
                        } catch (Exception ignored) {
                        } catch (Throwable t) {
                            try {
                                probe.stop();
                            } catch (Exception ignored) {
                            }
                            probe.release();
                            throw t;
                        }
                        try {
                            probe.stop();
                        } catch (Exception ignored) {
                        }
                        probe.release();
                    }
                }
            }
        }
        if (resolvedDevice != null) {
            int[] channelCounts = resolvedDevice.getChannelCounts();
            ArrayList<Integer> channelCands = new ArrayList<>();
            for (int count : channelCounts) {
                // Counts above 2 are dropped. If none remain, the config is left unchanged.
                if (count <= 2) {
                    channelCands.add(Integer.valueOf(count));
                }
            }
            int[] supportedChannels = new int[channelCands.size()];
            for (int i = 0; i < channelCands.size(); i++) {
                supportedChannels[i] = channelCands.get(i);
            }
            if (supportedChannels.length != 0) {
                config = RecorderConfig.copy(config, 0, 0, CloseUtil.toChannelMask(supportedChannels, config.channelMask), null, 1048559);
            }
        }
        MediaFormat mediaFormat = codec.createFormat(config);
        if (!Intrinsics.areEqual(codec.getMimeType(), "audio/raw")) {
            MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
            for (MediaCodecInfo info : codecInfos) {
                if (info.isEncoder()) {
                    try {
                        // getCapabilitiesForType throws IllegalArgumentException for encoders that
                        // lack the MIME type, and those encoders are skipped.
                        MediaCodecInfo.CodecCapabilities capabilitiesForType = info.getCapabilitiesForType(codec.getMimeType());
                        if (capabilitiesForType != null && CoroutineUtils.supportsFormat(capabilitiesForType, mediaFormat)) {
                            RecorderConfig sourceCfg = CoroutineUtils.toSourceFormat(config, mediaFormat);
                            return new AudioEncoderHandle(new MediaCodecSource(sourceCfg, codec, mediaFormat, callback, Objects.requireNonNull(info.getName())), mediaFormat, sourceCfg);
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            throw new Exception("No codec found for given config " + mediaFormat + ". You should try with other values.");
        }
        RecorderConfig sourceCfg = CoroutineUtils.toSourceFormat(config, mediaFormat);
        return new AudioEncoderHandle(new CodecAudioWriter(sourceCfg, codec, mediaFormat, callback), mediaFormat, sourceCfg);
    }
    */

    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final KeyValue pairOf(Object from, Object to) {
        return new KeyValue(from, to);
    }
    */

    /**
     * Requires a public no-arg constructor declared on the class itself. A missing or non-public
     * constructor, or a failed construction, is logged and gives null. An exception thrown inside
     * the constructor leaves through sneakyThrow.
     */
    /* Left out of the build: androidx internals
    public static Instance instantiate(Class cls) {
        try {
            Constructor constructor;
            try {
                constructor = cls.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                ErrorReporter.logWithCause(CommonUtils.describeClass(cls, "Cannot create an instance of "), e);
                return null;
            }
            if (Modifier.isPublic(constructor.getModifiers())) {
                try {
                    return (Instance) constructor.newInstance();
                } catch (InstantiationException e) {
                    ErrorReporter.logWithCause(CommonUtils.describeClass(cls, "Cannot create an instance of "), e);
                    return null;
                } catch (IllegalAccessException e) {
                    ErrorReporter.logWithCause(CommonUtils.describeClass(cls, "Cannot create an instance of "), e);
                    return null;
                }
            }
            InternalErrors.report(CommonUtils.describeClass(cls, "Cannot create an instance of "));
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    */

    /**
     * Returns the base name plus the extension, then tries " (2)", " (3)" and so on in the same
     * directory. If <base>.mp3 and <base> (2).mp3 exist, the result is <base> (3).mp3. Reaching
     * Integer.MAX_VALUE stops through ErrorReporter.checkState.
     */
    public static final String uniqueOutputPath(String baseFilePath, String fileExtension) {
        File inputFile = new File(baseFilePath);
        File parentDirectory = inputFile.getParentFile();
        File primaryCandidate = new File(parentDirectory, FilesKt.getNameWithoutExtension(inputFile).concat(fileExtension));
        if (!primaryCandidate.exists()) {
            String absolutePath = primaryCandidate.getAbsolutePath();
            absolutePath.getClass();
            return absolutePath;
        }

        int suffixIndex = 2;
        while (true) {
            File conflictResolutionParent = inputFile.getParentFile();
            String conflictResolutionBaseName = FilesKt.getNameWithoutExtension(inputFile);
            File conflictResolutionCandidate = new File(
                    conflictResolutionParent,
                    conflictResolutionBaseName + " (" + suffixIndex + ")" + fileExtension
            );
            if (!conflictResolutionCandidate.exists()) {
                String absolutePath = conflictResolutionCandidate.getAbsolutePath();
                absolutePath.getClass();
                return absolutePath;
            }
            if (suffixIndex == Integer.MAX_VALUE) {
                ErrorReporter.illegalState("could not allocate automatic conversion output");
                return null;
            }
            suffixIndex = suffixIndex + 1;
        }
    }

    /**
     * Reads a varint length, then copies that many bytes into a ByteBlock in context.objectResult.
     * The bound is the whole array, not a message limit. An empty field gets the shared
     * ByteBlock.EMPTY instead of a copy.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseBytes(byte[] data, int start, ParseContext context) throws ProtoParseException {
        int newPosition = parseVarint(data, start, context);
        int size = context.intResult;
        if (size < 0) {
            throw ProtoParseException.negativeSize();
        }
        if (size > (data.length - newPosition)) {
            throw ProtoParseException.truncated();
        }
        if (size == 0) {
            context.objectResult = ByteBlock.EMPTY;
            return newPosition;
        }

        context.objectResult = ByteBlock.copyFrom(data, newPosition, size);
        return newPosition + size;
    }
    */

    /**
     * The block runs while the items monitor is held, and only when the id is known. An unknown id
     * is a no-op.
     */
    public static final void withItem(DownloadService service, String itemId, Function1 block) {
        itemId.getClass();
        synchronized (service.items) {
            DownloadItem item = service.itemsById.get(itemId);
            if (item != null) {
                block.invoke(item);
            }
        }
    }

    /**
     * Little-endian read. Bytes 01 00 00 80 give 0x80000001, which is -2147483647 as an int.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int readInt32(byte[] data, int offset) {
        int result = ((int) data[offset]) & 0xff;
        result |= (((int) data[offset + 1]) & 0xff) << 8;
        result |= (((int) data[offset + 2]) & 0xff) << 16;
        return result | ((((int) data[offset + 3]) & 0xff) << 24);
    }
    */

    /**
     * Copies the backend progress for one item into its DownloadItem and, when pulsing, into the
     * service notification. progressLock and the items monitor are taken one after the other,
     * never nested. Returns true when progress exists, and false when it is missing or any
     * exception occurs.
     */
    public static final boolean updateItemProgress(DownloadService service, String itemId,
                                                   boolean syncStatusPulse) {
        try {
            DownloadProgress progress;
            synchronized (service.progressLock) {
                progress = (DownloadProgress) service.progressById.get(itemId);
            }
            if (progress != null) {
                String state = progress.state;
                long bridgeBytesReceived = 0L;
                // The preparing state resets the item to zero progress. Without a pulse it falls
                // through and still returns true.
                if (state.equals("preparing")) {
                    synchronized (service.items) {
                        DownloadItem preparingItem = service.itemsById.get(itemId);
                        if (preparingItem != null) {
                            preparingItem.status = "preparing";
                            preparingItem.progress = 0.0;
                            preparingItem.bytesReceived = 0L;
                            preparingItem.bytesTotal = 0L;
                        }
                    }

                    if (syncStatusPulse) {
                        service.lastStatus = "preparing";
                        service.publishProgress(0L, 0L);
                        return true;
                    }
                } else {
                    long backendBytesTotal = progress.bytesTotal;
                    // The fraction comes from bytes when a total is known and from the backend
                    // fraction otherwise, clamped to 0..1. Any state other than finalizing shows
                    // as downloading.
                    double backendFraction = RangesKt.coerceIn(
                            backendBytesTotal > 0L ? (double) progress.bytesReceived / backendBytesTotal : progress.fraction,
                            0.0, 1.0);
                    String status = state.equals("finalizing") ? "finalizing" : "downloading";

                    synchronized (service.items) {
                        DownloadItem item = service.itemsById.get(itemId);
                        if (item != null) {
                            item.status = status;
                            item.progress = backendFraction;
                            item.bytesReceived = progress.bytesReceived;
                            item.bytesTotal = progress.bytesTotal;
                        }
                    }

                    if (syncStatusPulse) {
                        service.lastStatus = status;
                        long bridgeBytesTotal = progress.bytesTotal;
                        // Without a byte total, progress is sent on a synthetic 10000 scale, so a
                        // fraction of 0.4237 is sent as 4237 of 10000. With no fraction either,
                        // both values are 0.
                        if (bridgeBytesTotal > 0L) {
                            bridgeBytesReceived = progress.bytesReceived;
                        } else if (backendFraction > 0.0) {
                            bridgeBytesReceived = RangesKt.coerceIn((long) (backendFraction * 10000.0), 0L, 10000L);
                            bridgeBytesTotal = 10000L;
                        } else {
                            bridgeBytesTotal = 0L;
                        }
                        service.publishProgress(bridgeBytesReceived, bridgeBytesTotal);
                    }
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Little-endian read of 8 bytes, with the last byte in bits 56..63.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static long readInt64(byte[] data, int offset) {
        long result = ((long)data[offset] & 0xFFL);
        result |= ((long)data[offset + 1] & 0xFFL) << 8;
        result |= ((long)data[offset + 2] & 0xFFL) << 16;
        result |= ((long)data[offset + 3] & 0xFFL) << 24;
        result |= ((long)data[offset + 4] & 0xFFL) << 32;
        result |= ((long)data[offset + 5] & 0xFFL) << 40;
        result |= ((long)data[offset + 6] & 0xFFL) << 48;
        return result | (((long)data[offset + 7] & 0xFFL) << 56);
    }
    */

    /**
     * Always pulses, so the notification and lastStatus are refreshed along with the item.
     */
    public static void notifyProgress(DownloadService service, String itemId) {
        updateItemProgress(service, itemId, true);
    }

    /**
     * The first element's tag has already been consumed by the caller. After each element the next
     * tag is read ahead: a different tag stops the loop and the returned position still points at
     * it, so the caller reads it again. Each element is finished before it is added.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseRepeated(FieldParser messageType, int tag,
                                    byte[] data, int position, int limit, MessageList target, ParseContext context)
            throws ProtoParseException {
        // finishObject runs before the element is added, so the list only ever holds finished
        // objects.
        Object first = messageType.newObject();
        int newPosition = parseMessageField(first, messageType, data, position, limit, context);
        messageType.finishObject(first);
        context.objectResult = first;
        target.add(first);
        while (newPosition < limit) {
            final int tagPosition = parseVarint(data, newPosition, context);
            if (tag != context.intResult) {
                break;
            }
            Object element = messageType.newObject();
            newPosition = parseMessageField(element, messageType, data, tagPosition, limit, context);
            messageType.finishObject(element);
            context.objectResult = element;
            target.add(element);
        }
        return newPosition;
    }
    */

    /**
     * Runs a reflective check. A false result logs what, and a missing class or method logs it
     * with a prefix. Both give false.
     */
    /* Left out of the build: androidx internals
    public static final boolean checkReflection(String what, NullaryFunction block) {
        String tag = "ReflectionGuard";
        try {
            // The block may throw these checked exceptions without declaring them
            if (false) {
                // These unreachable throws exist only so the compiler accepts the catch clauses
                // for checked exceptions the block can raise.
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            boolean result = (Boolean) block.get();
            if (!result) {
                Log.e(tag, what);
            }
            return result;
        } catch (ClassNotFoundException e) {
            Log.e(tag, "ClassNotFound: ".concat(what));
        } catch (NoSuchMethodException e) {
            Log.e(tag, "NoSuchMethod: ".concat(what));
        }
        return false;
    }
    */

    // Stores a field unknown to the schema, selected by the wire type in the low three bits of the tag.
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseField(
            int tag,
            byte[] data,
            int position,
            int limit,
            UnknownFieldBuilder unknownFields,
            ParseContext context)
            throws ProtoParseException {
        // Field number 0 is invalid. The wire type is the low three bits, so tag 0x0B is field 1
        // with type 3, and its matching end-group tag is 0x0C.
        if (tag >>> 3 == 0) {
            throw ProtoParseException.invalidTag();
        }
        int wireType = tag & 7;
        switch (wireType) {
            case 0: {
                // Wire type 0 is a 64-bit varint, type 1 is 8 little-endian bytes, and type 5 is 4
                // little-endian bytes.
                int newPosition = parseLongVarint(data, position, context);
                unknownFields.addField(tag, context.longResult);
                return newPosition;
            }
            case 1:
                unknownFields.addField(tag, readInt64(data, position));
                return position + 8;
            case 2: {
                int length = parseVarint(data, position, context);
                int size = context.intResult;
                if (size < 0) {
                    throw ProtoParseException.negativeSize();
                }
                // Length-delimited data is bounded by the array length, and an empty value stores
                // the shared EMPTY block.
                if (size > data.length - length) {
                    throw ProtoParseException.truncated();
                }
                if (size == 0) {
                    unknownFields.addField(tag, ByteBlock.EMPTY);
                } else {
                    unknownFields.addField(tag, ByteBlock.copyFrom(data, length, size));
                }
                return length + size;
            }
            case 3: {
                UnknownFieldBuilder subBuilder = UnknownFieldBuilder.create();
                // A group ends at the tag with the same field number and type 4. Nested unknown
                // fields go into a sub-builder and share the depth limit used for messages.
                int endGroup = tag & ~7 | 4;
                if (++context.recursionDepth >= 100) {
                    throw new ProtoParseException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
                int lastTag = 0;
                while (position < limit) {
                    position = parseVarint(data, position, context);
                    lastTag = context.intResult;
                    if (lastTag == endGroup) {
                        break;
                    }
                    position = parseField(lastTag, data, position, limit, subBuilder, context);
                }
                context.recursionDepth--;
                // Running past the limit or ending without the matching end-group tag is an error.
                if (position > limit || lastTag != endGroup) {
                    throw ProtoParseException.invalidEndGroup();
                }
                unknownFields.addField(tag, subBuilder);
                return position;
            }
            case 5:
                unknownFields.addField(tag, readInt32(data, position));
                return position + 4;
            default:
                throw ProtoParseException.invalidTag();
        }
    }
    */

    /**
     * Starts a daemon helper thread that shares isRunningFlag, then runs the operation on the
     * calling thread. The flag is cleared in finally, whatever the outcome. If the thread fails to
     * start, ffmpegCommands is closed, or shut down when it is an ExecutorService, and the failure
     * is rethrown.
     */
    public static String runCommand(FfmpegCommands ffmpegCommands, Function1 operation) {
        try {
            ResultSlot resultSlot = new ResultSlot((byte) 1);
            AtomicBoolean isRunningFlag = new AtomicBoolean(true);

            Thread ffmpegThread = new Thread(new MultiTask(isRunningFlag, ffmpegCommands, resultSlot, (byte) 8));
            ffmpegThread.setDaemon(true);
            boolean interrupted = false;

            try {
                ffmpegThread.start();
            } catch (Throwable startFailure) {
                if (!(ffmpegCommands instanceof AutoCloseable)) {
                    if (!((Object) ffmpegCommands instanceof ExecutorService)) {
                        CloseSupport.throwUnsupported();
                        return null;
                    }
                    ExecutorService executor = (ExecutorService) (Object) ffmpegCommands;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    ffmpegCommands.close();
                }
                throw startFailure;
            }

            try {
                return (String) operation.invoke(ffmpegCommands);
            } catch (Exception e) {
                // An exception whose message is exactly "download cancelled" becomes a
                // CancellationException that keeps the original as its cause.
                if (Intrinsics.areEqual(e.getMessage(), "download cancelled")) {
                    CancellationException canceled = new CancellationException("download cancelled");
                    canceled.initCause(e);
                    throw canceled;
                }
                throw e;
            } finally {
                isRunningFlag.set(false);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Finishes a 32-bit varint after the first byte. For bytes 0xAC 0x02 the first byte gives 44
     * and the second adds 2 << 7, so the result is 300. Only the low 32 bits are kept, and up to
     * five extra continuation bytes, as in a 10-byte negative int32, are consumed and discarded.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseVarintSlow(int firstByte, byte[] buffer, int position, ParseContext context) {
        int result = firstByte & 0x7F;
        byte b = buffer[position++];
        if (b >= 0) {
            context.intResult = result | b << 7;
            return position;
        }
        result |= (b & 0x7F) << 7;
        b = buffer[position++];
        if (b >= 0) {
            context.intResult = result | b << 14;
            return position;
        }
        result |= (b & 0x7F) << 14;
        b = buffer[position++];
        if (b >= 0) {
            context.intResult = result | b << 21;
            return position;
        }
        result |= (b & 0x7F) << 21;
        b = buffer[position++];
        if (b >= 0) {
            context.intResult = result | b << 28;
            return position;
        }
        // The fifth byte supplies only its low four bits, because the shift by 28 pushes the rest
        // out of the int.
        result |= (b & 0x7F) << 28;
        // Skip the remaining bytes of an over-long varint
        while (buffer[position++] < 0) {
        }
        context.intResult = result;
        return position;
    }
    */

    /**
     * Builds and stores a state snapshot. Compact mode writes the full item list to the state
     * file, and delta mode keeps only changed items in DownloadService.lastStateJson. Writes are
     * ordered by serial within each mode, and those from an older generation are dropped. Failures
     * are logged, not thrown.
     */
    public static void writeSnapshot(DownloadService service,
                                     boolean isRunning,
                                     boolean isPaused,
                                     String currentId,
                                     String message,
                                     JSONObject lastResult,
                                     String settingsJson,
                                     ArrayList itemDeltas,
                                     Long expectedRun,
                                     long serial,
                                     int mask) {
        // Each set mask bit replaces its argument with a default: 0x10 null lastResult, 0x20 empty
        // settings, 0x40 delta mode, 0x80 no deltas, 0x100 no run check, 0x200 a freshly allocated
        // serial.
        lastResult = ((0x10 & mask) != 0) ? null : lastResult;
        settingsJson = ((0x20 & mask) != 0) ? "" : settingsJson;
        boolean compact = ((0x40 & mask) == 0);
        itemDeltas = ((0x80 & mask) != 0) ? null : itemDeltas;
        expectedRun = ((0x100 & mask) != 0) ? null : expectedRun;
        serial = ((0x200 & mask) != 0) ? service.snapshotSerial.incrementAndGet() : serial;

        // Both values must be non-null at this point, and getClass throws if either is null.
        currentId.getClass();
        settingsJson.getClass();

        try {
            // The caller's run value must still match generation, which releaseToken increments. A
            // serial older than the last one written in the same mode is dropped, and an equal
            // serial is rewritten.
            synchronized (service.serialLock) {
                //Drop stale snapshot writes after reset or newer serial
                if (expectedRun == null || service.generation.get() == expectedRun) {
                    if (compact ? (serial < service.compactStateSerial)
                            : (serial < service.deltaStateSerial)) {
                        return;
                    }

                    // computeStats takes the items monitor inside serialLock, so other code must
                    // not take these locks in the opposite order.
                    ItemStats itemStats = computeStats(service);

                    // In delta mode state_serial names the last compact serial, so readers can
                    // tell which full snapshot the delta applies to.
                    JSONObject self = new JSONObject()
                            .put("contract_version", 1)
                            .put("run_id", StringUtils.isEmpty(service.runId) ? readRunId(service) : service.runId)
                            .put("is_running", isRunning)
                            .put("is_paused", isPaused)
                            .put("total", itemStats.total)
                            .put("completed", itemStats.completed)
                            .put("failed", itemStats.failed)
                            .put("skipped", itemStats.skipped)
                            .put("current_item_id", currentId)
                            .put("message", message)
                            .put("updated_at", System.currentTimeMillis())
                            .put("snapshot_serial", serial)
                            .put("state_serial", compact ? serial : service.compactStateSerial)
                            .put("snapshot_mode", compact ? "compact_items" : "delta");

                    String compactSnapshotJson = null;

                    if (compact) {
                        self.put("item_ids", itemIdsJson(service));

                        // The cached copy is taken before items is added, so lastSnapshotJson
                        // holds the ids and counters but not the full item objects.
                        compactSnapshotJson = self.toString();// cache payload itemIds)
                        self.put("items", itemsJson(service));// now add items
                    } else if (itemDeltas != null) {
                        self.put("item_deltas", deltaItemsJson(service, itemDeltas));
                    } else {
                        // Without an explicit delta list, only the current item is included, and
                        // nothing is added when it is missing.
                        JSONObject itemDelta = null;
                        if (!StringUtils.isEmpty(currentId)) {
                            synchronized (service.items) {
                                DownloadItem item = service.itemsById.get(currentId);
                                if (item != null) {
                                    itemDelta = itemToJson(service, item);
                                }
                            }
                        }
                        if (itemDelta != null) {
                            self.put("item_delta", itemDelta);
                        }
                    }

                    // Settings are written only in compact mode.
                    if (!StringUtils.isEmpty(settingsJson) && compact) {
                        self.put("settings_json", settingsJson);
                    }

                    if (lastResult != null) {
                        self.put("last_result", lastResult);
                    }

                    // Compact snapshots are written to the same file readRunId reads, under the
                    // same STATE_LOCK.
                    synchronized (DownloadService.STATE_LOCK) {
                        if (compact) {
                            AtomicFile f = new AtomicFile(
                                    new File(service.getFilesDir(), "native_download_worker_state.json"));
                            FileOutputStream fos = null;

                            try {
                                // failWrite discards the partial write so the previous state file
                                // stays intact. The serials below are recorded only after
                                // finishWrite succeeds.
                                fos = f.startWrite();
                                byte[] payload = self.toString().getBytes(StandardCharsets.UTF_8);
                                fos.write(payload);
                                f.finishWrite(fos);
                            } catch (Throwable t) {
                                if (fos != null) {
                                    f.failWrite(fos);
                                }
                                throw t;
                            }

                            service.compactStateSerial = serial;
                            if (compactSnapshotJson != null) {
                                DownloadService.lastSnapshotJson = compactSnapshotJson;
                                DownloadService.lastSnapshotSerial = serial;
                            }
                        } else {
                            DownloadService.lastStateJson = self.toString();
                            service.deltaStateSerial = serial;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DownloadLog.warn("Failed to write native worker snapshot: ", e.getMessage(), "DownloadService");
        }
    }

    /**
     * Returns the position after the varint and leaves its value in context.intResult.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseVarint(byte[] data, int position, ParseContext context) {
        int firstByte = data[position++];
        if (firstByte >= 0) {// Fast path: single byte varint
            context.intResult = firstByte;
            return position;
        } else {// Multi-byte varint
            return parseVarintSlow(firstByte, data, position, context);
        }
    }
    */

    /**
     * The serial is taken when this is called, not when the task runs, so snapshots launched later
     * win even if their tasks finish first. Earlier snapshot jobs are not cancelled.
     */
    public static void launchSnapshot(DownloadService service, boolean running, boolean paused, String currentId, String message) {
        currentId.getClass();
        long serial = service.snapshotSerial.incrementAndGet();
        CoroutineUtils.launch(service.scope, null, new SnapshotTask(service, running, paused, currentId, message, "", serial, null), 3);
    }

    /**
     * Reads varints that each follow a repeat of the same tag. The first value is read at start,
     * and each later tag is read ahead: a different tag stops the loop with the position still in
     * front of it. Values go through addInt.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parsePacked(int tag, byte[] data, int start, int limit, MessageList list, ParseContext context) {
        PackedList target = (PackedList) list;
        int newPosition = parseVarint(data, start, context);
        target.addInt(context.intResult);
        while (newPosition < limit) {
            int pos = parseVarint(data, newPosition, context);
            if (tag != context.intResult) {
                break;
            }
            newPosition = parseVarint(data, pos, context);
            target.addInt(context.intResult);
        }
        return newPosition;
    }
    */

    /**
     * Looks the name up reflectively. A null result or any of the listed reflective failures gives
     * 0.
     */
    /* Left out of the build: play-services-cast-framework (NotificationOptions' resource lookup: reads
       ResourceProvider's non-public field; its only caller is left out in WelvanorCastOptionsProvider)
    public static int findResourceId(String name) {
        try {
            // The reflective call may throw this checked exception without declaring it
            if (false) {
                // This unreachable throw only lets the compiler accept ClassNotFoundException in
                // the catch clause.
                throw (ClassNotFoundException) null;
            }
            Map providers = ResourceProvider.a;
            Integer result = (Integer) ResourceProvider.class.getMethod("findResourceByName", String.class).invoke(null, name);
            if (result != null) {
                return result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return 0;
    }
    */

    /**
     * 64-bit form of parseVarint, with the value in context.longResult. The bytes 0x96 0x01 give
     * 22 | 1 << 7 = 150.
     */
    /* Left out of the build: protobuf-lite (ArrayDecoders)
    public static int parseLongVarint(byte[] data, int position, ParseContext context) {
        final long firstByte = data[position++];
        if (firstByte >= 0) {// Fast path: single byte varint
            context.longResult = firstByte;
            return position;
        } else {// Multi-byte varint
            long result = firstByte & 0x7F;
            byte b;
            int shift = 7;
            do {
                b = data[position++];
                result |= (b & 0x7FL) << shift;
                shift += 7;
            } while (b < 0);// Continue reading bytes while MSB is set
            context.longResult = result;
            return position;
        }
    }
    */

    /**
     * Replaces %s placeholders in order with lenient string forms of the arguments. Extra
     * arguments are appended in brackets, and extra placeholders stay literal. "x=%s y=%s" with a,
     * b, c gives "x=a y=b [c]", and "%s %s" with just a gives "a %s".
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static String format(Object[] args, String template) {
        // The builder starts with 16 extra characters per argument, an estimate to limit resizing.
        StringBuilder builder = new StringBuilder(template.length() + (args.length << 4));
        int templateStart = 0;
        int i;
        int placeholderStart;

        for (i = 0; i < args.length && (placeholderStart = template.indexOf("%s", templateStart)) != -1; i++) {
            builder.append(template, templateStart, placeholderStart);
            builder.append(safeToString(args[i]));
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        if (i < args.length) {
            builder.append(" [");
            builder.append(safeToString(args[i++]));
            while (i < args.length) {
                builder.append(", ");
                builder.append(safeToString(args[i++]));
            }
            builder.append(']');
        }

        return builder.toString();
    }
    */

    /**
     * Suspends for the given time. Zero or negative returns Unit at once. Long.MAX_VALUE never
     * schedules a resume, so only cancellation ends the wait. The scheduler comes from the context
     * element when it is a DelayScheduler, otherwise the default.
     */
    /* Left out of the build: kotlinx.coroutines / Kotlin stdlib internals
    public static final Object delay(long timeMillis, ContinuationBase ctc) {
        if (timeMillis <= 0L) {
            return Unit.INSTANCE;
        }

        CancellableWaiter cancellableWaiter = new CancellableWaiter(1, CoroutineBase.intercepted(ctc));
        cancellableWaiter.initCancellability();

        if (timeMillis < Long.MAX_VALUE) {
            ContextElement contextElement = cancellableWaiter.context.get(JobKeys.JOB_KEY);
            DelayScheduler delayScheduler = contextElement instanceof DelayScheduler ? (DelayScheduler) contextElement : null;

            if (delayScheduler == null) {
                delayScheduler = DefaultDelay.INSTANCE;
            }

            delayScheduler.scheduleResume(timeMillis, cancellableWaiter);
        }

        Object cr = cancellableWaiter.getResult();
        CoroutineSupport.getCOROUTINE_SUSPENDED();

        // The suspended marker is passed up when the waiter has not completed yet. Otherwise the
        // delay already finished and Unit is returned.
        if (cr == CoroutineSupport.getCOROUTINE_SUSPENDED()) {
            return cr;
        }

        return Unit.INSTANCE;
    }
    */

    /**
     * If toString throws, the failure is logged at WARNING and "<ClassName@hash threw
     * ExceptionClass>" is returned in its place.
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static String safeToString(Object obj) {
        try {
            return String.valueOf(obj);
        } catch (Exception e) {
            String objectToString = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + objectToString, e);
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
    }
    */

    /**
     * Equal when the object is the same reference, or is a Set of equal size containing every
     * element. A NullPointerException or ClassCastException from containsAll counts as not equal.
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static boolean setEquals(Set set, Object object) {
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set that = (Set) object;
            try {
                if ((set.size() == that.size()) && set.containsAll(that)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }
        return false;
    }
    */

    /**
     * Runs ffmpeg so the expected output appears only on success. The last argument is swapped for
     * a temp file, which is renamed to the output afterwards. A cancellation before or after the
     * run gives (false, "cancelled"). An empty output path runs the arguments unchanged.
     */
    public static final KeyValue runFfmpegWithPublish(FfmpegCommand cmd,
                                                       ContinuationTask control,
                                                       FfmpegRunner runner)
            throws IOException {
        String[] argv = cmd.arguments;
        String outputPath = cmd.output;

        if ((Boolean) control.supply()) {
            return new KeyValue(Boolean.FALSE, "cancelled");
        }
        if (outputPath.length() == 0) {
            return (KeyValue) runner.run(argv, control);
        }

        // The output path must be the last argument, because that is the slot replaced with the
        // temp path.
        String lastArg = argv.length == 0 ? null : argv[argv.length - 1];
        // Check if output argument matches expected path
        if (!Intrinsics.areEqual(lastArg, outputPath)) {
            ErrorReporter.illegalState("FFmpeg output does not match command");
            return null;
        }

        File finalOutput = new File(outputPath);
        File tempOutput = TempFiles.INSTANCE.allocate(finalOutput);
        KeyValue result;

        try {
            String[] args = Arrays.copyOf(argv, argv.length);
            args[args.length - 1] = tempOutput.getAbsolutePath();
            result = (KeyValue) runner.run(args, control);

            // A cancellation seen after the run reports "cancelled" even if ffmpeg succeeded, and
            // the temp file is deleted by the finally block.
            if ((Boolean) control.supply()) {
                result = new KeyValue(Boolean.FALSE, "cancelled");
            } else if ((Boolean) result.first && !tempOutput.renameTo(finalOutput)) {
                // Only publish result if FFmpeg succeeded
                throw new IllegalStateException("Failed to publish FFmpeg output");
            }
        } finally {
            // After a successful rename the temp file no longer exists, so this delete only
            // removes leftovers from a failed or cancelled run.
            tempOutput.delete();
        }
        return result;
    }

    /**
     * Filtering an already filtered set builds one view over the original set with both predicates
     * combined, instead of stacking views: filter(filter(s, p), q) filters s by allOf(p, q).
     * Sorted inputs keep a sorted view.
     */
    /* Left out of the build: Guava (Sets, lenientFormat)
    public static FilteredSet filter(Set set, ElementPredicate second) {
        if (set instanceof SortedSet) {
            SortedSet sorted = (SortedSet) set;

            if (sorted instanceof FilteredSet) {
                FilteredSet prev = (FilteredSet) sorted;
                List predicates = Arrays.asList(new ElementPredicate[]{prev.predicate, second});
                AllOfPredicate combined = new AllOfPredicate(predicates);
                return new FilteredSortedSet((SortedSet) prev.unfiltered, combined);
            }
            return new FilteredSortedSet(sorted, second);
        }

        if (set instanceof FilteredSet) {
            FilteredSet prev = (FilteredSet) set;
            List predicates = Arrays.asList(new ElementPredicate[]{prev.predicate, second});
            AllOfPredicate combined = new AllOfPredicate(predicates);
            return new FilteredSet(prev.unfiltered, combined);
        }

        return new FilteredSet(Objects.requireNonNull(set), second);
    }
    */

    /**
     * The cast to T is erased, so any throwable, checked ones included, is rethrown without being
     * declared. The method never returns, and its RuntimeException return type lets callers write
     * throw sneakyThrow(e) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
