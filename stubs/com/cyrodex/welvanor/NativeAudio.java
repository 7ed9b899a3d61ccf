/*
 * Stand-in for com.cyrodex.welvanor.NativeAudio, the app's JNI audio library (its FLAC reader and
 * its Oboe output streams), which is not in this repository. It reads a FLAC file's STREAMINFO
 * for real (sample rate, channels, bits, total samples), decodes no FLAC frames (readFlac reports
 * the end of the stream at once), and has no Oboe device: no stream has played a frame, so
 * framesOboe answers 0.
 */
package com.cyrodex.welvanor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeAudio {
    public static final NativeAudio instance = new NativeAudio();

    private final Map<Long, long[]> flacFiles = new ConcurrentHashMap<>();
    private final AtomicLong nextHandle = new AtomicLong(1);

    /** Opens a FLAC file; its handle is never 0. */
    public long openFlac(String path) throws IOException {
        byte[] header = new byte[42];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(header) != 42 || header[0] != 'f' || header[1] != 'L' || header[2] != 'a' || header[3] != 'C') {
                throw new IOException("Not a FLAC file: " + path);
            }
        }
        long rate = (header[18] & 0xFF) << 12 | (header[19] & 0xFF) << 4 | (header[20] & 0xFF) >> 4;
        long channels = ((header[20] & 0x0E) >> 1) + 1;
        long bits = ((header[20] & 0x01) << 4 | (header[21] & 0xFF) >> 4) + 1;
        long total = (long) (header[21] & 0x0F) << 32 | (header[22] & 0xFFL) << 24 | (header[23] & 0xFF) << 16
                | (header[24] & 0xFF) << 8 | header[25] & 0xFF;
        long handle = nextHandle.getAndIncrement();
        flacFiles.put(handle, new long[] {rate, channels, bits, total});
        return handle;
    }

    /** [sampleRate, channels, bitsPerSample, totalSamples] */
    public long[] infoFlac(long handle) {
        return flacFiles.get(handle).clone();
    }

    /** Bytes of PCM written into buffer; 0 at the end of the stream. */
    public int readFlac(long handle, ByteBuffer buffer, int bitsPerSample) {
        return 0;
    }

    public void seekFlac(long handle, long sample) {
    }

    public void closeFlac(long handle) {
        flacFiles.remove(handle);
    }

    /** Frames the Oboe stream has played. */
    public long framesOboe(long streamHandle) {
        return 0L;
    }
}
