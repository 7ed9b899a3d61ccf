/*
 * Decodes one extracted audio track to PCM with MediaCodec. The constructor probes the format,
 * takes the encoder delay and padding out of the MediaFormat, then configures and starts the
 * codec. awaitFirstOutput then drives feedInput until the first decoded buffer fixes rate,
 * channels and encoding through updateOutputFormat, and validateFormat rejects outputs that lose
 * precision. After that, processOutput trims each buffer, converts it and holds back the padding,
 * keeping scratchBuffer and trimState between calls. close drops those buffers and stops and
 * releases the codec.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

/**
 * Decodes an extracted audio track with {@link MediaCodec} into PCM buffers,
 * skipping the encoder delay and holding back the encoder padding.
 */
public final class AudioDecoder implements Closeable {
    public final AudioFormat2 format;
    public int channelCount;
    public boolean outputEos;
    public boolean endOfStream;
    /**
     * Set once the extractor runs out and an end-of-stream buffer has been queued; after that
     * feedInput queues nothing.
     */
    public boolean inputEos;
    /**
     * Direct little-endian copy of the first decoded buffer, taken because the codec's own buffer
     * is released right after. It is null until awaitFirstOutput receives audio, and again after
     * close.
     */
    public ByteBuffer outputBuffer;
    public long presentationTimeUs;
    /**
     * Time of the first frame kept by the last processOutput call. It is measured relative to
     * baseTimeUs, is never before startTimeUs and is never negative.
     */
    public long lastOutputTimeUs;
    /**
     * Once true, updateOutputFormat treats any change of rate, channels or encoding as an error
     * instead of adopting it.
     */
    public boolean formatKnown;
    public final int bitDepth;
    public final MediaExtractor extractor;
    public final MediaCodec codec;
    public final MediaCodec.BufferInfo bufferInfo;
    public final long baseTimeUs;

    /**
     * getBitsPerSample maps 2 to 16 bits, 21 to 24 and anything else to 32, and processOutput
     * reads encoding 4 as float samples.
     */
    public int pcmEncoding;
    public int sampleRate;
    /**
     * Delay frames still to drop from the front of the output; it starts at encoderDelay and falls
     * as processOutput skips them.
     */
    public long remainingSkipFrames;
    /**
     * Once the delay is used up, frames whose time relative to baseTimeUs lies before this value
     * are dropped; it is zero unless assigned.
     */
    public long startTimeUs;
    public final long firstSampleTimeUs;
    public final int encoderPadding;
    public final long encoderDelay;
    public final boolean isPassthrough;
    /**
     * Last converted buffer, offered as the destination on the next call, so a returned buffer may
     * be overwritten by the next processOutput.
     */
    public ByteBuffer scratchBuffer;
    /**
     * Holds the last encoderPadding frames of converted output between calls; trimFrameSize
     * records the frame size it was built for.
     */
    public ByteQueue trimState;
    public int trimFrameSize;
    public boolean released;

    /**
     * Opens and configures the decoder, waits for the first decoded buffer and
     * checks the resulting output format. The codec is released on failure.
     */
    public AudioDecoder(MediaExtractor track, MediaFormat mediaFormat, String mimeType, long deadlineMs) {
        extractor = track;
        isPassthrough = AudioFormatUtil.PASSTHROUGH_MIME_TYPES.contains(mimeType);
        pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
        bufferInfo = new MediaCodec.BufferInfo();
        // The probe yields the source format, its bit depth and the name of the codec to create.
        FormatProbeResult result = AudioUtils.probeFormat(mediaFormat, mimeType);
        AudioFormat2 probedFormat = (AudioFormat2)result.first;
        int n = ((Number)result.second).intValue();
        String codecName = (String)result.third;
        bitDepth = n;
        // Delay and padding are counts of frames, each clamped to 0 through 1048576.
        encoderDelay = MathUtil.clampInt(AudioUtils.readInt(mediaFormat, "encoder-delay"), 0, 1048576);
        encoderPadding = MathUtil.clampInt(AudioUtils.readInt(mediaFormat, "encoder-padding"), 0, 1048576);
        // Zeroed in the format passed to configure, which leaves delay and padding to this class's
        // own trimming in processOutput.
        mediaFormat.setInteger("encoder-delay", 0);
        mediaFormat.setInteger("encoder-padding", 0);
        // Float output is requested for passthrough or for sources deeper than 16 bits, such as
        // 24-bit input.
        boolean bl = isPassthrough || bitDepth > 16;
        MediaCodec mediaCodec;
        try {
            mediaCodec = MediaCodec.createByCodecName(codecName);
        }
        catch (Exception exception) {
            throw sneakyThrow(new AudioFormatException("decoder_unavailable", codecName + ": " + exception.getMessage(), probedFormat));
        }
        this.codec = mediaCodec;
        try {
            this.configureCodec(mediaFormat, bl, codecName, probedFormat);
            codec.start();
            Long l = track.getSampleTime();
            firstSampleTimeUs = (l == null || l == -1L) ? 0L : l;
            this.awaitFirstOutput(deadlineMs, probedFormat);
            int decodedRate = this.sampleRate;
            int decodedChannels = this.channelCount;
            String probedMime = probedFormat.mimeType;
            n = probedFormat.bitsPerSample;
            bl = probedFormat.lossless;
            // Rebuilt with the rate and channel count the decoder actually reported, keeping the
            // mime type, bits per sample and lossless flag from the probe.
            format = new AudioFormat2(probedMime, decodedRate, n, decodedChannels, bl);
            if (channelCount > 2) {
                throw sneakyThrow(new AudioFormatException("channels_unsupported", channelCount + " channels", format));
            }
            this.validateFormat(format);
            // Moves the timeline past the delay: 2112 delay frames at 44100 Hz add 2112000000 /
            // 44100 = 47891 microseconds after integer division.
            baseTimeUs = firstSampleTimeUs + encoderDelay * 1000000L / (long)sampleRate;
            remainingSkipFrames = encoderDelay;
            return;
        }
        catch (Exception exception) {
            try {
                mediaCodec.release();
                KotlinResult.constructor_impl(Unit.INSTANCE);
            }
            catch (Throwable object) {
                KotlinResult.constructor_impl(new Result.Failure(object));
            }
            throw exception;
        }
    }

    public final void updateOutputFormat(MediaFormat mediaFormat) {
        int n = AudioUtils.readInt(mediaFormat, "sample-rate");
        int n1 = AudioUtils.readInt(mediaFormat, "channel-count");
        Integer n2 = AudioUtils.readInt(mediaFormat, "pcm-encoding");
        if (n2 != null && n2 == 0) {
            n2 = null;
        }
        int n3 = n2 != null ? (int)n2 : AudioFormat.ENCODING_PCM_16BIT;
        // Before the format is known, values are simply adopted, which lets awaitFirstOutput call
        // this more than once. Afterwards any difference throws format_unsupported, naming the old
        // and new values.
        if (this.formatKnown) {
            if (n != this.sampleRate || n1 != this.channelCount || n3 != this.pcmEncoding) {
                n2 = this.sampleRate;
                int n4 = this.channelCount;
                int n5 = this.pcmEncoding;
                throw sneakyThrow(new AudioFormatException("format_unsupported", "Decoder output changed from " + n2 + " Hz " + n4 + "ch encoding " + n5 + " to " + n + " Hz " + n1 + "ch encoding " + n3, this.format));
            }
        } else {
            this.sampleRate = n;
            this.channelCount = n1;
            this.pcmEncoding = n3;
        }
    }

    public final void validateFormat(AudioFormat2 sourceFormat) {
        int encoding = this.pcmEncoding;
        int sourceBitDepth = this.bitDepth;
        boolean passthrough = this.isPassthrough;
        // Accepts float always, packed 24-bit or 32-bit only without passthrough, and 16-bit only
        // with passthrough or a 16-bit source. For example, a 24-bit source without passthrough
        // that is decoded to 16-bit is rejected as losing precision.
        if (encoding != AudioFormat.ENCODING_PCM_16BIT ? encoding == AudioFormat.ENCODING_PCM_FLOAT
                || (encoding == AudioFormat.ENCODING_PCM_24BIT_PACKED || encoding == AudioFormat.ENCODING_PCM_32BIT) && !passthrough
                : passthrough || sourceBitDepth == 16) {
            if (!passthrough && this.outputBuffer != null) {
                Object object;
                try {
                    ByteBuffer byteBuffer = this.outputBuffer;
                    // Converts a duplicate of the first buffer to 32 bits as a trial, so the
                    // stored buffer's position is untouched; any exception is reported as output
                    // not exact at the source depth.
                    ByteBuffer byteBuffer2 = byteBuffer.duplicate();
                    object = KotlinResult.constructor_impl(AudioUtils.convertPcm(byteBuffer2, this.getBitsPerSample(), sourceBitDepth, 32, encoding == AudioFormat.ENCODING_PCM_FLOAT, null));
                }
                catch (Throwable object2) {
                    object = KotlinResult.constructor_impl(ResultKt.createFailure(object2));
                }
                if (KotlinResult.exceptionOrNull_impl(object) != null) {
                    throw sneakyThrow(new AudioFormatException("format_unsupported", "Decoder output is not exact " + sourceBitDepth + "-bit PCM", sourceFormat));
                }
            }
            return;
        }
        throw sneakyThrow(new AudioFormatException("format_unsupported", "Decoder output encoding " + encoding + " loses precision", sourceFormat));
    }

    @Override
    public final void close() {
        // References are dropped first. stop and release each swallow their own errors, so release
        // still runs when stop fails.
        MediaCodec mediaCodec = codec;
        trimState = null;
        scratchBuffer = null;
        outputBuffer = null;
        try {
            mediaCodec.stop();
            KotlinResult.constructor_impl(Unit.INSTANCE);
        }
        catch (Throwable object) {
            KotlinResult.constructor_impl(new Result.Failure(object));
        }
        try {
            mediaCodec.release();
            KotlinResult.constructor_impl(Unit.INSTANCE);
        }
        catch (Throwable throwable) {
            KotlinResult.constructor_impl(new Result.Failure(throwable));
        }
    }

    public final void configureCodec(MediaFormat mediaFormat, boolean floatOutput, String codecName, AudioFormat2 sourceFormat) {
        MediaCodec mediaCodec = this.codec;
        // Tries float output first. If configure refuses it, a non-passthrough source fails, while
        // passthrough resets the codec and retries below with 16-bit output.
        if (floatOutput) {
            mediaFormat.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_FLOAT);
            try {
                mediaCodec.configure(mediaFormat, null, null, 0);
                return;
            }
            catch (Exception exception) {
                if (!this.isPassthrough) {
                    throw sneakyThrow(new AudioFormatException("format_unsupported", codecName + " has no float output: " + exception.getMessage(), sourceFormat));
                }
                mediaCodec.reset();
                mediaFormat.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
            }
        }
        try {
            mediaCodec.configure(mediaFormat, null, null, 0);
            return;
        }
        catch (Exception exception) {
            // A refused plain configure is reported as decoder_unavailable.
            throw sneakyThrow(new AudioFormatException("decoder_unavailable", codecName + ": " + exception.getMessage(), sourceFormat));
        }
    }

    /**
     * Skips the encoder delay and frames before the start time, converts the rest
     * to the given bit depth and holds back the encoder padding.
     *
     * @return The converted buffer, or null if nothing remains after trimming.
     */
    public final ByteBuffer processOutput(long presentationTimeUs, ByteBuffer outputBuffer, int bitDepth) {
        long l;
        ByteBuffer byteBuffer;
        int n = channelCount;
        int n2 = this.getBitsPerSample();
        int n3 = channelCount;
        boolean bl;
        // Bytes per frame, so 16-bit stereo gives 4; a buffer that is not a whole number of frames
        // fails at the end of the method.
        int n4 = n2 * n3 / 8;
        if (n4 > 0 && outputBuffer.remaining() % n4 == 0) {
            n2 = outputBuffer.remaining() / n4;
            long l2 = presentationTimeUs - baseTimeUs;
            long l3 = remainingSkipFrames;
            n3 = sampleRate;
            long l4;
            if (l3 > 0L) {
                // The delay is skipped across buffers: with 2112 delay frames and 1024-frame
                // buffers, 1024, then 1024, then 64 frames are dropped.
                l3 = Math.min(l3, n2);
                remainingSkipFrames -= l3;
            } else {
                Set set = AudioFormatUtil.LOSSLESS_MIME_TYPES;
                l4 = startTimeUs;
                // Frames before startTimeUs are counted rounding up, so 1000 microseconds at 44100
                // Hz is 44.1 frames and 45 are dropped.
                l = l2 < l4 ? ((l4 - l2) * (long)n3 + 999999L) / 1000000L : 0L;
                l3 = Math.min(l, n2);
            }
            outputBuffer.position(outputBuffer.position() + (int)(l3 * (long)n4));
            // Timestamp of the first kept frame, pulled forward to startTimeUs if earlier and
            // floored at 0.
            l = Math.max(l2 + l3 * 1000000L / (long)sampleRate, startTimeUs);
            if (l < 0L) {
                l = 0L;
            }
            lastOutputTimeUs = l;
            if (!outputBuffer.hasRemaining()) {
                return null;
            }
            n = pcmEncoding;
            bl = isPassthrough;
            if (n == 4 && bl) {
                Set set = AudioFormatUtil.LOSSLESS_MIME_TYPES;
                // Quantizing uses at most 24 bits of precision, so a 32-bit target gets 24-bit
                // values shifted into the top of each int.
                n2 = Math.min(bitDepth, 24);
                ByteBuffer byteBuffer2 = scratchBuffer;
                // Only 16, 24 and 32 bit targets are handled; anything else fails the requirement.
                if (16 <= n2 && n2 < 25 && ArraysKt.toList(new Integer[]{16, 24, 32}).contains(bitDepth) && n2 <= bitDepth) {
                    outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    if (outputBuffer.remaining() % 4 != 0) {
                        Preconditions.fail("Failed requirement.");
                        return null;
                    }
                    n = outputBuffer.remaining() / 4;
                    n3 = bitDepth / 8;
                    n3 *= n;
                    if (byteBuffer2 != null) {
                        // The previous scratch buffer is reused only if it is direct, writable and
                        // large enough.
                        if (!byteBuffer2.isDirect() || byteBuffer2.isReadOnly() || byteBuffer2.capacity() < n3) {
                            byteBuffer2 = null;
                        }
                        if (byteBuffer2 == null) {
                            byteBuffer2 = ByteBuffer.allocateDirect(n3);
                        }
                    } else {
                        byteBuffer2 = ByteBuffer.allocateDirect(n3);
                    }
                    byteBuffer = byteBuffer2.order(ByteOrder.LITTLE_ENDIAN);
                    byteBuffer.clear();
                    byteBuffer.limit(n3);
                    // For 16 bits the scale is 32768 and the range -32768 to 32767, so 0.5 becomes
                    // 16384, 1.0 clamps to 32767 and NaN becomes 0.
                    long l5 = 1L << n2 - 1;
                    double d = l5;
                    long l6 = l5 - 1L;
                    long l7 = -l5;
                    while (outputBuffer.hasRemaining()) {
                        double d2 = outputBuffer.getFloat();
                        long l8 = Double.isNaN(d2) ? 0L : MathUtil.clampLong((long)Math.rint(d2 * d), l7, l6);
                        // Left-aligns the sample in an int so the target width can be taken from
                        // its top bytes.
                        n3 = (int)l8 << 32 - n2;
                        if (bitDepth == 16) {
                            byteBuffer.putShort((short)((n3 >> 16) & 0xFFFF));
                            continue;
                        }
                        if (bitDepth == 24) {
                            byteBuffer.put((byte)((n3 >> 8) & 0xFF));
                            byteBuffer.put((byte)((n3 >> 16) & 0xFF));
                            byteBuffer.put((byte)((n3 >> 24) & 0xFF));
                            continue;
                        }
                        if (bitDepth != 32) continue;
                        byteBuffer.putInt(n3);
                    }
                    byteBuffer.flip();
                } else {
                    Preconditions.fail("Failed requirement.");
                    return null;
                }
            } else {
                // The other paths use AudioUtils.convertPcm. Passthrough input is treated as
                // 16-bit samples at 16-bit depth. Otherwise the decoder's bits and the source bit
                // depth are passed, together with whether the samples are float.
                byteBuffer = bl ? AudioUtils.convertPcm(outputBuffer, 16, 16, bitDepth, false, scratchBuffer) : AudioUtils.convertPcm(outputBuffer, this.getBitsPerSample(), this.bitDepth, bitDepth, pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT, scratchBuffer);
            }
            scratchBuffer = byteBuffer;
            if (encoderPadding == 0) {
                return byteBuffer;
            }
            // Keep the last encoderPadding frames queued so the padding is never emitted.
            n3 = channelCount * bitDepth / 8;
            ByteQueue byteQueue = trimState;
            // Queue capacity is encoderPadding whole output frames, so 100 frames of 16-bit stereo
            // is 400 bytes; the queue is rebuilt empty if the frame size changes.
            if (byteQueue == null || trimFrameSize != n3) {
                n = encoderPadding * n3;
                byteQueue = new ByteQueue(0);
                byteQueue.capacity = n;
                byteQueue.data = new byte[n];
                trimState = byteQueue;
                trimFrameSize = n3;
            }
            byte[] arrby = (byte[])byteQueue.data;
            n3 = byteQueue.size;
            // Only bytes beyond capacity are released. An empty 400-byte queue given 4096 incoming
            // bytes emits 3696 and keeps the last 400. Once full, each 4096-byte input emits 4096
            // bytes, queued bytes first.
            n = byteBuffer.remaining() + n3 - byteQueue.capacity;
            n = Math.max(0, n);
            ByteBuffer byteBuffer3 = (ByteBuffer)byteQueue.output;
            if (byteBuffer3 != null) {
                if (byteBuffer3.capacity() < n) {
                    byteBuffer3 = null;
                }
                if (byteBuffer3 == null) {
                    // The output buffer is stored in the queue and reused while it is big enough;
                    // otherwise a new one of at least 4096 bytes is allocated.
                    byteBuffer3 = ByteBuffer.allocateDirect(Math.max(n, 4096));
                }
            } else {
                byteBuffer3 = ByteBuffer.allocateDirect(Math.max(n, 4096));
            }
            byteQueue.output = byteBuffer3;
            byteBuffer3.clear();
            n2 = Math.min(byteQueue.size, n);
            byteBuffer3.put(arrby, 0, n2);
            n -= n2;
            outputBuffer = byteBuffer.duplicate();
            outputBuffer.limit(outputBuffer.position() + n);
            byteBuffer3.put(outputBuffer);
            byteBuffer.position(byteBuffer.position() + n);
            // Moves the still-held bytes to the front, and the rest of the input is appended after
            // them. The sizes work out so the queue never exceeds its capacity.
            System.arraycopy(arrby, n2, arrby, 0, byteQueue.size - n2);
            byteQueue.size -= n2;
            n3 = byteBuffer.remaining();
            byteBuffer.get(arrby, byteQueue.size, n3);
            byteQueue.size += n3;
            byteBuffer3.flip();
            outputBuffer = byteBuffer3.order(ByteOrder.LITTLE_ENDIAN);
            return outputBuffer;
        }
        Preconditions.fail("Decoder returned a partial frame");
        return null;
    }

    /**
     * Queues up to four compressed samples from the extractor into the decoder,
     * signalling end of stream once the extractor has no more data.
     */
    public final void feedInput() {
        int n;
        int n2;
        // At most four input buffers per call. dequeueInputBuffer with timeout 0 returns at once,
        // so the loop also stops when no buffer is free.
        for (n = 0; n < 4 && !inputEos; ++n) {
            n2 = codec.dequeueInputBuffer(0L);
            if (n2 < 0) break;
            ByteBuffer byteBuffer = codec.getInputBuffer(n2);
            if (byteBuffer == null) {
                Preconditions.fail("Required value was null.");
                break;
            }
            int n3 = extractor.readSampleData(byteBuffer, 0);
            MediaCodec mediaCodec = codec;
            if (n3 < 0) {
                // Flag 4 marks end of stream; an empty buffer carries it once readSampleData
                // reports no more data.
                mediaCodec.queueInputBuffer(n2, 0, 0, 0L, 4);
                inputEos = true;
                return;
            }
            mediaCodec.queueInputBuffer(n2, 0, n3, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    public final int getBitsPerSample() {
        int n = this.pcmEncoding;
        if (n != 2) {
            if (n != 21) {
                return 32;
            }
            return 24;
        }
        return 16;
    }

    /**
     * Drains the decoder until the first audio buffer arrives or the deadline
     * passes, then marks the output format as known.
     */
    public final void awaitFirstOutput(long deadlineMs, AudioFormat2 provenance) {
        while (this.outputBuffer == null) {
            int n2;
            // deadlineMs is compared with SystemClock.elapsedRealtime(), so it is an absolute time
            // on that clock.
            if (SystemClock.elapsedRealtime() > deadlineMs) {
                throw sneakyThrow(new AudioFormatException("timeout", "Decoder timed out before the first audio", provenance));
            }
            this.feedInput();
            // Waits up to 10 ms for output. -2 means the output format changed, and any other
            // negative index just loops again.
            n2 = codec.dequeueOutputBuffer(bufferInfo, 10_000L);
            if (n2 == -2) {
                MediaFormat mediaFormat = codec.getOutputFormat();
                this.updateOutputFormat(mediaFormat);
            }
            if (n2 < 0) continue;
            // If no format change arrived before the first buffer, the format is read for that
            // buffer's index.
            if (sampleRate == 0) {
                MediaFormat mediaFormat = codec.getOutputFormat(n2);
                this.updateOutputFormat(mediaFormat);
            }
            if (bufferInfo.size > 0) {
                ByteBuffer byteBuffer = codec.getOutputBuffer(n2);
                if (byteBuffer == null) {
                    Preconditions.fail("Required value was null.");
                    return;
                }
                byteBuffer.position(bufferInfo.offset);
                byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                ByteBuffer copy = ByteBuffer.allocateDirect(bufferInfo.size).order(ByteOrder.LITTLE_ENDIAN).put(byteBuffer);
                copy.flip();
                this.outputBuffer = copy;
                presentationTimeUs = bufferInfo.presentationTimeUs;
            }
            // Flag 4 is end of stream; reaching it with no audio yet is an error rather than an
            // endless wait.
            boolean bl = (bufferInfo.flags & 4) != 0;
            codec.releaseOutputBuffer(n2, false);
            if (bl && this.outputBuffer == null) {
                throw sneakyThrow(new AudioFormatException("format_unsupported", "Decoder produced no audio", provenance));
            }
            this.outputEos = bl;
        }
        // The loop ends only with a buffer in hand, but the format must still report a positive
        // rate and channel count.
        if (sampleRate > 0 && channelCount > 0) {
            this.formatKnown = true;
            return;
        }
        throw sneakyThrow(new AudioFormatException("format_unsupported", "Decoder reported no output format", provenance));
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(...). It never returns, and the
        // erased generic cast lets any Throwable through.
        throw (T) thrown;
    }
}
