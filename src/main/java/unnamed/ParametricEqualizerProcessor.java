/*
 * Applies a multi-band biquad equalizer to raw PCM before handing audio to the wrapped output.
 * Audio passes through untouched when the encoding, channel count, sample rate or buffer size
 * doesn't fit. configure() stores the sample rate and channel count on the shared
 * Equalizer and forces the coefficients to be rebuilt. handleBuffer() filters each new
 * input buffer once into a reusable direct buffer, rebuilds coefficients when the band list object
 * changes, and forwards either that copy or the input. The delegate's progress through the copy is
 * mirrored back onto the input position, and flush() or reset() clear the filter history and the
 * cached buffer.
 */
package unnamed;

import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.ForwardingAudioSink;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.math.MathKt;

public final class ParametricEqualizerProcessor extends ForwardingAudioSink {
    /**
     * Shared filter state: the sample rate in level, the channel count, coefficient arrays,
     * per-channel history, and in fallbackConfig the band list last applied.
     */
    public final Equalizer config;
    /**
     * state holds the input buffer last filtered, pendingEvents the direct buffer with its
     * filtered copy, and draining whether that copy is valid for it.
     */
    public final MediaCodecFactory buffers;
    /**
     * Read from the format only for raw audio; any other MIME type stores 0, which no case below
     * accepts, so that audio passes through.
     */
    public int pcmEncoding;
    /**
     * Last logged filtering status; it is null after configure(), so the next eligible buffer logs
     * again.
     */
    public Boolean playingState;

    public ParametricEqualizerProcessor(AudioSink parent, Equalizer config) {
        super(parent);
        this.config = config;
        MediaCodecFactory buffers = new MediaCodecFactory();
        // A zero-capacity buffer makes the first filtered input always allocate one large enough.
        buffers.pendingEvents = ByteBuffer.allocateDirect(0);
        this.buffers = buffers;
    }

    @Override
    public final void configure(Format inputFormat, int specifiedBufferSize, int[] outputChannels) throws AudioSink.ConfigurationException {
        super.configure(inputFormat, specifiedBufferSize, outputChannels);
        Format format = inputFormat;
        format.getClass();

        pcmEncoding = Objects.equals(format.sampleMimeType, "audio/raw") ? format.pcmEncoding : 0;
        config.level = format.sampleRate;
        config.channelCount = format.channelCount;
        // Clearing the applied band list forces handleBuffer() to rebuild coefficients and history
        // arrays for the new rate and channel count.
        config.fallbackConfig = null;
        playingState = null;
    }

    @Override
    public final void flush() {
        // Forgetting the cached input means a buffer passed again after a flush is filtered anew,
        // and zeroing the history keeps samples from before the flush out of new output.
        buffers.state = null;
        double[] state = config.state;
        java.util.Arrays.fill(state, 0, state.length, 0.0);
        super.flush();
    }

    @Override
    public final void reset() {
        // Same clearing as flush(), done before the delegate resets.
        buffers.state = null;
        double[] state = config.state;
        java.util.Arrays.fill(state, 0, state.length, 0.0);
        super.reset();
    }

    @Override
    public final boolean handleBuffer(ByteBuffer buffer, long positionUs, int outputOffset) throws AudioSink.InitializationException, AudioSink.WriteException {
        // Buffer handed on to the delegate: the input itself, or the filtered copy
        ByteBuffer outputBuffer = buffer;
        buffer.getClass();
        MediaCodecFactory bufferHolder = buffers;
        Equalizer equalizer = config;
        int encoding = pcmEncoding;

        // The same buffer object arriving again means the delegate did not take all of it last
        // time. The already filtered copy is resent, because filtering again would advance the
        // filter history twice over the same samples.
        if (bufferHolder.state == buffer) {
            if (bufferHolder.draining) {
                ByteBuffer pending = (ByteBuffer) bufferHolder.pendingEvents;
                pending.getClass();
                outputBuffer = pending;
            }
        } else {
            bufferHolder.state = buffer;
            bufferHolder.draining = false;

            if (equalizer.config != null && buffer.hasRemaining()) {
                // The scratch buffer only grows, to the input's remaining bytes, and is reused
                // otherwise. It takes the input's byte order, so putShort, putFloat and putInt
                // write in the order the samples were read.
                if (((ByteBuffer) bufferHolder.pendingEvents).capacity() < buffer.remaining()) {
                    bufferHolder.pendingEvents = ByteBuffer.allocateDirect(buffer.remaining());
                }
                ((ByteBuffer) bufferHolder.pendingEvents).clear();
                ((ByteBuffer) bufferHolder.pendingEvents).order(buffer.order());

                int bytesPerSample = 0;
                int position = buffer.position();
                ByteBuffer output = (ByteBuffer) bufferHolder.pendingEvents;
                output.getClass();

                BandList config = equalizer.config;

                if (config != null) {
                    // Only encodings 2, 4, 21 and 22 get a sample size; the loops below read them
                    // as 16-bit shorts, floats, 3-byte integers and 32-bit ints.
                    switch (encoding) {
                        case 2:
                            bytesPerSample = 2;
                            break;
                        case 4:
                            bytesPerSample = 4;
                            break;
                        case 21:
                            bytesPerSample = 3;
                            break;
                        case 22:
                            bytesPerSample = 4;
                            break;
                    }

                    // The input must hold whole frames. For stereo 16-bit a frame is 4 bytes, so
                    // 4096 bytes are filtered, while 4098 bytes leave draining false and the input
                    // is forwarded unfiltered.
                    if (bytesPerSample != 0 &&
                            equalizer.channelCount > 0 &&
                            !(equalizer.level <= 0.0) &&
                            (buffer.remaining() % (equalizer.channelCount * bytesPerSample)) == 0) {

                        int frameCount;

                        // Coefficients are rebuilt only when the BandList object differs, by
                        // reference, from the one last applied.
                        if (config != equalizer.fallbackConfig) {
                            // With a previous list and the same number of bands, the current
                            // coefficients and history stay and only the targets change, allowing
                            // a fade. Otherwise every array is reallocated, which also zeroes the
                            // history.
                            boolean keepFilterCount = equalizer.fallbackConfig != null &&
                                    ((ArrayList) config.bands).size() == equalizer.sectionCount;

                            if (!keepFilterCount) {
                                equalizer.sectionCount = ((ArrayList) config.bands).size();
                                // Each section stores five values (b0, b1, b2, a1 and a2, all
                                // divided by a0) and two history values per channel.
                                equalizer.coefficients = new double[equalizer.sectionCount * 5];
                                equalizer.targetCoefficients = new double[equalizer.sectionCount * 5];
                                equalizer.state = new double[equalizer.sectionCount * equalizer.channelCount * 2];
                            } else if (equalizer.targetCoefficients.length != equalizer.sectionCount * 5) {
                                equalizer.targetCoefficients = new double[equalizer.sectionCount * 5];
                            }

                            frameCount = ((ArrayList) config.bands).size();

                            for (int sectionIndex = 0; sectionIndex < frameCount; sectionIndex++) {
                                EqualizerBand filter = (EqualizerBand) ((ArrayList) config.bands).get(sectionIndex);
                                double sampleRate = equalizer.level;
                                double[] targetCoefficients = equalizer.targetCoefficients;
                                int coefficientOffset = sectionIndex * 5;

                                filter.getClass();
                                targetCoefficients.getClass();

                                // Frequency is capped at 45% of the sample rate so omega stays
                                // below pi; 1000 Hz at 48000 Hz gives omega ≈ 0.1309. amplitude is
                                // 10^(gainDb/40): +6 dB gives about 1.413, and 0 dB gives 1, for
                                // which every branch's numerator equals its denominator.
                                double omega = 2.0 * Math.PI * Math.min(filter.frequency, sampleRate * 0.45) / sampleRate;
                                double amplitude = Math.pow(10.0, filter.gainDb / 40.0);
                                double cosOmega = Math.cos(omega);
                                double alpha = Math.sin(omega) / (2.0 * filter.q);
                                double beta = 2.0 * Math.sqrt(amplitude) * alpha;

                                String filterType = filter.type;

                                // Check filter type first
                                boolean isLowShelf = filterType.equals("lowshelf");
                                boolean isHighShelf = filterType.equals("highshelf") && !isLowShelf;

                                // Calculate raw coefficients based on filter type
                                double rawB0, rawB1, rawB2, rawA0, rawA1, rawA2;

                                // Any type other than lowshelf or highshelf, including an unknown
                                // string, gets the peaking formulas in the last branch.
                                if (isLowShelf) {
                                    rawB0 = amplitude * ((amplitude + 1.0) - (amplitude - 1.0) * cosOmega + beta);
                                    rawB1 = 2.0 * amplitude * ((amplitude - 1.0) - (amplitude + 1.0) * cosOmega);
                                    rawB2 = amplitude * ((amplitude + 1.0) - (amplitude - 1.0) * cosOmega - beta);
                                    rawA0 = (amplitude + 1.0) + (amplitude - 1.0) * cosOmega + beta;
                                    rawA1 = -2.0 * ((amplitude - 1.0) + (amplitude + 1.0) * cosOmega);
                                    rawA2 = (amplitude + 1.0) + (amplitude - 1.0) * cosOmega - beta;
                                } else if (isHighShelf) {
                                    rawB0 = amplitude * ((amplitude + 1.0) + (amplitude - 1.0) * cosOmega + beta);
                                    rawB1 = -2.0 * amplitude * ((amplitude - 1.0) + (amplitude + 1.0) * cosOmega);
                                    rawB2 = amplitude * ((amplitude + 1.0) + (amplitude - 1.0) * cosOmega - beta);
                                    rawA0 = (amplitude + 1.0) - (amplitude - 1.0) * cosOmega + beta;
                                    rawA1 = 2.0 * ((amplitude - 1.0) - (amplitude + 1.0) * cosOmega);
                                    rawA2 = (amplitude + 1.0) - (amplitude - 1.0) * cosOmega - beta;
                                } else {
                                    rawB0 = 1.0 + alpha * amplitude;
                                    rawB1 = -2.0 * cosOmega;
                                    rawB2 = 1.0 - alpha * amplitude;
                                    rawA0 = 1.0 + alpha / amplitude;
                                    rawA1 = -2.0 * cosOmega;
                                    rawA2 = 1.0 - alpha / amplitude;
                                }

                                // Normalize coefficients
                                double inverseA0 = 1.0 / rawA0;
                                targetCoefficients[coefficientOffset + 0] = rawB0 * inverseA0;
                                targetCoefficients[coefficientOffset + 1] = rawB1 * inverseA0;
                                targetCoefficients[coefficientOffset + 2] = rawB2 * inverseA0;
                                targetCoefficients[coefficientOffset + 3] = rawA1 * inverseA0;
                                targetCoefficients[coefficientOffset + 4] = rawA2 * inverseA0;
                            }

                            equalizer.targetGain = config.gain;

                            if (keepFilterCount) {
                                // The fade spans 0.5% of the sample rate in frames, i.e. 5 ms:
                                // 48000 Hz gives 240 frames, and rates under 200 Hz are raised to
                                // one frame.
                                int fadeFrames = (int) (equalizer.level * 0.005);
                                if (fadeFrames < 1) {
                                    fadeFrames = 1;
                                }
                                equalizer.fadeFrames = fadeFrames;
                            } else {
                                // Without a fade the new targets take effect at once and the gain
                                // jumps straight to its target.
                                double[] src = equalizer.targetCoefficients;
                                double[] dest = equalizer.coefficients;
                                java.util.Objects.requireNonNull(dest);
                                System.arraycopy(src, 0, dest, 0, src.length);
                                equalizer.gain = equalizer.targetGain;
                                equalizer.fadeFrames = 0;
                            }

                            // Recording the applied list stops recomputation until a different
                            // list object appears or configure() clears it.
                            equalizer.fallbackConfig = config;
                        }

                        frameCount = buffer.remaining() / (bytesPerSample * equalizer.channelCount);
                        int channelCount = equalizer.channelCount;
                        int inputPosition = buffer.position();

                        switch (encoding) {
                            case 2:
                                for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                    // The fade step runs once per frame, before that frame's
                                    // channels, so every channel of a frame is filtered after the
                                    // same number of steps.
                                    if (equalizer.fadeFrames > 0) {
                                        equalizer.updateSmoothing();
                                    }
                                    for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
                                        // Samples are scaled by 32768 to about -1..1, and the
                                        // difference of two nextRandom() draws is added before
                                        // rounding. The result is clamped to the short range, so
                                        // overshoot saturates instead of wrapping.
                                        double sampleValue = buffer.getShort(inputPosition) / 32768.0;
                                        double filtered = equalizer.filterSample(channelIndex, sampleValue) * 32768.0;
                                        double ditheredValue = MathKt.roundToLong(filtered + equalizer.nextRandom() - equalizer.nextRandom());
                                        output.putShort((short) (int) MathUtil.clamp(ditheredValue, -32768L, 32767L));
                                        inputPosition += 2;
                                    }
                                }
                                break;

                            case 4:
                                for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                    if (equalizer.fadeFrames > 0) {
                                        equalizer.updateSmoothing();
                                    }
                                    for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
                                        // Float samples are filtered as read, with no scaling,
                                        // dither or clamping.
                                        double sampleValue = buffer.getFloat(inputPosition);
                                        double filtered = equalizer.filterSample(channelIndex, sampleValue);
                                        output.putFloat((float) filtered);
                                        inputPosition += 4;
                                    }
                                }
                                break;

                            case 21:
                                for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                    if (equalizer.fadeFrames > 0) {
                                        equalizer.updateSmoothing();
                                    }
                                    for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
                                        // Bytes are assembled low first, and the top byte stays
                                        // signed so the sign extends: FF FF FF gives -1 and 00 00
                                        // 80 gives -8388608.
                                        int byte1 = (buffer.get(inputPosition) & 0xFF);
                                        int byte2 = (buffer.get(inputPosition + 1) & 0xFF) << 8;
                                        int byte3 = buffer.get(inputPosition + 2) << 16;
                                        double sampleValue = (double) (byte1 | byte2 | byte3);
                                        double filtered = equalizer.filterSample(channelIndex, sampleValue / 8388608.0) * 8388608.0;
                                        double ditheredValue = MathKt.roundToLong(filtered);
                                        int finalValue = (int) MathUtil.clamp(ditheredValue, -8388608L, 8388607L);
                                        // Written back low byte first, matching the read order.
                                        output.put((byte) finalValue);
                                        output.put((byte) (finalValue >> 8));
                                        output.put((byte) (finalValue >> 16));
                                        inputPosition += 3;
                                    }
                                }
                                break;

                            case 22:
                                for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                    if (equalizer.fadeFrames > 0) {
                                        equalizer.updateSmoothing();
                                    }
                                    for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
                                        double sampleValue = buffer.getInt(inputPosition);
                                        // Scaling by 2^31 maps the int range to about -1..1;
                                        // rounding through long lets out-of-range values be
                                        // clamped before narrowing to int.
                                        double filtered = equalizer.filterSample(channelIndex, sampleValue / 2.147483648E9) * 2.147483648E9;
                                        double ditheredValue = MathKt.roundToLong(filtered);
                                        output.putInt((int) MathUtil.clamp(ditheredValue, -2147483648L, 2147483647L));
                                        inputPosition += 4;
                                    }
                                }
                                break;
                        }

                        // The output is flipped for reading. The input position is put back below,
                        // because the input counts as consumed only as far as the delegate takes
                        // the filtered copy.
                        buffer.position(inputPosition);
                        ((ByteBuffer) bufferHolder.pendingEvents).flip();
                        bufferHolder.draining = true;
                    }
                }

                buffer.position(position);
            }

            // The filtered copy is forwarded only when filtering ran for this buffer; otherwise
            // the input itself goes to the delegate.
            if (bufferHolder.draining) {
                ByteBuffer pending = (ByteBuffer) bufferHolder.pendingEvents;
                pending.getClass();
                outputBuffer = pending;
            }
        }

        // Logs only when a non-empty buffer with a band list changes whether filtered output is
        // used, so a steady stream logs once.
        if (config.config != null && buffer.hasRemaining() && !Boolean.valueOf(outputBuffer != buffer).equals(playingState)) {
            playingState = Boolean.valueOf(outputBuffer != buffer);
            Log.i("ParametricEqualizer", "Parametric equalizer " + (playingState.booleanValue() ? "plays" : "cannot play") +
                    " PCM encoding " + pcmEncoding);
        }

        try {
            boolean consumed = super.handleBuffer(outputBuffer, positionUs, outputOffset);
            if (consumed) {
                // A fully consumed buffer is forgotten, so a caller reusing the same buffer object
                // for new data gets it filtered instead of the stale copy.
                bufferHolder.state = null;
            }
            return consumed;
        } finally {
            // The filtered copy has exactly as many bytes as the input's remaining range, so
            // unread output maps back to the input. With 4096 bytes from position 0 and 1024
            // taken, the input position becomes 4096 - 3072 = 1024. This runs in finally, so
            // progress is kept even if the delegate throws.
            if (outputBuffer != buffer) {
                int oldLimit = buffer.limit();
                int remaining = outputBuffer.remaining();
                buffer.position(oldLimit - remaining);
            }
        }
    }
}
