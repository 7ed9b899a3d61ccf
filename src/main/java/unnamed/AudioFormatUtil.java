/*
 * Static audio helpers. They pick one substream out of a frame made of several blocks, sort USB
 * audio error messages into failure categories, turn MIME types into codec names, and order
 * fallback sample rates. SAMPLE_RATES is the ascending list of standard rates that the sample-rate
 * helper splits into rates below and above the requested one. USB_ERROR_PATTERN recognises the
 * exact "USB error N" form, whose number decides the category without any further text checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AudioFormatUtil {
  public static final Set<String> LOSSLESS_MIME_TYPES = SetsKt.setOf(new String[]{"audio/flac", "audio/alac"});
  public static final Set<String> PASSTHROUGH_MIME_TYPES = SetsKt.setOf(new String[]{"audio/mp4a-latm", "audio/mpeg", "audio/opus", "audio/vorbis"});
  public static final Regex USB_ERROR_PATTERN = new Regex("^USB error (-?\\d+)$");
  public static final List<Integer> SAMPLE_RATES = ArraysKt.toList(new Integer[]{44100, 48000, 88200, 96000, 176400, 192000, 352800, 384000});

  /**
   * Splits {@code frame} into a leading header (its length in byte 0, byte 1 equal to 1) and
   * blocks (at least 9 bytes each, byte 1 equal to 2, a 16-bit little-endian size in bytes 2-3),
   * and returns the header followed by a single block: the first whose byte 5 equals {@code
   * commentaryBsid}, otherwise the one picked by {@code RangeUtil.first}.
   *
   * <p>Frames that don't have this layout or that hold fewer than two blocks are returned
   * unchanged.
   */
  public static byte[] selectSubstream(byte[] frame, Integer commentaryBsid) {
    if (frame.length < 2 || frame[1] != 1) {
      return frame;
    }
    byte[] substream;

    // Masking with 0xFF reads the byte as unsigned, so the header length is 0 to 255. A value
    // below 2 could not even cover bytes 0 and 1.
    int firstHeaderOffset = frame[0] & 0xFF;
    if (firstHeaderOffset < 2 || firstHeaderOffset > frame.length) {
      return frame;
    }
    int firstArraySize = firstHeaderOffset;
    ArrayList<KeyValue<Integer, Integer>> headers = new ArrayList<>();
    int position = firstArraySize;
    while (position < frame.length) {
      if (position + 9 > frame.length
              || (frame[position] & 0xFF) < 9
              || frame[position + 1] != 2) {
        return frame;
      }
      // Example: bytes 0x20 and 0x01 at offsets 2 and 3 give 0x20 | 0x0100 = 288 bytes.
      int frameSize = (((frame[position + 2] & 0xFF) | ((frame[position + 3] & 0xFF) << 8)));
      if (frameSize < 9 || position + frameSize > frame.length) {
        return frame;
      }
        // Each entry stores the block's start offset and its exclusive end, which feed the copy
        // below.
        headers.add(new KeyValue<>(Integer.valueOf(position),Integer.valueOf(position + frameSize)));
        position += frameSize;
      }
      if (headers.size() < 2) {
        return frame;
      }

      KeyValue<Integer, Integer> selected = null;
      if (commentaryBsid != null) {
        for(KeyValue<Integer, Integer> h : headers){
          int offset=h.key;
          // Byte 5 is read as unsigned, so a bsid of 200 matches a stored byte of -56.
          int bsid = (frame[offset + 5] & 0xFF);
          if (bsid == commentaryBsid) {
            selected=h;
            break;
          }
        }
      }
      if (selected == null) {
        selected = kotlin.collections.CollectionsKt.first(headers);
      }
      int selectedStart = Integer.valueOf(selected.key);
      int selectedEnd=Integer.valueOf(selected.value);

    // Example: a 4-byte header with blocks at 4..20 and 20..40, where the second is selected,
    // gives a result of 4 + 20 = 24 bytes.
    ArraysKt.copyOfRangeToIndexCheck(firstHeaderOffset, frame.length);
    byte[] header = Arrays.copyOfRange(frame, 0, firstHeaderOffset);
    ArraysKt.copyOfRangeToIndexCheck(selectedEnd, frame.length);
    substream =    ArraysKt.plus(header, Arrays.copyOfRange(frame, selectedStart, selectedEnd));
    frame = substream;

    return frame;
  }

  /**
   * Maps a USB audio error message to a coarse failure category such as
   * {@code dac_format_rejected}, {@code dac_open_failed}, {@code dac_unsupported}, {@code timeout}
   * or {@code unsupported}.
   */
  public static String classifyUsbError(String message) {
    // Null is treated as empty text. That matches no pattern, prefix or marker, so it ends up as
    // "unsupported".
    if (message == null) {
      message = "";
    }


    MatchResult match = USB_ERROR_PATTERN.find(message, 0);
    // A message in the exact "USB error N" form skips the text checks: -9 gives
    // dac_format_rejected, and any other number, for example "USB error -4", falls through to
    // dac_open_failed at the end.
    if (match != null) {
      if (Intrinsics.areEqual(match.getGroupValues().get(1), "-9")) {
        return "dac_format_rejected";
      }
    } else {
      // The checks run in a fixed order: format rejection, then open failure, then the probe
      // markers, then timeout. A message whose wording fits several categories gets the first one
      // that matches.
      if (message.startsWith("No compatible USB format") || message.startsWith("USB clock does not offer") || StringsKt.contains(message, "bandwidth too small", false)
              || StringsKt.contains(message, "clock rate could not be verified", false)
              || StringsKt.contains(message, "Variable USB clock has no rate control", false)) {
        return "dac_format_rejected";
      }
      if (message.startsWith("Cannot open USB device") || message.startsWith("Invalid USB device/configuration")
              || message.startsWith("USB disconnected")) {
        return "dac_open_failed";
      }
      List<String> probeMarkers = ArraysKt.toList(new String[]{"Implicit feedback", "bus speed", "packet interval", "interval/packet size", "feedback endpoint",
              "Multiple USB configurations", "malformed USB descriptor", "No supported USB endpoint",
              "Short USB control response", "USB transfer allocation failed", "USB clock selector",
              "USB clock topology"}
      );

    if (!(probeMarkers.isEmpty())) {
      for(String m : probeMarkers) {
        if (StringsKt.contains(message, m, false)) {
          return "dac_unsupported";
        }
      }
    }
    if (message.startsWith("Decoder timed out")) {
        return "timeout";
      }
        // Any message that is neither the "USB error N" form nor recognised wording ends up here.
        return "unsupported";
    }
    return "dac_open_failed";
     }

  /** Human-readable codec name for an audio MIME type. */
  public static String mimeTypeToName(String mimeType) {
    Locale defaultLocale = Locale.ROOT;
    String lowerCase = mimeType.toLowerCase(defaultLocale);
    switch (lowerCase) {
      case "audio/ac3":
        return "AC-3";
      case "audio/eac3":
        return "E-AC-3";
      case "audio/ac4":
        return "AC-4";
      case "audio/mpeg":
        return "MP3";
      case "audio/mp4a-latm":
        return "AAC";
      case "audio/flac":
        return "FLAC";
      case "audio/alac":
        return "ALAC";
      case "audio/vorbis":
        return "Vorbis";
      case "audio/opus":
        return "Opus";
      case "audio/raw":
        return "PCM";
      case "audio/amr-wb":
        return "AMR-WB";
      case "audio/3gpp":
        return "AMR-NB";
    }
    // Unknown types fall back to the subtype with the "audio/" and "x-" prefixes removed and then
    // uppercased, so "audio/x-wav" becomes "WAV".
    String removePrefix1 = StringsKt.removePrefix(lowerCase, "audio/");
    String removePrefix2 = StringsKt.removePrefix(removePrefix1, "x-");
    Locale defaultLocale2 = Locale.ROOT;
    String upperCase = removePrefix2.toUpperCase(defaultLocale2);

    return upperCase;
  }

  /**
   * Returns candidate sample rates for {@code sampleRate}: the preferred rate (when given) and
   * {@code sampleRate} first, then the smaller standard rates ordered by the given comparators,
   * then the larger standard rates, without duplicates. When {@code maxBitRate} is positive,
   * rates above it are dropped, unless that would leave no rate at all.
   */
  public static List<Integer> getSupportedSampleRates(int sampleRate, int maxBitRate,
      Integer preferredRate) {
    List<Integer> someRates = (preferredRate!=null)?kotlin.collections.CollectionsKt.listOf(preferredRate):kotlin.collections.CollectionsKt.emptyList();
    List<Integer> list1 = kotlin.collections.CollectionsKt.plus(someRates, Integer.valueOf(sampleRate));
    // This flag marks the 44.1 kHz family: 88200 % 11025 == 0, but 48000 % 11025 == 3900. It is
    // passed to SampleRateMultipleFormatter, the first formatter applied to the smaller rates.
    boolean isMultipleOf1102Int = sampleRate % 11025 == 0;
    ArrayList<Integer> spekout = new ArrayList<>();
    for (Integer rate : SAMPLE_RATES) {
      // Rates equal to sampleRate go into neither the smaller nor the larger list, because
      // sampleRate already comes from list1.
      if (rate < sampleRate) {
          spekout.add(rate);
      }
    }
    kotlin.jvm.functions.Function1[] formatters = {new SampleRateMultipleFormatter(isMultipleOf1102Int), new CallDispatcher((byte)27)};
    List<Integer> list2 = kotlin.collections.CollectionsKt.sortedWith((Iterable) spekout, kotlin.comparisons.ComparisonsKt.compareBy(formatters));
    ArrayList<Integer> myList = new ArrayList<>();
    for (Object rate : SAMPLE_RATES) {
      if (((int) rate) > sampleRate) {
        myList.add((int) rate);
      }
    }
    // distinct removes repeats, such as a preferred rate that is also one of the standard rates.
    List<Integer> list3 = kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.plus((Iterable<Integer>) list1, kotlin.collections.CollectionsKt.plus((Iterable<Integer>) list2, (Iterable<Integer>) myList)));
    ArrayList<Integer> rates = new ArrayList<>();
    for (Object any : list3) {
      int any1 = (int) any;
      // Example: with sampleRate 48000 and maxBitRate 96000, the rates 88200 and 96000 are kept,
      // while 176400, 192000, 352800 and 384000 are skipped.
      if (maxBitRate > 0 && any1 > maxBitRate) {
        continue;
      }
        rates.add(any1);
    }
      if (rates.isEmpty()) {
      return list3;}
    return rates;
  }

}
