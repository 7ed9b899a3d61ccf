/*
 * Host side: the platform's MediaExtractor demuxes in native code that Robolectric does not have.
 * This shadow reads WAV files (PCM or float) as the platform would: one audio/raw track with its
 * sample rate, channels, PCM encoding and duration, read in chunks of 4096 frames.
 */
package com.cyrodex.welvanor;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

@Implements(MediaExtractor.class)
public class WavExtractorShadow {
    /**
     * Number of frames that readSampleData hands out per call and that each advance skips.
     */
    private static final int CHUNK_FRAMES = 4096;
    private MediaFormat format;
    private ByteBuffer data;
    private int frameSize;
    private int sampleRate;
    /**
     * First frame of the current chunk; advance and seekTo keep it a multiple of CHUNK_FRAMES.
     */
    private long frame;
    /**
     * Stays -1 until selectTrack, and until then getSampleTrackIndex answers -1 and reads return
     * -1.
     */
    private int selected = -1;

    @Implementation
    protected void setDataSource(FileDescriptor fd) throws IOException {
        FileChannel channel = new FileInputStream(fd).getChannel();
        // The whole file is read into memory, with its size cast to int.
        ByteBuffer file = ByteBuffer.allocate((int) channel.size());
        channel.read(file, 0);
        file.flip();
        // The fields of the file are little-endian, and every absolute get below uses this byte
        // order.
        parse(file.order(ByteOrder.LITTLE_ENDIAN));
    }

    private void parse(ByteBuffer file) throws IOException {
        // A file shorter than 12 bytes, or one whose two header ints don't match, is rejected with
        // an IOException.
        if (file.remaining() < 12 || file.getInt(0) != 0x46464952 || file.getInt(8) != 0x45564157) {
            throw new IOException("Failed to instantiate extractor.");
        }
        int kind = 0;
        int channels = 0;
        int bits = 0;
        // Walks the chunks from byte 12. Each chunk has a 4-byte id, a 4-byte size and then its
        // body, and the walk stops once a chunk header no longer fits.
        for (int at = 12; at + 8 <= file.limit(); ) {
            int id = file.getInt(at);
            int size = file.getInt(at + 4);
            if (id == 0x20746d66) {
                // The format fields sit at fixed offsets from the chunk start: tag at 8, channels
                // at 10, rate at 12 and bits per sample at 22.
                kind = file.getShort(at + 8) & 0xFFFF;
                channels = file.getShort(at + 10);
                sampleRate = file.getInt(at + 12);
                bits = file.getShort(at + 22);
                // When the tag is 0xFFFE, the tag used is the one read at offset 32 instead.
                if (kind == 0xFFFE) {
                    kind = file.getShort(at + 32) & 0xFFFF;
                }
            } else if (id == 0x61746164) {
                // Uses the format fields read so far, so the format chunk must come before this
                // one; for example, 2 channels of 16 bits give 4-byte frames.
                frameSize = channels * bits / 8;
                // The length is clipped to the bytes actually present and rounded down to whole
                // frames; for example, a size of 1003 with 4-byte frames keeps 1000 bytes.
                int length = Math.min(size, file.limit() - at - 8) / frameSize * frameSize;
                data = file.duplicate();
                data.position(at + 8).limit(at + 8 + length);
                // Slicing makes offsets in data start at 0, so frame * frameSize indexes it
                // directly.
                data = data.slice();
                // Tag 3 means float; otherwise the bit depth picks the encoding, and any depth
                // other than 8, 24 or 32 is read as 16-bit.
                int encoding = kind == 3 ? AudioFormat.ENCODING_PCM_FLOAT : bits == 8 ? AudioFormat.ENCODING_PCM_8BIT
                        : bits == 24 ? AudioFormat.ENCODING_PCM_24BIT_PACKED : bits == 32 ? AudioFormat.ENCODING_PCM_32BIT
                        : AudioFormat.ENCODING_PCM_16BIT;
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channels);
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, encoding);
                // Duration in microseconds: 300 frames at 44100 Hz give 300 * 1000000 / 44100 =
                // 6802.
                format.setLong(MediaFormat.KEY_DURATION, (long) (length / frameSize) * 1000000L / sampleRate);
                return;
            }
            // Skips the body plus one pad byte when the size is odd; for example, size 5 moves 14
            // bytes on.
            at += 8 + size + (size & 1);
        }
        // A file with no samples chunk fails in the same way as a bad header.
        throw new IOException("Failed to instantiate extractor.");
    }

    @Implementation
    protected int getTrackCount() {
        // There is one track once a file has been parsed; the index arguments of the track methods
        // are ignored.
        return format == null ? 0 : 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        selected = index;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        // Answers 0 while the current chunk starts inside the data, and -1 before selection or
        // once past the end.
        return selected >= 0 && frame * frameSize < data.limit() ? 0 : -1;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (getSampleTrackIndex() < 0) {
            return -1;
        }
        // Byte offset of the chunk; for example, frame 4096 with 4-byte frames starts at 16384.
        int start = (int) (frame * frameSize);
        // The last chunk holds whatever bytes remain, which can be fewer than CHUNK_FRAMES frames.
        int length = Math.min(CHUNK_FRAMES * frameSize, data.limit() - start);
        ByteBuffer chunk = data.duplicate();
        chunk.position(start).limit(start + length);
        buffer.position(offset);
        buffer.put(chunk);
        // Leaves the buffer positioned at offset, with its limit at the end of the copied bytes,
        // so the caller can read exactly this chunk.
        buffer.position(offset);
        buffer.limit(offset + length);
        return length;
    }

    @Implementation
    protected long getSampleTime() {
        // Time of the chunk's first frame; for example, frame 4096 at 44100 Hz gives 92879 µs.
        return getSampleTrackIndex() < 0 ? -1 : frame * 1000000L / sampleRate;
    }

    @Implementation
    protected boolean advance() {
        // Answers false once this step moves past the last frame.
        frame += CHUNK_FRAMES;
        return getSampleTrackIndex() >= 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // Rounds down to a chunk start; for example, 100000 µs at 44100 Hz is frame 4410, which
        // becomes 4096.
        frame = timeUs * sampleRate / 1000000L / CHUNK_FRAMES * CHUNK_FRAMES;
    }

    @Implementation
    protected void release() {
        // After release, getTrackCount answers 0.
        data = null;
        format = null;
    }
}
