/*
 * Helpers of the direct players (AudioFileReader, AudioDecoder): the FLAC header probe, MediaFormat
 * reads, the decoder lookup, and the PCM conversion between sample widths; and of the native
 * download queue: its persisted status and the Wi-Fi check of its wifi_only mode.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import com.cyrodex.welvanor.DownloadService;

import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.Triple;

public final class AudioUtils {
    private AudioUtils() {
    }

    /**
     * Sample rate, channels and bits per sample from a FLAC file's first 42 bytes ("fLaC" and the
     * STREAMINFO block), or null when the header is not FLAC.
     */
    public static Triple<Integer, Integer, Integer> probe(byte[] header) {
        if (header.length < 42 || header[0] != 'f' || header[1] != 'L' || header[2] != 'a' || header[3] != 'C'
                || (header[4] & 0x7F) != 0) {
            return null;
        }
        int rate = (header[18] & 0xFF) << 12 | (header[19] & 0xFF) << 4 | (header[20] & 0xFF) >> 4;
        int channels = ((header[20] & 0x0E) >> 1) + 1;
        int bits = ((header[20] & 0x01) << 4 | (header[21] & 0xFF) >> 4) + 1;
        return new Triple<>(rate, channels, bits);
    }

    /** The integer under key, or 0 when the format has none. */
    public static int readInteger(MediaFormat format, String key) {
        return format.containsKey(key) ? format.getInteger(key) : 0;
    }

    /** The integer under key, or null when the format has none. */
    public static Integer readInt(MediaFormat format, String key) {
        return format.containsKey(key) ? Integer.valueOf(format.getInteger(key)) : null;
    }

    /** The track's format, the bits per sample to decode to and the name of a decoder for it. */
    public static FormatProbeResult probeFormat(MediaFormat format, String mimeType) {
        Integer bits = readInt(format, "bits-per-sample");
        int bitsPerSample = bits != null ? bits : 16;
        AudioFormat2 audioFormat = new AudioFormat2(AudioFormatUtil.mimeTypeToName(mimeType),
                readInteger(format, MediaFormat.KEY_SAMPLE_RATE), bitsPerSample,
                readInteger(format, MediaFormat.KEY_CHANNEL_COUNT), AudioFormatUtil.LOSSLESS_MIME_TYPES.contains(mimeType));
        String decoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format);
        if (decoder == null) {
            throw AudioUtils.<RuntimeException>sneakyThrow(new AudioFormatException("decoder_unavailable",
                    "No decoder for " + audioFormat.mimeType, audioFormat));
        }
        return new FormatProbeResult(audioFormat, bitsPerSample, decoder);
    }

    public static ByteBuffer convertBuffer(ByteBuffer input, int inputBits, int sourceBits, int outputBits,
            boolean isFloat, ByteBuffer reuse) {
        return convertPcm(input, inputBits, sourceBits, outputBits, isFloat, reuse);
    }

    /**
     * Converts little-endian PCM: each sample fills inputBits (float when isFloat), of which
     * sourceBits carry the signal, and is written as outputBits integer PCM. A sample that is not
     * exact sourceBits PCM (low bits set, or a float between two steps) throws
     * IllegalArgumentException. reuse is filled when it is direct, writable and large enough.
     */
    public static ByteBuffer convertPcm(ByteBuffer input, int inputBits, int sourceBits, int outputBits,
            boolean isFloat, ByteBuffer reuse) {
        int inBytes = inputBits / 8;
        int outBytes = outputBits / 8;
        if (inBytes <= 0 || outBytes <= 0 || sourceBits > inputBits || input.remaining() % inBytes != 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int size = input.remaining() / inBytes * outBytes;
        ByteBuffer out = reuse != null && reuse.isDirect() && !reuse.isReadOnly() && reuse.capacity() >= size
                ? reuse : ByteBuffer.allocateDirect(size);
        out.clear();
        out.order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer in = input.order(ByteOrder.LITTLE_ENDIAN);
        long max = (1L << (sourceBits - 1)) - 1;
        while (in.hasRemaining()) {
            long value;
            if (isFloat) {
                double scaled = in.getFloat() * (double) (1L << (sourceBits - 1));
                value = scaled >= max + 1 ? max : (long) scaled;
                if (scaled != Math.rint(scaled) || value < -max - 1) {
                    throw new IllegalArgumentException("Not exact " + sourceBits + "-bit PCM");
                }
            } else {
                long raw = 0;
                for (int i = 0; i < inBytes; i++) {
                    raw |= (long) (in.get() & 0xFF) << (8 * i);
                }
                raw = raw << (64 - inputBits) >> (64 - inputBits);
                int drop = inputBits - sourceBits;
                if ((raw & ((1L << drop) - 1)) != 0) {
                    throw new IllegalArgumentException("Not exact " + sourceBits + "-bit PCM");
                }
                value = raw >> drop;
            }
            value = outputBits >= sourceBits ? value << (outputBits - sourceBits) : value >> (sourceBits - outputBits);
            for (int i = 0; i < outBytes; i++) {
                out.put((byte) (value >> (8 * i)));
            }
        }
        out.flip();
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Keeps the queue's run id, network mode and Wi-Fi block in the native_download_worker preferences. */
    public static void persistStatus(DownloadService service) {
        service.getSharedPreferences("native_download_worker", Context.MODE_PRIVATE).edit()
                .putString("run_id", service.runId)
                .putString("network_mode", service.networkMode)
                .putBoolean("wifi_blocked", service.wifiBlocked)
                .apply();
    }

    /** True when the active network goes over Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
