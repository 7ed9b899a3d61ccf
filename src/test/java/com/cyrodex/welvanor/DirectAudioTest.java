/*
 * Checks the direct-audio path: reading a WAV file into PCM with its rate, channels, depth and
 * duration, and seeking within it. It also covers converting PCM between sample widths and from
 * float, rejecting channel counts and depths that cannot be played directly, and running the
 * AudioTrack writer and the native player one step each. The wav helpers write small files whose
 * samples follow a known pattern, so read bytes can be compared exactly. Events from the writer
 * and the player are collected by hand-written event sinks that ignore errors.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AAudioPlayer;
import unnamed.AudioFileReader;
import unnamed.AudioFormat2;
import unnamed.AudioFormatException;
import unnamed.AudioTrackWriter;
import unnamed.AudioUtils;
import unnamed.MediaUtils;
import unnamed.SwitchRunnable;

@RunWith(RobolectricTestRunner.class)
public class DirectAudioTest {
    /** A WAV file of integer PCM in a new folder. */
    static File wav(String name, int frames, int channels, int rate, int bits) throws IOException {
        return wav(new File(Files.createTempDirectory("wav").toFile(), name), frames, channels, rate, bits);
    }

    /** A WAV file of integer PCM at out: sample i of channel c is i * 64 + c. */
    static File wav(File out, int frames, int channels, int rate, int bits) throws IOException {
        // Data bytes: 5000 stereo 16-bit frames give 5000 * 2 * 16 / 8 = 20000.
        int size = frames * channels * bits / 8;
        // The header takes 44 bytes, so the buffer holds 44 + size. The second field is the file
        // length minus 8, which is 36 + size; later fields carry the byte rate and the bytes per
        // frame.
        ByteBuffer file = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        file.putInt(0x46464952).putInt(36 + size).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * bits / 8)
                .putShort((short) (channels * bits / 8)).putShort((short) bits).putInt(0x61746164).putInt(size);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                // Shifting by bits - 16 widens a 16-bit pattern to 24 bits with a zero low byte.
                // Values past 16 bits wrap, since only the low bits / 8 bytes are written, lowest
                // first.
                long sample = (long) (i * 64 + c) << (bits - 16);
                for (int b = 0; b < bits / 8; b++) {
                    file.put((byte) (sample >> (8 * b)));
                }
            }
        }
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), file.array());
        return out;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    @Test
    public void aWavFileIsReadAsItsPcm() throws Exception {
        File file = wav("tone.wav", 5000, 2, 44100, 16);
        AudioFileReader reader = new AudioFileReader(0L, file.getPath(), true);
        // Duration in µs is 5000 / 44100 s = 113378.68 µs, reported as 113378.
        assertEquals(Arrays.asList(44100, 2, 16, 113378L), Arrays.asList(reader.sampleRate, reader.channelCount,
                reader.bitDepth, reader.durationUs));
        ByteBuffer pcm = ByteBuffer.allocate(5000 * 4);
        // Each 16-bit read returns the next chunk until null. The samples arrive unchanged,
        // matching the file after its 44-byte header.
        for (ByteBuffer chunk; (chunk = reader.readBuffer(16)) != null; ) {
            pcm.put(chunk);
        }
        assertTrue(reader.endOfStream);
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 44, 44 + 5000 * 4), pcm.array());
        // After a seek to 50 ms (frame 2205), 24-bit output starts with that frame's samples.
        reader.seekTo(50000L);
        ByteBuffer wide = reader.readBuffer(24).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(50000L, reader.presentationTimeUs);
        // The first sample of frame 2205 is 2205 * 64 = 141120, written as its low two bytes, 0x40
        // and 0x27. Widened to 24 bits, it gains a zero byte below them.
        assertArrayEquals(new byte[] {0, (byte) (2205 * 64), (byte) (2205 * 64 >> 8)}, Arrays.copyOf(bytes(wide), 3));
        reader.close();
    }

    @Test
    public void pcmConvertsBetweenWidthsOnlyWhenExact() {
        ByteBuffer in = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) -2).putShort((short) 0x1234);
        in.flip();
        // Widening from 16 to 24 bits puts a zero byte below each sample: -2 becomes 00 FE FF and
        // 0x1234 becomes 00 34 12.
        assertArrayEquals(new byte[] {0, (byte) 0xFE, (byte) 0xFF, 0, 0x34, 0x12},
                bytes(AudioUtils.convertPcm(in, 16, 16, 24, false, null)));
        // 24 significant bits in 32-bit containers, down to 16 bits.
        ByteBuffer wide = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0x12345600);
        wide.flip();
        // Narrowing keeps the top 16 of the 24 significant bits of 0x12345600, which is 0x1234.
        assertArrayEquals(new byte[] {0x34, 0x12}, bytes(AudioUtils.convertPcm(wide, 32, 24, 16, false, null)));
        ByteBuffer floats = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putFloat(0.5f).putFloat(1.0f);
        floats.flip();
        // Float 0.5 gives 0x4000, and 1.0 gives 0x7FFF, the largest 16-bit value.
        assertArrayEquals(new byte[] {0, 0x40, (byte) 0xFF, 0x7F}, bytes(AudioUtils.convertPcm(floats, 32, 16, 16, true, null)));
        ByteBuffer inexact = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0x12345601);
        inexact.flip();
        try {
            // The low byte 01 lies below the 24 significant bits, so the sample is not exact and
            // the conversion throws.
            AudioUtils.convertPcm(inexact, 32, 24, 32, false, null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Not exact 24-bit PCM", expected.getMessage());
        }
    }

    @Test
    public void onlyMonoOrStereoIntegerPcmIsPlayedDirectly() throws Exception {
        AudioFormat2 format = new AudioFormat2("PCM", 48000, 16, 6, false);
        // For this six-channel 16-bit format, validatePcmFormat with the arguments 1 and 24
        // returns without throwing.
        MediaUtils.validatePcmFormat(format, 1, 24);
        File surround = wav("surround.wav", 100, 6, 48000, 16);
        // Opening a six-channel file fails with code channels_unsupported, and an 8-bit stereo
        // file fails with format_unsupported.
        assertEquals("channels_unsupported", codeOf(() -> new AudioFileReader(0L, surround.getPath(), true)));
        File bytes8 = wav("eight.wav", 100, 2, 8000, 8);
        assertEquals("format_unsupported", codeOf(() -> new AudioFileReader(0L, bytes8.getPath(), true)));
    }

    /**
     * Returns the code of an AudioFormatException thrown by run, or null when nothing is thrown;
     * any other exception is rethrown.
     */
    private static String codeOf(Runnable run) {
        try {
            run.run();
        } catch (Exception e) {
            if (e instanceof AudioFormatException) {
                return ((AudioFormatException) e).code;
            }
            throw e;
        }
        return null;
    }

    @Test
    public void theAudioTrackWriterPlaysAFileToTheEnd() throws Exception {
        List<Object> events = new ArrayList<>();
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }
        };
        // A playing 16-bit stereo 44.1 kHz track matches the file written below.
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build()).build();
        track.play();
        AudioTrackWriter writer = new AudioTrackWriter(new AudioFileReader(0L, wav("a.wav", 5000, 2, 44100, 16).getPath(), true),
                track, 7, new Handler(Looper.getMainLooper()), sink);
        writer.running = true;
        // Running the writer once on this thread plays all 5000 frames, then leaves it draining
        // and stopped. It sends one complete event carrying the token 7 it was given.
        new SwitchRunnable(writer, (byte) 19).run();
        assertEquals(5000L, writer.framesWritten);
        assertTrue(writer.draining && !writer.running);
        assertEquals(List.of(Map.of("token", 7, "event", "complete")), events);
    }

    @Test
    public void theNativePlayerPollReportsAFileItCannotOpen() {
        List<Object> events = new ArrayList<>();
        // The player gets token 3 and a path that does not exist.
        AAudioPlayer player = new AAudioPlayer("/no/such.wav", 3, new Handler(Looper.getMainLooper()),
                new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        events.add(event);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }
                });
        player.running = true;
        // One run reports a single error event, stops the player and leaves it without a reader.
        new SwitchRunnable(player, (byte) 9).run();
        assertEquals(1, events.size());
        assertEquals("error", ((Map<?, ?>) events.get(0)).get("event"));
        assertTrue(!player.running);
        assertNull(player.reader);
    }
}
