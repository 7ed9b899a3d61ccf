/*
 * Opens an audio file and hands out decoded PCM in chunks, choosing one of three backends in the
 * constructor: the native FLAC calls when the header probe succeeds, a MediaExtractor for raw PCM
 * tracks, or an AudioDecoder for lossless and passthrough compressed tracks. readBuffer dispatches
 * on whichever backend field is set, and seekTo repositions that same backend and clears
 * endOfStream. The format fields are fixed at construction, while presentationTimeUs, endOfStream
 * and the seek state change with each read or seek. close releases every backend and is also run
 * when construction fails.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.cyrodex.welvanor.NativeAudio;

import java.io.Closeable;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * Unified audio reader for raw PCM, FLAC (native), and compressed formats (MediaCodec).
 * Exactly one backend is active at a time:
 * - extractor: raw PCM tracks
 * - flacHandle: native FLAC lib
 * - decoder: MediaCodec for compressed codecs
 */
public final class AudioFileReader implements Closeable {

    /**
     * Set once a backend reports the end of data; readBuffer then returns null until seekTo clears
     * it.
     */
    public boolean endOfStream;

    public final AudioFormat2 format;
    public final int sampleRate;
    public final int channelCount;
    public final int bitDepth;
    public final long durationUs;

    public long presentationTimeUs;
    public MediaExtractor extractor;
    public AudioDecoder decoder;
    /**
     * Source bit depth of a raw PCM track, used as the input width when converting; it is set only
     * on the raw PCM path.
     */
    public int pcmBits;
    /**
     * Last requested seek time; the raw PCM path trims the leading frames of any chunk that starts
     * before it.
     */
    public long seekTargetUs;
    /**
     * 256 KiB direct buffer filled by the FLAC and raw PCM reads; on the FLAC path this same
     * buffer is returned, so its contents are overwritten by the next call.
     */
    public final ByteBuffer readBuffer = ByteBuffer.allocateDirect(1 << 18);
    /**
     * A nonzero value marks the FLAC backend as active; close resets it to zero.
     */
    public long flacHandle;

    // FLAC position in samples
    public long sampleCount;
    // Buffer reuse for format conversion
    public ByteBuffer convertedBuffer;

    // --------------------------------------------------------------------------
    // Constructor
    public AudioFileReader(long startPositionUs, String filePath, boolean preferLossless) {
        // Any failure below runs close to release whatever was already opened, then rethrows the
        // original exception unchanged.
        try {
            // check for FLAC from the file header
            final var flacInfo = AudioUtils.probe(MediaUtils.readFileHeader(filePath));
            if (flacInfo != null) {
                // native FLAC path
                this.flacHandle = NativeAudio.instance.openFlac(filePath);
                final var info = NativeAudio.instance.infoFlac(flacHandle);
                // info format: [sampleRate, channels, bitsPerSample, totalSamples]
                this.sampleRate = (int) info[0];
                this.channelCount = (int) info[1];
                this.bitDepth = (int) info[2];
                // Total samples converted to microseconds, e.g. 441000 samples at 44100 Hz gives
                // 441000 * 1000000 / 44100 = 10000000 us.
                this.durationUs = info[3] * 1000000L / sampleRate;
                format = new AudioFormat2("FLAC", sampleRate, bitDepth, channelCount, false);
            } else {
                // not FLAC: use MediaExtractor
                extractor = new MediaExtractor();
                try (final var file = new FileInputStream(filePath)) {
                    extractor.setDataSource(file.getFD());
                }
                final int trackIndex = MediaUtils.findAudioTrack(extractor);
                extractor.selectTrack(trackIndex);
                final MediaFormat mf = extractor.getTrackFormat(trackIndex);

                var mime = mf.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    mime = "";
                }
                // Duration stays 0 when the container does not report one.
                this.durationUs = mf.containsKey(MediaFormat.KEY_DURATION) ? mf.getLong(MediaFormat.KEY_DURATION) : 0;

                if (mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW)) {
                    this.sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    this.channelCount = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    final int encoding = mf.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    this.bitDepth = MediaUtils.encodingToBitDepth(encoding);
                    pcmBits = bitDepth;
                    format = new AudioFormat2(
                            encoding == AudioFormat.ENCODING_PCM_FLOAT ? "PCM float" : "PCM",
                            sampleRate,
                            MediaUtils.encodingToBitDepth(encoding),
                            channelCount,
                            false
                    );
                } else {
                    // compressed path -> MediaCodec
                    if (preferLossless && (AudioFormatUtil.LOSSLESS_MIME_TYPES.contains(mime) || AudioFormatUtil.PASSTHROUGH_MIME_TYPES.contains(mime))) {
                        // Format values come from the decoder, which is created with the start
                        // position.
                        decoder = new AudioDecoder(extractor, mf, mime, startPositionUs);
                        this.sampleRate = decoder.sampleRate;
                        this.channelCount = decoder.channelCount;
                        this.bitDepth = decoder.bitDepth;
                        this.format = decoder.format;
                    } else {
                        // Other compressed MIME types, or any compressed track when preferLossless
                        // is false, are rejected here.
                        throw MediaUtils.createUnsupportedFormatError(mf, mime);
                    }
                }
            }
            // Validation runs for every backend once the format fields are set.
            MediaUtils.validatePcmFormat(format, channelCount, bitDepth);
        } catch (Exception e) {
            close();
            throw sneakyThrow(e);
        }
    }

    // --------------------------------------------------------------------------
    // Public API
    public ByteBuffer readBuffer(int outputBitsPerSample) {
        if (endOfStream) return null;

        if (decoder != null) {
            ByteBuffer result = null;
            final MediaCodec.BufferInfo info = decoder.bufferInfo;
            final MediaCodec codec = decoder.codec;
            if (!decoder.endOfStream) {
                // output left over from the previous call
                final ByteBuffer pending = decoder.outputBuffer;
                // Output held back by an earlier call is processed first and returned if it yields
                // data.
                if (pending != null) {
                    decoder.outputBuffer = null;
                    final ByteBuffer out = decoder.processOutput(decoder.presentationTimeUs, pending, outputBitsPerSample);
                    if (decoder.outputEos) {
                        decoder.outputEos = true;
                        decoder.endOfStream = true;
                        final var carry = decoder.trimState;
                        if (carry != null) carry.size = 0;
                    }
                    if (out != null) {
                        endOfStream = decoder.endOfStream;
                        presentationTimeUs = decoder.lastOutputTimeUs;
                        return out;
                    }
                }
                if (decoder.outputEos) {
                    decoder.outputEos = true;
                    decoder.endOfStream = true;
                    final var carry = decoder.trimState;
                    if (carry != null) carry.size = 0;
                } else {
                    // Each attempt feeds input and waits up to 1000 us for output, so a call can
                    // end with null while the stream has not ended; callers must check endOfStream
                    // before treating null as the end.
                    for (int attempt = 0; attempt < 16; attempt++) {
                        decoder.feedInput();
                        final int index = codec.dequeueOutputBuffer(info, 1000L);
                        // A format change carries no buffer: the index is negative, so the loop
                        // moves on to the next attempt.
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            decoder.updateOutputFormat(codec.getOutputFormat());
                        }
                        if (index >= 0) {
                            final boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            ByteBuffer out;
                            try {
                                if (info.size > 0) {
                                    final ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                                    if (outputBuffer == null) {
                                        throw new IllegalArgumentException("Required value was null.");
                                    }
                                    outputBuffer.position(info.offset);
                                    outputBuffer.limit(info.offset + info.size);
                                    out = decoder.processOutput(info.presentationTimeUs, outputBuffer, outputBitsPerSample);
                                } else {
                                    out = null;
                                }
                            } finally {
                                // The codec buffer is handed back even if processing throws, so it
                                // must not be touched after this point.
                                codec.releaseOutputBuffer(index, false);
                            }
                            if (eos) {
                                decoder.outputEos = true;
                                decoder.endOfStream = true;
                                final var carry = decoder.trimState;
                                if (carry != null) carry.size = 0;
                            }
                            // Empty output does not end the call; the loop keeps trying until
                            // data, end of stream or 16 attempts.
                            if (out != null && out.hasRemaining()) {
                                result = out;
                                break;
                            }
                            if (eos) {
                                break;
                            }
                        }
                    }
                }
            }
            // Reader state mirrors the decoder after every decoder call.
            endOfStream = decoder.endOfStream;
            presentationTimeUs = decoder.lastOutputTimeUs;
            return result;

        } else if (flacHandle != 0) {
            // native lib FLAC path
            readBuffer.clear();
            // A return of 0 bytes means the FLAC stream is exhausted.
            final int bytes = NativeAudio.instance.readFlac(flacHandle, readBuffer, outputBitsPerSample);
            if (bytes == 0) {
                endOfStream = true;
                return null;
            }
            readBuffer.limit(bytes);
            // Time is taken before sampleCount grows, so it marks the start of this buffer.
            presentationTimeUs = (sampleCount * 1000000L) / sampleRate;
            // Bytes become frames, e.g. 8192 bytes of 16-bit stereo is 8192 / (2 * 2) = 2048
            // frames.
            sampleCount += bytes / (outputBitsPerSample / 8 * channelCount);
            return readBuffer;

        } else if (extractor != null) {
            // raw PCM path using extractor + converter
            readBuffer.clear();
            final int chunkSize = extractor.readSampleData(readBuffer, 0);

            // A negative size means the extractor has no more samples.
            if (chunkSize < 0) {
                endOfStream = true;
                return null;
            }

            readBuffer.limit(chunkSize);
            readBuffer.position(0);

            final long chunkTime = extractor.getSampleTime();
            final int srcBpf = pcmBits / 8 * channelCount;
            // A chunk must hold whole frames; otherwise Checks.fail runs and null is returned.
            if (srcBpf <= 0 || readBuffer.remaining() % srcBpf != 0) {
                Preconditions.fail("Failed requirement.");
                return null;
            }
            // skip samples before the seek target
            long skipSamples = chunkTime < seekTargetUs ? ((seekTargetUs - chunkTime) * sampleRate + 999999L) / 1000000L : 0;

            // The skip is capped at the frames in this chunk, so a chunk that ends before the
            // target converts to an empty buffer.
            final int posBytes = readBuffer.position() + (int) Math.min(skipSamples, readBuffer.remaining() / srcBpf) * srcBpf;
            readBuffer.position(posBytes);
            presentationTimeUs = Math.max(chunkTime, seekTargetUs);

            // convert to the requested output bit depth
            final var outBuffer = AudioUtils.convertBuffer(readBuffer, pcmBits, bitDepth, outputBitsPerSample, false, convertedBuffer);
            // Kept so the next conversion can reuse it.
            convertedBuffer = outBuffer;
            // Advancing only after the data is consumed keeps getSampleTime aligned with the chunk
            // just read.
            extractor.advance();
            return outBuffer;
        } else {
            // Reached when no backend is set, for example after close.
            Preconditions.fail("Required value was null.");
            return null;
        }
    }

    public void seekTo(long timeUs) {
        if (timeUs < 0) {
            timeUs = 0;
        }
        seekTargetUs = timeUs;

        if (flacHandle != 0) {
            // Splitting into whole seconds and a remainder keeps the multiply small; rounding up,
            // 1500000 us at 48000 Hz gives 48000 + 24000 = 72000 samples.
            final var position = (timeUs / 1000000L) * sampleRate
                    + ((timeUs % 1000000L * sampleRate + 999999L) / 1000000L);
            sampleCount = position;
            NativeAudio.instance.seekFlac(flacHandle, position);

        } else if (decoder != null) {
            final long startUs = decoder.firstSampleTimeUs;
            decoder.startTimeUs = timeUs < 0 ? 0 : timeUs;
            // Pending output and carried bytes are dropped, the codec flushed and all end flags
            // reset so decoding restarts cleanly.
            decoder.outputBuffer = null;
            final var carry = decoder.trimState;
            if (carry != null) carry.size = 0;
            decoder.codec.flush();
            decoder.inputEos = false;
            decoder.outputEos = false;
            decoder.endOfStream = false;
            final long target = decoder.startTimeUs;
            final MediaExtractor decoderExtractor = decoder.extractor;
            // Seeking to zero returns to the track start and restores the decoder's startSkip as
            // the pending skip.
            if (target == 0) {
                decoderExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                decoder.remainingSkipFrames = decoder.encoderDelay;
            } else {
                // seek a little earlier than the target so the decoder can settle
                final long seekUs = decoder.baseTimeUs + target - 100000L;
                decoderExtractor.seekTo(seekUs >= startUs ? seekUs : startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                decoder.remainingSkipFrames = 0;
            }

        } else if (extractor != null) {
            // The extractor lands on an earlier sync point; readBuffer trims the frames before
            // seekTargetUs.
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        endOfStream = false;
    }

    @Override
    public void close() {
        // Each release is guarded so one failure cannot stop the rest, and fields are reset,
        // making close safe to repeat.
        try {
            if (decoder != null) decoder.close();
        } catch (Throwable ignored) {
        }
        decoder = null;

        if (flacHandle != 0) {
            try {
                NativeAudio.instance.closeFlac(flacHandle);
            } catch (Throwable ignored) {
            }
        }
        flacHandle = 0;
        convertedBuffer = null;

        try {
            if (extractor != null) extractor.release();
        } catch (Throwable ignored) {
        }
        extractor = null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and unchecked, so any Throwable leaves as is; the call never returns
        // normally, and the return type lets callers write throw.
        throw (T) thrown;
    }
}
