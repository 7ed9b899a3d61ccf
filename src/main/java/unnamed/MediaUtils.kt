/*
 * Gathers standalone helpers for a media download and playback app: parsers for font-family XML,
 * AC-3/E-AC-3 frame headers and MP4 box layouts, audio-file validation that throws
 * AudioFormatException for layouts it cannot play, and ReplayGain journal bookkeeping around
 * DownloadService state, plus assorted arithmetic and index checks. The ReplayGain path runs in
 * three steps. writeReplayGainJournal merges the service's entries, statuses and request-to-album
 * keys into a JSON journal under DownloadService.journalLock. refreshAlbumGain or
 * processReplayGainJournal then selects finished albums through collectCompletedAlbums.
 * runNativeAlbumGain hands those entries to the native analyser, and the journal is deleted once
 * that call succeeds. The integer tables at the top are shared by parseAc3Header and
 * computeFrameSize.
 */
@file:JvmName("MediaUtils")

package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.AtomicFile
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.view.Window
import androidx.media3.common.C
import com.cyrodex.welvanor.DownloadService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/* Left out of the build: an unidentified library's flag (nothing reads it, and DownloadWidgetHelpers.kt declares the same top-level name in this package)
@JvmField
var initialized = false
*/

@JvmField
var counter = 0

/**
 * Indexed by the 2-bit E-AC-3 block-count code. Code 3 gives 6 blocks, and at 256 samples per
 * block that makes 1536 samples per frame.
 */
@JvmField
val audioBlockCounts = intArrayOf(1, 2, 3, 6)

/**
 * Indexed by a 2-bit sample-rate code in the range 0..2. Code 3 has no entry here, so
 * parseAc3Header and computeFrameSize handle it before indexing.
 */
@JvmField
val sampleRates = intArrayOf(48000, 44100, 32000)

/**
 * Used only when the E-AC-3 sample-rate code is 3. The next 2 bits index this table, and the block
 * count is then fixed at 6.
 */
@JvmField
val halfSampleRates = intArrayOf(24000, 22050, 16000)

/**
 * Indexed by the 3-bit audio coding mode, with one more channel added when the LFE bit is set. For
 * example, mode 7 gives 5 channels, or 6 with LFE.
 */
@JvmField
val channelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

/**
 * Indexed by half the 6-bit AC-3 frame-size code, giving valid indices 0..18. parseAc3Header
 * multiplies the value by 1000 to get bit/s, and computeFrameSize scales it by the sample rate.
 */
@JvmField
val bitratesKbps = intArrayOf(
    32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224,
    256, 320, 384, 448, 512, 576, 640,
)

/**
 * Holds the 44.1 kHz frame sizes per bitrate index, in halves. computeFrameSize adds one for odd
 * frame-size codes and then doubles the value.
 */
@JvmField
val frameSizes44k = intArrayOf(
    69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487,
    557, 696, 835, 975, 1114, 1253, 1393,
)

/* Left out of the build: an unidentified library's marker
@JvmField
val defaultMarker = Marker(7.toByte())
*/

/* Left out of the build: an unidentified library's error helper
@JvmField
val errorsInstance = Errors(0.toByte())
*/

// Brands accepted as compatible in an ftyp box.
@JvmField
val KNOWN_BRANDS = intArrayOf(
    1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
    1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
    862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
    1297305174, 1684175153, 1769172332, 1885955686,
)

/* Left out of the build: an unidentified library's lock (nothing takes it, and DownloadWidgetHelpers.kt declares the same top-level name in this package)
@JvmField
val lock = Any()
*/

/**
 * Copies taskStatuses and then overwrites each active task's key with its current status, so live
 * tasks win over recorded ones. Both the copy and the overlay run while holding the activeTasks
 * monitor, which keeps the list stable during iteration.
 */
internal fun snapshotEntries(service: DownloadService): LinkedHashMap<String, String> {
    return synchronized(service.items) {
        LinkedHashMap(service.statuses).apply {
            for (item in service.items) {
                put(item.id, item.status)
            }
        }
    }
}

/* Left out of the build: androidx.core (FontResourcesParserCompat)
/**
 * Reads one font-family element from a resource XML. If the family has both a provider authority
 * and a provider package, it returns a ProviderFontFamily built from fallback children or from
 * query attributes. Otherwise it returns a FontFilesFamily built from font children. It returns
 * null when no usable request or font is found, and it throws XmlPullParserException for an empty
 * document or a fallback without a query.
 */
@Throws(IOException::class, XmlPullParserException::class)
internal fun parseFontFamily(parser: XmlResourceParser, resources: Resources): FontFamilyEntry? {
    // Skips text and other events until the first START_TAG (event 2). Reaching END_DOCUMENT
    // (event 1) first means the document has no element at all.
    while (true) {
        when (parser.next()) {
            2 -> break
            1 -> throw XmlPullParserException("No start tag found")
        }
    }
    parser.require(XmlPullParser.START_TAG, null, "font-family")
    if (parser.name == "font-family") {
        // Attribute indices follow the order of FontStyleables.family. The fetch strategy defaults
        // to 1 and the fetch timeout to 500 when they are absent.
        val attributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.family)
        val authority = attributes.getString(0)
        val providerPackage = attributes.getString(5)
        val query = attributes.getString(6)
        val secondQuery = attributes.getString(2)
        val certificatesId = attributes.getResourceId(1, 0)
        val fetchStrategy = attributes.getInteger(3, 1)
        val fetchTimeout = attributes.getInteger(4, 500)
        val familyLabel = attributes.getString(7)
        // The TypedArray is recycled before any child is parsed, so every attribute value needed
        // later is read into a local first.
        attributes.recycle()
        if (authority != null && providerPackage != null) {
            // Downloadable font served by a font provider.
            val certificates = readResourceCertificates(resources, certificatesId)
            val requests = ArrayList<FontQuery>()
            // Reads until the family's own END_TAG. Any nested element that is not a fallback is
            // consumed whole by skipElement, so its children are never mistaken for siblings.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    if (parser.name == "fallback") {
                        val fallbackAttributes =
                            resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.fallback)
                        val request: FontQuery
                        try {
                            val fallbackQuery = fallbackAttributes.getString(0)
                            val systemFontName = fallbackAttributes.getString(1)
                            val variationSettings = fallbackAttributes.getString(2)
                            if (fallbackQuery == null) {
                                throw XmlPullParserException("query attribute must be set in fallback element")
                            }
                            // Consumes everything inside the fallback element up to its END_TAG,
                            // so the outer loop resumes at the next sibling.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipElement(parser)
                            }
                            request = FontQuery(
                                authority, providerPackage, fallbackQuery, certificates,
                                systemFontName, variationSettings,
                            )
                        } finally {
                            // Recycles in finally, so the attribute array is released even when
                            // the missing-query exception propagates.
                            fallbackAttributes.recycle()
                        }
                        requests.add(request)
                    } else {
                        skipElement(parser)
                    }
                }
            }
            // Fallback children take precedence. The family's own query attributes are used only
            // when no fallback was found; the second query is added after the first.
            if (requests.isNotEmpty()) {
                return ProviderFontFamily(requests, fetchStrategy, fetchTimeout, familyLabel)
            }
            if (query != null) {
                requests.add(FontQuery(authority, providerPackage, query, certificates, null, null))
                if (secondQuery != null) {
                    requests.add(FontQuery(authority, providerPackage, secondQuery, certificates, null, null))
                }
                return ProviderFontFamily(requests, fetchStrategy, fetchTimeout, familyLabel)
            }
            // Reached when a provider family has neither fallbacks nor a query; the caller gets
            // null if Errors.invalid returns.
            Errors.invalid("The provider font XML requires query attribute or fallback children.")
            return null
        }
        // Family made of bundled font files.
        val fonts = ArrayList<FontFileEntry>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                if (parser.name == "font") {
                    val fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.font)
                    // Each property reads the higher attribute slot when it is present and falls
                    // back to the lower one. For example, weight comes from slot 8, else slot 1,
                    // defaulting to 400. Italic is true only when the value is exactly 1.
                    val weight = fontAttributes.getInt(if (fontAttributes.hasValue(8)) 8 else 1, 400)
                    val italic = 1 == fontAttributes.getInt(if (fontAttributes.hasValue(6)) 6 else 2, 0)
                    val ttcIndexAttribute = if (fontAttributes.hasValue(9)) 9 else 3
                    val variationSettings = fontAttributes.getString(if (fontAttributes.hasValue(7)) 7 else 4)
                    val ttcIndex = fontAttributes.getInt(ttcIndexAttribute, 0)
                    val fontAttribute = if (fontAttributes.hasValue(5)) 5 else 0
                    // The resource id and the file name come from the same attribute slot, so one
                    // of them may be 0 or null depending on how that attribute was written.
                    val resourceId = fontAttributes.getResourceId(fontAttribute, 0)
                    val fileName = fontAttributes.getString(fontAttribute)
                    fontAttributes.recycle()
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipElement(parser)
                    }
                    fonts.add(FontFileEntry(fileName, weight, italic, variationSettings, ttcIndex, resourceId))
                    continue
                }
                skipElement(parser)
            }
        }
        // A bundled family with no font children yields null instead of an empty family.
        if (fonts.isEmpty()) {
            return null
        }
        return FontFilesFamily(fonts.toTypedArray())
    }
    skipElement(parser)
    return null
}
*/

/* Left out of the build: Media3 (Ac3Util)
/**
 * Parses an AC-3 or E-AC-3 sync frame header starting at the reader's current bit position. It
 * returns the MIME type, channel count, sample rate, frame size in bytes, samples per frame and
 * bitrate. Many fields are skipped only so that later flags line up with the bitstream, and the
 * reader is left after the last field read.
 */
internal fun parseAc3Header(bitReader: BitReader): AudioFormatInfo {
    // Records the absolute bit position (bytes × 8 + bits) so the reader can rewind after peeking
    // at the stream id.
    val frameStart = (bitReader.byteOffset shl 3) + bitReader.bitOffset

    // Peeks at the 5-bit field at bit 40 to choose the syntax, then rewinds so both branches parse
    // from the frame start.
    bitReader.skipBits(40)
    // Values above 10 select the E-AC-3 syntax.
    val isEac3 = bitReader.readBits(5) > 10
    bitReader.setPosition(frameStart)

    var streamType = -1
    val sampleRate: Int
    val frameSize: Int
    val frameCount: Int
    val mimeType: String?
    val channelCount: Int
    val bitrate: Int

    if (isEac3) {
        bitReader.skipBits(16)
        // Reads the 2-bit stream type. Value 3 leaves streamType at -1, which matches none of the
        // later type checks.
        when (bitReader.readBits(2)) {
            0 -> streamType = 0
            1 -> streamType = 1
            2 -> streamType = 2
        }
        bitReader.skipBits(3)
        // The 11-bit field holds the frame length in 16-bit words minus one. For example, a field
        // value of 767 gives (767 + 1) × 2 = 1536 bytes.
        frameSize = (bitReader.readBits(11) + 1) shl 1
        val sampleRateCode = bitReader.readBits(2)
        val numBlocksCode: Int
        val numBlocks: Int
        // Sample-rate code 3 switches to the halved rates and forces 6 blocks, and numBlocksCode
        // is set to 3 so the later checks treat the frame like a 6-block one.
        if (sampleRateCode == 3) {
            sampleRate = halfSampleRates[bitReader.readBits(2)]
            numBlocksCode = 3
            numBlocks = 6
        } else {
            numBlocksCode = bitReader.readBits(2)
            numBlocks = audioBlockCounts[numBlocksCode]
            sampleRate = sampleRates[sampleRateCode]
        }
        frameCount = numBlocks shl 8
        // Computes bits per frame over samples per frame, scaled by the rate: bytes × 8 × rate /
        // (blocks × 256) simplifies to bytes × rate / (blocks × 32). For example, 1536 bytes at
        // 48000 Hz with 6 blocks gives 1536 × 48000 / 192 = 384000 bit/s.
        bitrate = frameSize * sampleRate / (numBlocks shl 5)
        val audioConfigScratch = bitReader.readBits(3)
        val lfe = bitReader.readBit()
        channelCount = channelCounts[audioConfigScratch] + (if (lfe) 1 else 0)
        bitReader.skipBits(10)
        if (bitReader.readBit()) bitReader.skipBits(8)
        if (audioConfigScratch == 0) {
            bitReader.skipBits(5)
            if (bitReader.readBit()) bitReader.skipBits(8)
        }
        // Only dependent streams (type 1) may carry the 16-bit field guarded by this flag.
        if (streamType == 1 && bitReader.readBit()) bitReader.skipBits(16)
        // Skips the optional mixing metadata. None of these values feeds the result, but each skip
        // must match the bitstream layout or the JOC check at the end reads the wrong bits.
        if (bitReader.readBit()) {
            if (audioConfigScratch > 2) bitReader.skipBits(2)
            if ((audioConfigScratch and 0x01) != 0 && audioConfigScratch > 2) bitReader.skipBits(6)
            if ((audioConfigScratch and 0x04) != 0) bitReader.skipBits(6)
            if (lfe && bitReader.readBit()) bitReader.skipBits(5)
            if (streamType == 0) {
                if (bitReader.readBit()) bitReader.skipBits(6)
                if (audioConfigScratch == 0 && bitReader.readBit()) bitReader.skipBits(6)
                if (bitReader.readBit()) bitReader.skipBits(6)
                val mixDefineActive = bitReader.readBits(2)
                if (mixDefineActive == 1) {
                    bitReader.skipBits(5)
                } else if (mixDefineActive == 2) {
                    bitReader.skipBits(12)
                } else if (mixDefineActive == 3) {
                    val mixDefineLength = bitReader.readBits(5)
                    if (bitReader.readBit()) {
                        bitReader.skipBits(5)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) bitReader.skipBits(4)
                        if (bitReader.readBit()) {
                            if (bitReader.readBit()) bitReader.skipBits(4)
                            if (bitReader.readBit()) bitReader.skipBits(4)
                        }
                    }
                    if (bitReader.readBit()) {
                        bitReader.skipBits(5)
                        if (bitReader.readBit()) {
                            bitReader.skipBits(7)
                            if (bitReader.readBit()) bitReader.skipBits(8)
                        }
                    }
                    // Skips the variable-length mix definition of (length + 2) bytes and then
                    // aligns to a byte. For example, a length of 3 skips 40 bits.
                    bitReader.skipBits((mixDefineLength + 2) shl 3)
                    bitReader.byteAlign()
                }
                if (audioConfigScratch < 2) {
                    if (bitReader.readBit()) bitReader.skipBits(14)
                    if (audioConfigScratch == 0 && bitReader.readBit()) bitReader.skipBits(14)
                }
                if (bitReader.readBit()) {
                    if (numBlocksCode == 0) {
                        bitReader.skipBits(5)
                    } else {
                        for (i in 0 until numBlocks) {
                            if (bitReader.readBit()) bitReader.skipBits(5)
                        }
                    }
                }
            }
        }
        // Skips the optional informational metadata, whose size depends on the coding mode and on
        // whether the sample-rate code was below 3.
        if (bitReader.readBit()) {
            bitReader.skipBits(5)
            if (audioConfigScratch == 2) bitReader.skipBits(4)
            if (audioConfigScratch >= 6) bitReader.skipBits(2)
            if (bitReader.readBit()) bitReader.skipBits(8)
            if (audioConfigScratch == 0 && bitReader.readBit()) bitReader.skipBits(8)
            if (sampleRateCode < 3) bitReader.skipBit()
        }
        if (streamType == 0 && numBlocksCode != 3) bitReader.skipBit()
        if (streamType == 2 && (numBlocksCode == 3 || bitReader.readBit())) bitReader.skipBits(6)
        // The JOC type is chosen only when a flag is set, a 6-bit field equals 1 and an 8-bit
        // field equals 1. Evaluation stops at the first failed test, so fewer bits are consumed
        // when an early test fails.
        mimeType = if (bitReader.readBit() && bitReader.readBits(6) == 0x01 && bitReader.readBits(8) == 0x01) {
            "audio/eac3-joc"
        } else {
            "audio/eac3"
        }
    } else {
        // The AC-3 branch skips 32 bits of sync word and CRC to reach the 2-bit sample-rate code.
        bitReader.skipBits(32)
        val fscod = bitReader.readBits(2)
        mimeType = if (fscod == 3) null else "audio/ac3"
        val frmsizecod = bitReader.readBits(6)
        // Half the 6-bit code indexes the bitrate table. For example, code 20 gives index 10,
        // which is 192 kbps, or 192000 bit/s.
        bitrate = bitratesKbps[frmsizecod / 2] * 1000
        frameSize = computeFrameSize(fscod, frmsizecod)
        bitReader.skipBits(8)
        val audioConfigScratch = bitReader.readBits(3)
        if (audioConfigScratch and 0x01 != 0 && audioConfigScratch != 1) bitReader.skipBits(2)
        if (audioConfigScratch and 0x04 != 0) bitReader.skipBits(2)
        if (audioConfigScratch == 2) bitReader.skipBits(2)
        sampleRate = if (fscod < 3) sampleRates[fscod] else streamType
        channelCount = channelCounts[audioConfigScratch] + (if (bitReader.readBit()) 1 else 0)
        // AC-3 frames always carry 6 blocks of 256 samples, giving 1536.
        frameCount = 1536
    }
    return AudioFormatInfo(mimeType, channelCount, sampleRate, frameSize, frameCount, bitrate)
}
*/

/**
 * Maps android.media.AudioFormat encodings, and Media3's big-endian ones, to bits per sample; float
 * counts as 32. Any encoding not listed gives null.
 */
internal fun encodingToBitDepthOrNull(encoding: Int): Int? = when (encoding) {
    AudioFormat.ENCODING_PCM_16BIT, C.ENCODING_PCM_16BIT_BIG_ENDIAN -> 16
    AudioFormat.ENCODING_PCM_8BIT -> 8
    AudioFormat.ENCODING_PCM_FLOAT -> 32
    AudioFormat.ENCODING_PCM_24BIT_PACKED -> 24
    AudioFormat.ENCODING_PCM_32BIT -> 32
    C.ENCODING_PCM_24BIT_BIG_ENDIAN -> 24
    C.ENCODING_PCM_32BIT_BIG_ENDIAN -> 32
    else -> null
}

/**
 * Covers only the 16-, 24- and 32-bit integer encodings. Float and every other encoding give 0,
 * which validatePcmFormat then rejects as format_unsupported.
 */
internal fun encodingToBitDepth(encoding: Int): Int = when (encoding) {
    2 -> 16
    21 -> 24
    22 -> 32
    else -> 0
}

/**
 * Returns normally only for audio this code accepts and throws AudioFormatException otherwise. A
 * FLAC header found in the first 42 bytes is checked directly. Any other file is opened with
 * MediaExtractor: its first audio track must be raw PCM with accepted channels and depth, or a
 * compressed MIME type listed in AudioFormatUtil.
 */
@Throws(IOException::class, AudioFormatException::class)
internal fun validateAudioFile(path: String) {
    val header = readFileHeader(path)

    val flacInfo = AudioUtils.probe(header)

    if (flacInfo != null) {
        // The FLAC parser returns a triple of numbers in the order sample rate, channels, bits per
        // sample, which is unpacked here.
        val sampleRate = (flacInfo.first as Number).toInt()
        val channels = (flacInfo.second as Number).toInt()
        val bitsPerSample = (flacInfo.third as Number).toInt()
        validatePcmFormat(AudioFormat2("FLAC", sampleRate, bitsPerSample, channels, false), channels, bitsPerSample)
        return
    }

    val extractor = MediaExtractor()

    try {
        // The input stream is closed as soon as setDataSource returns. The extractor itself is
        // released in the finally block whatever happens.
        FileInputStream(path).use { inputStream -> extractor.setDataSource(inputStream.fd) }
        val trackIndex = findAudioTrack(extractor)
        val format = extractor.getTrackFormat(trackIndex)
        val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()

        if (mime == MediaFormat.MIMETYPE_AUDIO_RAW) {
            val sampleRate = AudioUtils.readInteger(format, MediaFormat.KEY_SAMPLE_RATE)
            val channelCount = AudioUtils.readInteger(format, MediaFormat.KEY_CHANNEL_COUNT)
            val encoding = AudioUtils.readInteger(format, MediaFormat.KEY_PCM_ENCODING)
            // The float label only changes the error text. A float encoding maps to bit depth 0
            // and is always rejected.
            val formatName = if (encoding == AudioFormat.ENCODING_PCM_FLOAT) "PCM float" else "PCM"
            validatePcmFormat(
                AudioFormat2(formatName, sampleRate, encodingToBitDepth(encoding), channelCount, false),
                channelCount,
                encodingToBitDepth(encoding),
            )
        } else {
            // A MIME type must appear in one of the two lists. Membership in the secondary list is
            // reported through the flag set in createUnsupportedFormatError.
            if (mime !in AudioFormatUtil.LOSSLESS_MIME_TYPES && mime !in AudioFormatUtil.PASSTHROUGH_MIME_TYPES) {
                throw createUnsupportedFormatError(format, mime)
            }

            AudioUtils.probeFormat(format, mime).first as AudioFormat2
        }
    } finally {
        // Failures while releasing the extractor are ignored.
        runCatching { extractor.release() }
    }
}

/* Left out of the build: androidx.exifinterface (HEIF metadata)
internal fun readHeifMetadata(
    metadata: ImageMetadata,
    extractor: MediaExtractor,
) {
    try {
        var rotationDegrees = 0
        for (trackIndex in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith("image/")) {
                if (format.containsKey("rotation-degrees")) {
                    rotationDegrees = format.getInteger("rotation-degrees")
                }
                var imageWidth = metadata.sourceWidth
                var imageHeight = metadata.sourceHeight
                // Swaps the dimensions for quarter turns so the metadata describes the displayed
                // image. For example, 4000×3000 rotated by 90 becomes 3000×4000.
                if (rotationDegrees == 90 || rotationDegrees == 270) {
                    imageWidth = imageHeight.also { imageHeight = imageWidth }
                }
                metadata.width = imageWidth
                metadata.height = imageHeight
                metadata.rotationDegrees = rotationDegrees
                break
            }
        }
    } catch (e: Exception) {
        Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
    }
}
*/

/* Left out of the build: androidx.core (FontResourcesParserCompat)
/**
 * Reads the certificate sets referenced by a font family. An id of 0 or an empty array gives an
 * empty list. If the first entry is a reference, each non-zero entry names its own string array
 * and becomes one set. Otherwise the array itself is the single set. Every string is
 * Base64-decoded.
 */
internal fun readResourceCertificates(resources: Resources, certificatesId: Int): List<List<ByteArray>> {
    if (certificatesId == 0) return Collections.emptyList()
    val typedArray = resources.obtainTypedArray(certificatesId)
    try {
        if (typedArray.length() == 0) return Collections.emptyList()
        val result = mutableListOf<List<ByteArray>>()
        if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
            for (i in 0 until typedArray.length()) {
                val certId = typedArray.getResourceId(i, 0)
                if (certId != 0) {
                    val sig = resources.getStringArray(certId)
                    result.add(sig.map { Base64.decode(it, Base64.DEFAULT) })
                }
            }
        } else {
            val sig = resources.getStringArray(certificatesId)
            result.add(sig.map { Base64.decode(it, Base64.DEFAULT) })
        }
        return result
    } finally {
        typedArray.recycle()
    }
}
*/

/**
 * Returns a buffer that is always 42 bytes. Reading loops because a single read may return fewer
 * bytes, and a shorter file leaves the tail zeroed.
 */
internal fun readFileHeader(path: String): ByteArray {
    val headerBuffer = ByteArray(42)
    FileInputStream(path).use { stream ->
        var offset = 0
        while (offset < headerBuffer.size) {
            val read = stream.read(headerBuffer, offset, headerBuffer.size - offset)
            if (read <= 0) break
            offset += read
        }
    }
    return headerBuffer
}

/**
 * Returns null when the journal file is absent, and also on any read or JSON error, which is
 * logged as a warning.
 */
internal fun readReplayGainJournal(service: DownloadService, journalFile: AtomicFile): JSONObject? {
    return try {
        if (!journalFile.baseFile.exists()) return null
        val json = journalFile.openRead().bufferedReader().use { reader -> reader.readText() }
        JSONObject(json)
    } catch (e: Exception) {
        DownloadLog.warn("Failed to merge native ReplayGain journal: ", e.message, "DownloadService")
        null
    }
}

/* Left out of the build: an unidentified library's tree nodes
/**
 * Merges the nodes named by groups into the accumulator. With no accumulator, one group returns
 * its mapped node directly (null if the key is unmapped), and several groups produce a new
 * TreeNode holding each mapped node. With an accumulator, the mapped nodes are added to it and it
 * is returned. If both the accumulator and groups are null, or groups is empty, the accumulator is
 * returned as is.
 */
internal fun combineGroups(
    accumValue: TreeNode?,
    groups: Array<String>?,
    map: Map<String, TreeNode>,
): TreeNode? {
    if (accumValue == null) {
        if (groups == null) return null
        // No accumulator yet.
        if (groups.size == 1) {
            // Only one group, use that directly.
            return map[groups[0]]
        } else if (groups.size > 1) {
            // More than one group, aggregate.
            val acc = TreeNode()
            for (group in groups) {
                acc.add(map[group])
            }
            return acc
        }
    } else if (groups != null) {
        if (groups.size == 1) {
            accumValue.add(map[groups[0]])
        } else if (groups.size > 1) {
            groups.forEach { group -> accumValue.add(map[group]) }
        }
    }
    return accumValue
}
*/

internal fun throwIfCancelled(cancelCheck: com.welvanor.backend.RequestLease) {
    if (cancelCheck.isCancelled()) {
        error("Native data job cancelled")
    }
}

/**
 * Multiplies two longs and clamps the result to MIN_VALUE or MAX_VALUE on overflow. It adds up the
 * leading zeros and leading ones of both operands: above 65 the product surely fits, below 64 it
 * surely overflows, and 64 or 65 is settled by dividing back. For example, 2^32 × 2^32 gives 31 +
 * 0 + 31 + 0 = 62, which saturates to MAX_VALUE. For 3 × 5 the count is 62 + 0 + 61 + 0 = 123, so
 * the product is returned directly.
 */
internal fun saturatedMultiply(left: Long, right: Long): Long {
    val leftLeadingZeros = left.countLeadingZeroBits()
    val leftLeadingOnes = left.inv().countLeadingZeroBits() + leftLeadingZeros
    val bothLeadingZeros = right.countLeadingZeroBits() + leftLeadingOnes
    val bothLeadingOnes = right.inv().countLeadingZeroBits() + bothLeadingZeros
    if (bothLeadingOnes > 65) {
        // The product has at least 66 zeros, so it can't possibly overflow.
        return left * right
    }
    // (left xor right) ushr 63 is 1 when the signs differ, and MAX_VALUE + 1 wraps to MIN_VALUE. A
    // negative true product therefore saturates low and a positive one saturates high.
    val signReferenceOverflow = Long.MAX_VALUE + (left xor right ushr 63) // either MAX_VALUE or MIN_VALUE
    if (bothLeadingOnes < 64 ||
        (left < 0 && right == Long.MIN_VALUE)
    ) {
        return signReferenceOverflow
    }
    // Otherwise verify the product by dividing it back.
    val product = left * right
    // The left == 0 test guards the division. Otherwise a quotient that differs from right shows
    // the product wrapped.
    if (left == 0L || product / left == right) {
        return product
    }
    return signReferenceOverflow
}

/* Left out of the build: androidx.core (WindowCompat system bars)
/**
 * On API 35 and 30 or newer the work is delegated to DecorFitsCompat. On older versions, hidden
 * clears the three layout-stable and extend-under-bars flags on the decor view and false sets
 * them; the other visibility bits are preserved.
 */
internal fun setSystemBarsHidden(window: android.view.Window, hidden: Boolean) {
    if (android.os.Build.VERSION.SDK_INT >= 35) {
        DecorFitsCompat.applyApi35(window, hidden)
    } else if (android.os.Build.VERSION.SDK_INT >= 30) {
        DecorFitsCompat.applyApi30(window, hidden)
    } else {
        @Suppress("DEPRECATION")
        val decor = window.decorView
        @Suppress("DEPRECATION")
        val sysFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        @Suppress("DEPRECATION")
        if (hidden) decor.systemUiVisibility = decor.systemUiVisibility and sysFlags.inv()
        else decor.systemUiVisibility = decor.systemUiVisibility or sysFlags
    }
}
*/

/**
 * Opens the media output settings panel for this app. Only an activity from a system or
 * updated-system app is launched, with the intent pinned to that package by setPackage. Returns
 * false when no such activity resolves.
 */
internal fun openMediaOutputSettings(context: android.content.Context): Boolean {
    val intent = Intent()
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setAction("com.android.settings.panel.action.MEDIA_OUTPUT")
        .putExtra("com.android.settings.panel.extra.PACKAGE_NAME", context.packageName)
    val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
    for (info in resolveInfos) {
        val ai = info.activityInfo?.applicationInfo ?: continue
        if (ai.flags and (
                android.content.pm.ApplicationInfo.FLAG_SYSTEM or
                android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
            ) == 0
        ) continue
        intent.setPackage(ai.packageName)
        context.startActivity(intent)
        return true
    }
    return false
}

/* Left out of the build: androidx.core (FontResourcesParserCompat)
/**
 * Precondition: the parser is positioned on a START_TAG. Depth counts nested start and end tags,
 * and the method returns right after the matching END_TAG is consumed.
 */
@Throws(IOException::class, XmlPullParserException::class)
internal fun skipElement(parser: XmlResourceParser) {
    var depth = 1
    while (depth > 0) {
        when (parser.next()) {
            XmlPullParser.START_TAG -> depth++
            XmlPullParser.END_TAG -> depth--
        }
    }
}
*/

/* Left out of the build: Media3 (Mp4 Sniffer)
@Throws(IOException::class)
internal fun parseMp4Boxes(input: SniffInput, forward: Boolean): SniffResult? {
    val inputLength = input.getLength()
    // An unknown length (-1) or a longer input limits the initial window to 4096 bytes.
    var bytesToSearch = (if (inputLength != -1L && inputLength <= 4096L) inputLength else 4096L).toInt()
    val buffer = ParsableBytes(64)
    var bytesSearched = 0
    var foundGoodFileType = false
    var isFragmented = false
    // Box types are four-character codes read as big-endian ints.
    while (true) {
        if (bytesSearched < bytesToSearch) {
            buffer.reset(8)
            if (input.peekFully(buffer.data, 0, 8, true)) {
                // Each header is a 32-bit unsigned size followed by a 32-bit type, read
                // big-endian.
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val headerSize: Int
                if (atomSize == 1L) {
                    // 64-bit extended size follows the type.
                    input.peekFully(buffer.data, 8, 8)
                    headerSize = 16
                    buffer.setLimit(16)
                    atomSize = buffer.readUnsignedLongToLong()
                } else {
                    if (atomSize == 0L) {
                        // A zero size extends to the end of the input.
                        val endPosition = input.getLength()
                        if (endPosition != -1L) {
                            // Counts the rest of the input from the peek position plus the 8
                            // header bytes already peeked. For example, a length of 1000 with the
                            // peek position at 108 gives 900.
                            atomSize = endPosition - input.getPeekPosition() + 8L
                        }
                    }
                    headerSize = 8
                }
                val headerSizeLong = headerSize.toLong()
                // A size smaller than its header is an error, except for the 'free' type with an
                // 8-byte header, which is treated as an empty box.
                if (atomSize < headerSizeLong) {
                    // 'free'
                    if (atomType != 1718773093 || headerSize != 8) {
                        return BoxSizeTooSmall(atomSize, atomType, headerSize)
                    }
                    atomSize = headerSizeLong
                }
                // bytesSearched counts every byte peeked so far and is compared against the
                // window.
                bytesSearched += headerSize
                // 'moov' or 'udta'
                if (atomType == 1836019574 || atomType == 1970628964) {
                    // Extends the window by the box size, capped at the input length. The 'moov'
                    // box continues immediately so its children are read next, while 'udta' falls
                    // through and may have its payload skipped below.
                    bytesToSearch += atomSize.toInt()
                    if (inputLength != -1L && bytesToSearch > inputLength) {
                        bytesToSearch = inputLength.toInt()
                    }
                    if (atomType == 1836019574) {
                        continue
                    }
                }
                // 'trak', 'mdia' or 'minf'
                if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                    // Container boxes continue without skipping, so the loop descends into their
                    // children.
                    continue
                }
                // 'moof' or 'mvex'
                if (atomType == 1836019558 || atomType == 1836475768) {
                    // Any fragment box ends the scan right away, because fragmentation is all that
                    // matters from here on.
                    isFragmented = true
                    break
                }
                // 'mdat'
                if (atomType == 1835295092) {
                    foundGoodFileType = true
                }
                // 'stbl'
                if ((atomType != 1937007212 || atomSize <= 1000000L) &&
                    bytesSearched + atomSize - headerSizeLong < bytesToSearch
                ) {
                    val atomDataSize = (atomSize - headerSizeLong).toInt()
                    bytesSearched += atomDataSize
                    // 'ftyp'
                    if (atomType == 1718909296) {
                        // An ftyp payload needs at least 8 bytes: a 4-byte major brand and a
                        // 4-byte minor version.
                        if (atomDataSize < 8) {
                            return BoxSizeTooSmall(atomDataSize.toLong(), atomType, 8)
                        }
                        buffer.reset(atomDataSize)
                        input.peekFully(buffer.data, 0, atomDataSize)
                        val majorBrand = buffer.readInt()
                        // A brand matches either when its upper three bytes equal the fixed value
                        // or when it appears in KNOWN_BRANDS.
                        if (majorBrand ushr 8 == 3368816 || majorBrand in KNOWN_BRANDS) {
                            foundGoodFileType = true
                        }
                        buffer.skipBytes(4)
                        // Bytes left after the brand and version, divided by 4, give the
                        // compatible brand count. For example, a 24-byte payload gives (24 - 8) /
                        // 4 = 4.
                        val compatibleBrandsCount = buffer.bytesLeft() / 4
                        val compatibleBrands: IntArray?
                        if (!foundGoodFileType && compatibleBrandsCount > 0) {
                            compatibleBrands = IntArray(compatibleBrandsCount)
                            for (i in 0 until compatibleBrandsCount) {
                                val brand = buffer.readInt()
                                compatibleBrands[i] = brand
                                if (brand ushr 8 == 3368816 || brand in KNOWN_BRANDS) {
                                    foundGoodFileType = true
                                    break
                                }
                            }
                        } else {
                            compatibleBrands = null
                        }
                        if (!foundGoodFileType) {
                            return UnsupportedBrands(compatibleBrands, majorBrand)
                        }
                    } else if (atomDataSize != 0) {
                        // Skips the payload of every other box by advancing the peek position, so
                        // the next iteration reads the following sibling header.
                        input.advancePeekPosition(atomDataSize)
                    }
                    continue
                }
            }
        }
        // The loop ends when the window is used up, when the 8-byte peek reaches the end, or when
        // a payload does not fit.
        break
    }
    if (!foundGoodFileType) {
        return MissingBrand.instance
    }
    // A mismatch between forward and whether fragment boxes were seen is reported with the kind
    // actually found.
    if (forward != isFragmented) {
        return if (isFragmented) FragmentationMismatch.fragmented else FragmentationMismatch.notFragmented
    }
    return null
}
*/

/**
 * Stores the low 32 bits of value little-endian and drops any higher bits. For example, 0x01020304
 * becomes 04 03 02 01.
 */
internal fun writeUint32LE(value: Long, offset: Int, array: ByteArray) {
    var v = value
    for (i in 0 until 4) {
        array[offset + i] = (v and 0xFF).toByte()
        v = v shr 8
    }
}

/**
 * Moves the buffer's position and limit to the range described by info and leaves the position at
 * offset + size. Callers that reuse the buffer must reset both.
 */
internal fun readBufferBytes(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray {
    buffer.position(info.offset)
    buffer.limit(info.offset + info.size)
    val bytes = ByteArray(info.size)
    buffer.get(bytes)
    return bytes
}

/* Left out of the build: kotlinx-coroutines (DebugStrings)
/**
 * Awaiting continuations supply their own toString. Others render as their string form plus the
 * identity hash, falling back to the class name when toString throws.
 */
internal fun continuationToString(continuation: Continuation<*>): String =
    if (continuation is AwaitContinuation<*>) continuation.toString()
    else runCatching { "$continuation@${continuation.identityHexString()}" }.getOrElse {
        continuation.javaClass.name + '@' + continuation.identityHexString()
    }
*/

/**
 * Builds the unsupported-format exception with bit depth 0 and with the sample rate and channel
 * count read from the track. The last flag is true when the MIME type is in the secondary list.
 */
internal fun createUnsupportedFormatError(
    format: MediaFormat,
    mimeType: String,
): AudioFormatException {
    val formatLabel = AudioFormatUtil.mimeTypeToName(mimeType)
    return AudioFormatException(
        "format_unsupported",
        "Direct USB cannot decode $formatLabel",
        AudioFormat2(
            formatLabel,
            AudioUtils.readInteger(format, MediaFormat.KEY_SAMPLE_RATE),
            0,
            AudioUtils.readInteger(format, MediaFormat.KEY_CHANNEL_COUNT),
            mimeType in AudioFormatUtil.PASSTHROUGH_MIME_TYPES,
        ),
    )
}

/* Left out of the build: kotlinx-coroutines (internal undispatched start)
// Runs the block without dispatching, with the thread context of the given coroutine context installed.
internal suspend fun <T, V> callSuspendingBlock(
    context: CoroutineContext,
    value: V,
    countOrElement: Any?,
    block: suspend (V) -> T,
): T {
    // Installs the context's thread-local state before the block starts. The finally block
    // restores it as soon as this call returns, whether with a result or with the suspension
    // marker, so the state is never left installed across a suspension.
    val oldValue = ThreadContextUtil.updateThreadContext(context, countOrElement)
    try {
        // Starts the block on the current thread without a dispatcher.
        // UndispatchedFrameContinuation wraps the caller's continuation and is used when the block
        // resumes later.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            block.startCoroutineUninterceptedOrReturn(value, UndispatchedFrameContinuation(context, continuation))
        }
    } finally {
        ThreadContextUtil.restoreThreadContext(context, oldValue)
    }
}
*/

/**
 * Returns true without calling native code when there are 0 or 1 entries. Otherwise it sends the
 * entries as a JSON string and reports the reply's success field, which defaults to false. Any
 * exception is logged and counts as failure.
 */
internal fun runNativeAlbumGain(service: DownloadService, groups: JSONArray): Boolean {
    if (groups.length() <= 1) return true
    return try {
        val json = NativeReplayGain.instance.computeAlbumGain(service, groups.toString())
        JSONObject(json).optBoolean("success", false)
    } catch (e: Exception) {
        DownloadLog.warn("Native album ReplayGain failed: ", e.message, "DownloadService")
        false
    }
}

@Throws(JSONException::class)
internal fun refreshAlbumGain(service: DownloadService) {
    // Copies each entry through a toString round trip under the lock, so later changes to the
    // service's list or objects cannot affect this run.
    val immutableEntries = synchronized(service.replayGainEntries) {
        val entries = service.replayGainEntries
        ArrayList<JSONObject>(entries.size).apply {
            for (e in entries) {
                add(JSONObject(e.toString()))
            }
        }
    }
    // Album gain needs at least two entries, so the method stops early otherwise.
    if (immutableEntries.size <= 1) return
    val statuses = snapshotEntries(service)
    val requestAlbumKeys = synchronized(service.requestAlbumKeys) {
        service.requestAlbumKeys.toMap()
    }
    val groups = collectCompletedAlbums(service, immutableEntries, statuses, requestAlbumKeys)
    // One qualifying entry or none is too few for an album; only the pending-status check runs
    // before returning.
    if (groups.length() <= 1) {
        hasPendingStatus(service, statuses)
        return
    }
    runNativeAlbumGain(service, groups)
}

/**
 * Persists the current ReplayGain state for later recovery. It returns at once when there are no
 * request-to-album keys. Otherwise it snapshots entries, statuses and keys, merges them over the
 * existing journal, and writes the result atomically to native_replaygain_journal.json.
 */
@Throws(JSONException::class)
internal fun writeReplayGainJournal(service: DownloadService) {
    val requestAlbumKeys = synchronized(service.requestAlbumKeys) {
        service.requestAlbumKeys.toMap()
    }
    if (requestAlbumKeys.isEmpty()) return
    val entries = synchronized(service.replayGainEntries) { ArrayList(service.replayGainEntries) }
    val statuses = snapshotEntries(service)
    // journalLock serializes this write with processReplayGainJournal, which reads, caches and
    // deletes the same file.
    synchronized(DownloadService.journalLock) {
        val journalFile = AtomicFile(File(service.filesDir, "native_replaygain_journal.json"))
        // The cached journal is preferred, and the file is read only when nothing is cached.
        // Merged keys from earlier runs survive because the existing maps are copied first.
        val existingJournal = service.replayGainJournal ?: readReplayGainJournal(service, journalFile)
        val mergedEntries =
            mergeJournalEntries(service, existingJournal?.optJSONArray("entries"), entries)
        val mergedRequestAlbumKeys =
            mergeJournalMap(service, existingJournal?.optJSONObject("request_album_keys"), requestAlbumKeys)
        val mergedStatuses =
            mergeJournalMap(service, existingJournal?.optJSONObject("statuses"), statuses)
        val journal =
            JSONObject()
                .put("run_id", service.runId)
                .put("updated_at", System.currentTimeMillis())
                .put("entries", mergedEntries)
                .put("request_album_keys", JSONObject(mergedRequestAlbumKeys))
                .put("statuses", JSONObject(mergedStatuses))
        // The cache is updated before the write, so it holds the new journal even if writing the
        // file fails.
        service.replayGainJournal = journal

        var stream: FileOutputStream? = null
        try {
            // finishWrite commits the new file atomically. On failure failWrite discards the
            // partial write. Ordinary exceptions are logged and swallowed, while other throwables
            // are rethrown after cleanup.
            stream = journalFile.startWrite()
            stream.write(journal.toString().toByteArray(Charsets.UTF_8))
            journalFile.finishWrite(stream)
        } catch (e: Exception) {
            Log.w("DownloadService", "Failed to write native ReplayGain journal: " + e.message)
            if (stream != null) journalFile.failWrite(stream)
        } catch (e: Throwable) {
            if (stream != null) journalFile.failWrite(stream)
            throw e
        }
    }
}

/* Left out of the build: Guava (Preconditions)
/**
 * Accepts an index in 0 until size and otherwise throws IndexOutOfBoundsException with a message
 * naming the failed bound. When size is negative and the index is not, Errors.invalid is called
 * instead and the function returns without throwing here.
 */
internal fun checkElementIndex(index: Int, size: Int): Unit {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
            if (index < 0) {
                Formats.lenient(arrayOf("index", index), "%s (%s) must not be negative")
            } else if (size < 0) {
                Errors.invalid(StringConcat.withInt(size, "negative size: ", StringBuilder(size.toString().length + 15)))
                return
            } else {
                Formats.lenient(arrayOf("index", index, size), "%s (%s) must be less than size (%s)")
            },
        )
    }
}
*/

/**
 * Wraps e with a message holding the canonical path and free space. If resolving the canonical
 * path throws, a fixed note replaces that detail.
 */
internal fun wrapInoperableFileError(file: File, e: IOException): IOException {
    return IOException(
        buildString {
            append("Inoperable file:")
            try {
                append(
                    " canonical[" + file.getCanonicalPath() + "] freeSpace[" + file.getFreeSpace() + "]",
                )
            } catch (ignored: IOException) {
                append(" failed to attach additional metadata")
            }
        },
        e,
    )
}

/* Left out of the build: Guava (Preconditions)
/**
 * A position may equal size, unlike an element index. For example, size 3 accepts 0..3.
 */
internal fun checkPositionIndex(index: Int, size: Int): Unit {
    if (index < 0 || index > size) {
        BoundsErrors.raise(badPositionIndexMessage("index", index, size))
    }
}
*/

/**
 * Inspects the parent directory's presence, type and permissions. In every case it returns the
 * exception built by wrapInoperableFileError with e as the cause.
 */
internal fun diagnoseFileError(file: File, e: IOException): IOException {
    val parentFile = file.getParentFile() ?: return wrapInoperableFileError(file, e)
    return when {
        !parentFile.exists() ->
            wrapInoperableFileError(file, e)
        parentFile.isFile ->
            when {
                !parentFile.canRead() ->
                    wrapInoperableFileError(file, e)
                !parentFile.canWrite() ->
                    wrapInoperableFileError(file, e)
                else ->
                    wrapInoperableFileError(file, e)
            }
        !parentFile.canRead() ->
            wrapInoperableFileError(file, e)
        !parentFile.canWrite() ->
            wrapInoperableFileError(file, e)
        else ->
            wrapInoperableFileError(file, e)
    }
}

/* Left out of the build: Guava (Preconditions)
/**
 * Valid when 0 ≤ start ≤ end ≤ size. The message names the first bound that fails. For example,
 * start 2 and end 1 with size 5 reports that end is less than start.
 */
internal fun checkRangeIndices(start: Int, end: Int, size: Int): Unit {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start < 0 || start > size) {
                badPositionIndexMessage("start index", start, size)
            } else if (end < 0 || end > size) {
                badPositionIndexMessage("end index", end, size)
            } else {
                Formats.lenient(arrayOf(end, start), "end index (%s) must not be less than start index (%s)")
            },
        )
    }
}
*/

/**
 * Returns the index of the first track whose MIME type starts with audio/. Throws
 * AudioFormatException when the file has no such track.
 */
internal fun findAudioTrack(extractor: MediaExtractor): Int = (0 until extractor.trackCount)
    .firstOrNull { trackIndex ->
        extractor.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME)
            ?.startsWith("audio/") == true
    }
    ?: throw AudioFormatException("format_unsupported", "No audio stream", null)

/* Left out of the build: Guava (Preconditions)
/**
 * Picks the message for a failed position check. A negative size calls Errors.invalid and yields
 * null if that call returns.
 */
internal fun badPositionIndexMessage(desc: String?, index: Int, size: Int): String? = when {
    index < 0 -> Formats.lenient(arrayOf(desc, index), "%s (%s) must not be negative")
    size < 0 -> {
        Errors.invalid(StringConcat.withInt(size, "negative size: ", StringBuilder(size.toString().length + 15)))
        null
    }
    else -> Formats.lenient(arrayOf(desc, index, size), "%s (%s) must not be greater than size (%s)")
}
*/

/**
 * Selects the entries of albums that are ready for album gain. It counts completed requests per
 * album and marks albums having any request in an incomplete status; a request with no recorded
 * status adds to neither. Entries missing album_key get an empty key and never qualify.
 */
internal fun collectCompletedAlbums(service: DownloadService,
    entries: ArrayList<JSONObject>,
    statuses: LinkedHashMap<String, String>,
    requestAlbumKeys: Map<String, String>
): JSONArray {
    val incompleteStatuses = BackendHelpers.incompleteStatuses
    val entryAlbumKeys = entries.map { entry -> entry.optString("album_key", "") }
    val incompleteRequestAlbumKeys = mutableSetOf<String>()
    val requestCountByAlbumKey = mutableMapOf<String, Int>()
    for ((requestKey, albumKey) in requestAlbumKeys) {
        val status = statuses[requestKey]
        if (status == "completed") {
            requestCountByAlbumKey[albumKey] = (requestCountByAlbumKey[albumKey] ?: 0) + 1
        } else if (status in incompleteStatuses) {
            incompleteRequestAlbumKeys.add(albumKey)
        }
    }

    // Only albums whose requests all completed and that have several entries are analysed together.
    val indices =
        entryAlbumKeys.indices
            .groupBy { index -> entryAlbumKeys[index] }
            .mapNotNull { (albumKey, albumIndices) ->
                if (
                    !albumKey.isBlank() &&
                    albumKey !in incompleteRequestAlbumKeys &&
                    albumIndices.size > 1 &&
                    requestCountByAlbumKey[albumKey] == albumIndices.size
                ) {
                    albumIndices
                } else {
                    null
                }
            }
            .flatMap { it }
    // Output order follows the first appearance of each album key, with entries grouped together
    // in their original order.
    return JSONArray().apply {
        for (index in indices) {
            put(entries[index])
        }
    }
}

/**
 * Same-signed operands with a sum of the opposite sign mean wraparound. For example,
 * Long.MAX_VALUE + 1 throws ArithmeticException.
 */
internal fun addExact(a: Long, b: Long): Long {
    val sum = a + b
    // assume the sum overflowed if a and b have the same sign but
    // sum does not.
    val overflow = a xor b >= 0 && a xor sum < 0
    if (overflow) throw ArithmeticException("overflow: checkedAdd($a, $b)")
    return sum
}

/**
 * Accepts only mono or stereo with 16-, 24- or 32-bit samples. Channels are checked first, so a
 * 16-bit six-channel file reports channels_unsupported.
 */
internal fun validatePcmFormat(format: AudioFormat2, channelCount: Int, bitDepth: Int) {
    if (channelCount !in 1..2) {
        throw AudioFormatException(
            "channels_unsupported",
            "${format.label()}: $channelCount channels",
            format,
        )
    }
    if (bitDepth !in listOf(16, 24, 32)) {
        throw AudioFormatException(
            "format_unsupported",
            format.label() + ": not 16, 24 or 32-bit integer PCM",
            format,
        )
    }
}

/* Left out of the build: Tink (Poly1305)
/**
 * Computes a 16-byte Poly1305-style tag of the bytes passed as nonce. Key bytes 0..15 form the
 * multiplier r and bytes 16..31 are added at the end. Arithmetic uses five 26-bit limbs in longs,
 * modulo 2^130 - 5. A key that is not 32 bytes calls Errors.invalid and yields null. An empty
 * input skips the loop, so the tag equals the last 16 key bytes.
 */
internal fun computePoly1305(key: ByteArray, nonce: ByteArray): ByteArray? {
    if (key.size != 32) {
        Errors.invalid("The key length in bytes must be 32.")
        return null
    }

    // Overlapping reads at offsets 0, 3, 6, 9 and 12 with shifts of 0, 2, 4, 6 and 8 place each
    // limb at bit 26 × i. For example, offset 3 is bit 24, and shifting by 2 reaches bit 26.
    val t0 = readUint32LE(key, 0)
    val t1 = readUint32LE(key, 3)
    val t2 = readUint32LE(key, 6)
    val t3 = readUint32LE(key, 9)
    val t4 = readUint32LE(key, 12)
    var h0 = 0L
    var h1 = 0L
    var h2 = 0L
    var h3 = 0L
    var h4 = 0L
    // Each mask both trims the limb to 26 bits and clears the bits of r that the clamp zeroes.
    val r0 = t0 and 0x3ffffffL
    val r1 = t1 shr 2 and 0x3ffff03L
    val r2 = t2 shr 4 and 0x3ffc0ffL
    val r3 = t3 shr 6 and 0x3f03fffL
    val r4 = t4 shr 8 and 0x00fffffL
    // Because 2^130 is congruent to 5 modulo 2^130 - 5, limb products that pass 2^130 fold back
    // multiplied by 5. Precomputing r × 5 serves that purpose.
    val rr1 = r1 * 5
    val rr2 = r2 * 5
    val rr3 = r3 * 5
    val rr4 = r4 * 5
    var rem: Long
    // Process the message in blocks of up to 16 bytes.
    val t = ByteArray(17)
    // k is the offset of the current block in the message
    var k = 0
    while (k < nonce.size) {
        val c = Math.min(16, nonce.size - k)

        System.arraycopy(nonce, k, t, 0, c)
        // append a byte with value 1 after the block
        t[c] = 1
        if (c != 16) Arrays.fill(t, c + 1, 17, 0)

        h0 += readUint32LE(t, 0) and 0x3ffffffL
        h1 += readUint32LE(t, 3) shr 2 and 0x3ffffffL
        h2 += readUint32LE(t, 6) shr 4 and 0x3ffffffL
        h3 += readUint32LE(t, 9) shr 6 and 0x3ffffffL
        h4 += readUint32LE(t, 12) shr 8 and 0x3ffffffL or ((t[16]).toLong() shl 24)
        // Schoolbook multiplication of h by r, where each row carries its overflow above 26 bits
        // into the next limb.
        var d0 = h0 * r0 + h1 * rr4 + h2 * rr3 + h3 * rr2 + h4 * rr1
        var d1 = h0 * r1 + h1 * r0 + h2 * rr4 + h3 * rr3 + h4 * rr2 + (d0 shr 26)
        var d2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * rr4 + h4 * rr3 + (d1 shr 26)
        var d3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * rr4 + (d2 shr 26)
        var d4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0 + (d3 shr 26)
        h0 = d0 and 0x3ffffffL
        h1 = d1 and 0x3ffffffL
        h2 = d2 and 0x3ffffffL
        h3 = d3 and 0x3ffffffL
        h4 = d4 and 0x3ffffffL
        // The carry out of the top limb folds back multiplied by 5 into limb 0. This keeps every
        // limb small enough for the next block's products to fit in a long.
        rem = (d4 shr 26) * 5 + h0
        h0 = rem and 0x3ffffffL
        h1 += rem shr 26

        k += 16
    }
    // After the last block, carries are propagated through all limbs once more so each holds at
    // most 26 bits before the final reduction.
    var rr = h1 shr 26
    h1 = h1 and 0x3ffffffL
    h2 += rr
    rr = h2 shr 26
    h2 = h2 and 0x3ffffffL
    h3 += rr
    rr = h3 shr 26
    h3 = h3 and 0x3ffffffL
    h4 += rr
    rr = h4 shr 26
    h4 = h4 and 0x3ffffffL
    h0 += rr * 5
    val carry = h0 shr 26
    h0 = h0 and 0x3ffffffL
    h1 += carry
    // Step 1. Compute h + 5 - 2^130 to find out whether h >= 2^130 - 5.
    var m0 = h0 + 5L
    var m1 = h1 + (m0 shr 26)
    var m2 = h2 + (m1 shr 26)
    var m3 = h3 + (m2 shr 26)
    var m4 = h4 + (m3 shr 26) - (1L shl 26)

    // Step 2. If m4 is negative keep h, otherwise take m.
    val keepH = m4 shr 63
    val takeM = keepH.inv()
    h0 = (h0 and keepH) or (m0 and 0x3ffffffL and takeM)
    h1 = (h1 and keepH) or (m1 and 0x3ffffffL and takeM)
    h2 = (h2 and keepH) or (m2 and 0x3ffffffL and takeM)
    h3 = (h3 and keepH) or (m3 and 0x3ffffffL and takeM)
    h4 = (h4 and keepH) or (m4 and takeM)

    // Step 3. `(h + key[16..32]) % (1 << 128)`
    val f0 = readUint32LE(key, 16) + ((h0 or (h1 shl 26)) and 0xFFFFFFFFL)
    val f1 = readUint32LE(key, 20) + (((h1 shr 6) or (h2 shl 20)) and 0xFFFFFFFFL) + (f0 shr 32)
    val f2 = readUint32LE(key, 24) + (((h2 shr 12) or (h3 shl 14)) and 0xFFFFFFFFL) + (f1 shr 32)
    val f3 = (readUint32LE(key, 28) + (((h3 shr 18) or (h4 shl 8)) and 0xFFFFFFFFL) + (f2 shr 32)) and
        0xFFFFFFFFL

    val mac = ByteArray(16)
    writeUint32LE(f0 and 0xFFFFFFFFL, 0, mac)
    writeUint32LE(f1 and 0xFFFFFFFFL, 4, mac)
    writeUint32LE(f2 and 0xFFFFFFFFL, 8, mac)
    writeUint32LE(f3, 12, mac)
    return mac
}
*/

/* Left out of the build: emoji2 (DefaultEmojiCompatConfig)
/**
 * Finds the first content provider for the emoji font action that belongs to a FLAG_SYSTEM app,
 * and builds a FontQuery from its authority, package and signing certificates. Returns null when
 * no such provider exists or its package cannot be found. The signature reader is chosen by API
 * level.
 */
internal fun createEmojiFontConfig(context: Context): EmojiFontConfig? {
    val signatureReader: SignatureReader =
        if (Build.VERSION.SDK_INT >= 28) SignatureReaderApi28(8.toByte()) else SignatureReader(8.toByte())
    val packageManager = context.packageManager
    Checks.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
    val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
    // Only a provider from a system app is accepted.
    var providerInfo: ProviderInfo? = null
    for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
        val info = resolveInfo.providerInfo ?: continue
        val applicationInfo = info.applicationInfo
        if (applicationInfo != null &&
            (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
        ) {
            providerInfo = info
            break
        }
    }
    val fontQuery: FontQuery? = if (providerInfo != null) {
        try {
            val authority = providerInfo.authority
            val packageName = providerInfo.packageName
            val signatures = signatureReader.getSigningSignatures(packageManager, packageName)
            val certificates = ArrayList<ByteArray>()
            for (signature in signatures) {
                certificates.add(signature.toByteArray())
            }
            FontQuery(
                authority, packageName, "emojicompat-emoji-font",
                Collections.singletonList(certificates), null, null,
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.wtf("emoji2.text.DefaultEmojiConfig", e)
            null
        }
    } else {
        null
    }
    return if (fontQuery != null) EmojiFontConfig(EmojiFontLoader(context, fontQuery)) else null
}
*/

/* Left out of the build: an unidentified library's bitmap decoder (Exif orientation)
@Throws(IOException::class)
internal fun decodeBitmap(data: ByteArray, length: Int, maxSize: Int): Bitmap {
    var rotationDegrees = 0
    var orientation = 1
    val options: BitmapFactory.Options?
    if (maxSize != -1) {
        // Read the bounds first to pick a power-of-two sample size.
        options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, length, options)
        var max = Math.max(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        while (max > maxSize) {
            options.inSampleSize = options.inSampleSize shl 1
            max /= 2
        }
    } else {
        options = null
    }
    // Passing null options when maxSize is -1 decodes at full size. The options object is reset to
    // 1 afterwards.
    val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
    if (options != null) {
        options.inSampleSize = 1
    }
    if (bitmap == null) {
        throw ParseErrors.malformed("Could not decode image data", IllegalStateException())
    }
    // Reads EXIF from the same bytes. An unreadable orientation value keeps the default of 1,
    // which means no rotation.
    val exif = ByteArrayInputStream(data).use { stream -> ExifReader(stream) }
    val orientationEntry = exif.getAttribute("Orientation")
    if (orientationEntry != null) {
        try {
            orientation = orientationEntry.intValue(exif.byteOrder)
        } catch (e: NumberFormatException) {
            // Keep the default orientation.
        }
    }
    // Orientations 3 and 4 rotate by 180, 5 and 8 by 270, and 6 and 7 by 90. Any other value
    // leaves the bitmap as decoded.
    when (orientation) {
        3, 4 -> rotationDegrees = 180
        5, 8 -> rotationDegrees = 270
        6, 7 -> rotationDegrees = 90
    }
    if (rotationDegrees != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotationDegrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}
*/

/* Left out of the build: Guava (LongMath)
/**
 * Divides with the given rounding. Truncating division gives the quotient, signum is +1 or -1 by
 * the sign of the exact result, and modes that round away add signum. For example, -7 / 2 with
 * FLOOR gives -3 with remainder -1 and signum -1, so it becomes -4. A divisor of 0 throws
 * ArithmeticException from the division.
 */
internal fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
    var quotient = dividend / divisor
    val remainder = dividend - divisor * quotient
    if (remainder == 0L) {
        return quotient
    }
    // +1 or -1 depending on the sign of the exact result
    val signum = ((dividend xor divisor) shr 63).toInt() or 1
    when (mode) {
        RoundingMode.UNNECESSARY -> {
            // The remainder is non-zero here, so the check always receives false.
            MathChecks.checkRoundingUnnecessary(remainder == 0L)
            return quotient
        }
        RoundingMode.DOWN -> return quotient
        RoundingMode.FLOOR -> if (signum >= 0) return quotient
        RoundingMode.UP -> {}
        RoundingMode.CEILING -> if (signum <= 0) return quotient
        RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
            val absRemainder = Math.abs(remainder)
            // Computes 2|r| - |d|: negative below half, zero at exactly half, positive above. For
            // example, 7 / 2 with HALF_EVEN gives q = 3 and a comparison of 0; q is odd, so the
            // result rounds to 4.
            val cmpRemainderToHalfDivisor = absRemainder - (Math.abs(divisor) - absRemainder)
            if (cmpRemainderToHalfDivisor == 0L) {
                if (mode != RoundingMode.HALF_UP &&
                    (mode != RoundingMode.HALF_EVEN || (1L and quotient) == 0L)
                ) {
                    return quotient
                }
            } else if (cmpRemainderToHalfDivisor <= 0L) {
                return quotient
            }
        }
        else -> {
            Unreachable.fail()
            return 0L
        }
    }
    quotient += signum.toLong()
    return quotient
}
*/

/**
 * Finishes pending album gain from the journal, using the cached copy or the file. It returns
 * early if the journal is missing or unreadable, or has no entries array. It rebuilds entries,
 * statuses and keys, then runs the native analysis when more than one entry qualifies or no status
 * is still pending. On success, if the cached journal is still the one analysed, it clears the
 * cache and deletes the file under journalLock.
 */
internal fun processReplayGainJournal(service: DownloadService) {
    val journal = synchronized(DownloadService.journalLock) {
        service.replayGainJournal ?: try {
            val file = File(service.filesDir, "native_replaygain_journal.json")
            // These returns leave processReplayGainJournal itself, because synchronized is inline;
            // the lock is released on the way out.
            if (!file.exists()) return
            val json = AtomicFile(file).openRead().bufferedReader().use { reader -> reader.readText() }
            JSONObject(json).also { service.replayGainJournal = it }
        } catch (e: Exception) {
            Log.w("DownloadService", "Failed to read native ReplayGain journal: " + e.message)
            return
        }
    }
    val entryArray = journal.optJSONArray("entries") ?: return
    val entries = ArrayList<JSONObject>()
    for (i in 0 until entryArray.length()) {
        val entry = entryArray.optJSONObject(i)
        if (entry != null) {
            // Entries are copied through toString, so the cached journal's objects are never
            // handed to later steps.
            entries.add(JSONObject(entry.toString()))
        }
    }
    val statusObject = journal.optJSONObject("statuses") ?: JSONObject()
    val statuses = LinkedHashMap<String, String>()
    val statusKeys = statusObject.keys()
    while (statusKeys.hasNext()) {
        val statusKey = statusKeys.next()
        statuses[statusKey] = statusObject.optString(statusKey, "")
    }
    val requestObject = journal.optJSONObject("request_album_keys") ?: JSONObject()
    val requestAlbumKeys = LinkedHashMap<String, String>()
    val requestKeys = requestObject.keys()
    while (requestKeys.hasNext()) {
        val requestKey = requestKeys.next()
        requestAlbumKeys[requestKey] = requestObject.optString(requestKey, "")
    }
    val groups = collectCompletedAlbums(service, entries, statuses, requestAlbumKeys)
    // With one qualifying entry or none and nothing pending, runNativeAlbumGain returns true
    // without native work, so the stale journal is still deleted.
    if ((groups.length() > 1 || !hasPendingStatus(service, statuses)) && runNativeAlbumGain(service, groups)) {
        synchronized(DownloadService.journalLock) {
            if (service.replayGainJournal !== journal) return
            service.replayGainJournal = null
            try {
                AtomicFile(File(service.filesDir, "native_replaygain_journal.json")).delete()
            } catch (e: Exception) {
                // Deleting the journal is best effort.
            }
        }
    }
}

/* Left out of the build: Guava (LongMath)
/**
 * Binary GCD for non-negative inputs; a zero input returns the other one. Example: gcd(12, 18)
 * takes x = 3 (two twos) and y = 9 (one two). Then delta = -6 sets y to 3 and x to 6 >> 1 = 3, and
 * the result is 3 << min(2, 1) = 6.
 */
internal fun gcd(a: Long, b: Long): Long {
    MathChecks.checkNonNegative(a, "a")
    MathChecks.checkNonNegative(b, "b")
    if (a == 0L) {
        return b
    }
    if (b == 0L) {
        return a
    }
    // Binary GCD on the odd parts, then restore the common power of two.
    val aTwos = a.countTrailingZeroBits()
    var x = a shr aTwos
    val bTwos = b.countTrailingZeroBits()
    var y = b shr bTwos
    while (x != y) {
        val delta = x - y
        // minDeltaOrZero is min(delta, 0). y becomes the smaller value, and x becomes |delta| with
        // its trailing zeros removed, which keeps both values odd.
        val minDeltaOrZero = delta shr 63 and delta
        val absDelta = delta - minDeltaOrZero - minDeltaOrZero
        y += minDeltaOrZero
        x = absDelta shr absDelta.countTrailingZeroBits()
    }
    return x shl Math.min(aTwos, bTwos)
}
*/

/* Left out of the build: Media3 (Ac3Util)
/**
 * Returns the AC-3 frame size in bytes, or -1 for a sample-rate code outside 0..2, a negative code
 * or a bitrate index of 19 or more. Examples: 48 kHz with code 8 gives index 4, 64 × 4 = 256. 32
 * kHz with the same code gives 64 × 6 = 384. 44.1 kHz with code 3 gives (87 + 1) × 2 = 176.
 */
internal fun computeFrameSize(samplingRateCode: Int, frameSizeCode: Int): Int {
    val frameSizeAndPaddingCode = frameSizeCode / 2
    if (samplingRateCode !in 0..2 || frameSizeCode < 0 || frameSizeAndPaddingCode >= 19) return -1

    val sampleRate = sampleRates[samplingRateCode]
    var frameSize = bitratesKbps[frameSizeAndPaddingCode]
    if (sampleRate == 32000) {
        frameSize *= 6
    } else if (sampleRate == 44100) {
        frameSize = frameSizes44k[frameSizeAndPaddingCode]
        if (frameSizeCode % 2 == 1) frameSize++
        frameSize *= 2
    } else {
        frameSize = frameSize shl 2
    }

    return frameSize
}
*/

/**
 * Uses the identity hash, so the result ignores any overridden hashCode.
 */
internal fun Any?.identityHexString(): String = Integer.toHexString(System.identityHashCode(this))

/* Left out of the build: Gson ($Gson$Types primitive wrapping)
/**
 * Returns the boxed class for a primitive raw type and the class itself otherwise, so primitive
 * and boxed types compare equal.
 */
internal fun wrapPrimitiveType(type: ClassRef): Class<*> {
    val clazz = type.rawType
    if (!clazz.isPrimitive) return clazz
    return when (clazz.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "long" -> java.lang.Long::class.java
        "float" -> java.lang.Float::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> clazz
    }
}
*/

/**
 * True when any status is in BackendHelpers.pendingStatuses. An empty map gives false.
 */
internal fun hasPendingStatus(service: DownloadService, statuses: LinkedHashMap<String, String>): Boolean =
    statuses.values.any { status -> BackendHelpers.pendingStatuses.contains(status) }

/**
 * Builds a per-request journal entry containing exactly these five string fields.
 */
@Throws(JSONException::class)
internal fun buildJournalEntry(
    requestKey: String,
    status: String,
    uriValue: String,
    fileName: String,
    relativeDir: String,
): JSONObject = JSONObject().apply {
    put("key", requestKey)
    put("status", status)
    put("uri", uriValue)
    put("file_name", fileName)
    put("relative_dir", relativeDir)
}

/* Left out of the build: Flutter (FlutterLoader application metadata)
/**
 * Reads the client id, preferring the current key over the legacy one, and the endpoint base the
 * same way. Returns them with the native library directory. When the package cannot be found, the
 * error is reported and null is returned. Null metadata yields null fields.
 */
internal fun readApplicationMetadata(context: Context): AppMetadata? {
    val applicationInfo = try {
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA,
        )
    } catch (error: PackageManager.NameNotFoundException) {
        ErrorReporter.report(error)
        return null
    }

    val clientId = applicationInfo.metaData?.let { metadata ->
        metadata.getString(MetadataKey.CLIENT_ID.key, null)
            ?: metadata.getString(MetadataKey.CLIENT_ID_LEGACY.key)
    }
    applicationInfo.metaData?.getString(MetadataKey.INGESTION_KEY.key, null)
    applicationInfo.metaData?.getString(MetadataKey.ENDPOINT.key, null)
    val legacyBase = applicationInfo.metaData?.let { metadata ->
        metadata.getString(MetadataKey.ENDPOINT_BASE.key, null)
            ?: metadata.getString(MetadataKey.ENDPOINT_BASE_LEGACY.key)
    }

    return AppMetadata(clientId, legacyBase, applicationInfo.nativeLibraryDir)
}
*/

/**
 * toLong sign-extends bytes, so each one is masked to 0..255 before shifting. The result is always
 * in 0..2^32-1.
 */
internal fun readUint32LE(array: ByteArray, offset: Int): Long {
    return (array[offset].toLong() and 0xFF or
        (array[offset + 1].toLong() and 0xFF shl 8) or
        (array[offset + 2].toLong() and 0xFF shl 16) or
        (array[offset + 3].toLong() and 0xFF shl 24)) and 0xFFFFFFFFL
}

/**
 * Copies the existing keys first and then applies the updates, so updated keys take the new value
 * but keep their original position.
 */
internal fun mergeJournalMap(
    service: DownloadService,
    existing: JSONObject?,
    updates: Map<String, String>,
): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
    existing?.let { obj ->
        val keys = obj.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            put(k, obj.optString(k, ""))
        }
    }
    putAll(updates)
}

/**
 * Deduplicates entries by putJournalEntry's key. A newer entry replaces an older one in place,
 * because replacing a LinkedHashMap value keeps its insertion position.
 */
internal fun mergeJournalEntries(
    service: DownloadService,
    existing: JSONArray?,
    updates: ArrayList<JSONObject>,
): JSONArray {
    val merged = LinkedHashMap<String, JSONObject>()
    existing?.let { arr ->
        for (i in 0 until arr.length()) {
            arr.optJSONObject(i)?.let { obj ->
                putJournalEntry(merged, obj)
            }
        }
    }
    for (u in updates) {
        putJournalEntry(merged, u)
    }
    val arr = JSONArray()
    merged.values.forEach { arr.put(it) }
    return arr
}

internal fun putJournalEntry(
    merged: LinkedHashMap<String, JSONObject>,
    entry: JSONObject,
) {
    val trackId = entry.optString("track_id", "")
    val filePath = entry.optString("file_path", "")
    // A non-blank track_id takes precedence over file_path. Entries with neither produce "path:"
    // and are dropped.
    val key = if (!trackId.isBlank()) "track:$trackId" else "path:$filePath"
    if (key != "path:") {
        merged[key] = entry
    }
}

/**
 * Default record support for runtimes without records. isRecord is always false here, and the
 * other three methods throw UnsupportedOperationException unless a subclass overrides them.
 */
abstract class RecordSupport {
    open fun findRecordAccessor(field: Field, container: Class<*>): Method {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    open fun findRecordConstructor(container: Class<*>): Constructor<*> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    open fun getRecordComponentNames(container: Class<*>): Array<String> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    open fun isRecord(container: Class<*>): Boolean {
        return false
    }
}
