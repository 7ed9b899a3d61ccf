/*
 * Feeds raw audio buffers into a sample muxer as a single track, stamping each buffer with a
 * presentation time derived from a running frame count. start registers the track with the stored
 * format and starts the muxer. writeSample does nothing until start has run. stop clears the
 * running flag, releases the muxer, and returns any failure instead of throwing it.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.system.ErrnoException;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class CodecAudioWriter implements nu0 {
    public final MediaCodec.BufferInfo bufferInfo;
    public final SampleMuxer codec;
    public int codecIndex = -1;
    public final int frameSize;
    public final MediaFormat format;
    public long presentationTimeBase;
    public boolean running;
    public final int sampleRate;

    public CodecAudioWriter(RecorderConfig config, wx0 outputProvider, MediaFormat format, LoadCallback loadCallback) throws IOException, IllegalAccessException {
        this.format = format;
        this.bufferInfo = new MediaCodec.BufferInfo();
        SampleMuxer amrSource = outputProvider.createAmrSource(format, config.mimeType, loadCallback);
        this.codec = amrSource;
        this.frameSize = format.getInteger("x-frame-size-in-bytes");
        this.sampleRate = format.getInteger("sample-rate");
    }

    @Override 
    public Exception stop() {
        this.running = false;
        try {
            this.codec.release();
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override 
    public void writeSample(byte[] data) throws ErrnoException, IOException {
        if (!this.running) {
            return;
        }
        ByteBuffer wrap = ByteBuffer.wrap(data);
        int remaining = wrap.remaining();
        int i = this.frameSize;
        // Counts whole frames in this buffer, so a trailing partial frame does not advance the
        // clock.
        int i2 = remaining / i;
        int position = wrap.position();
        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
        bufferInfo.offset = position;
        bufferInfo.size = wrap.limit();
        // Time comes from the frames written so far: at a sample rate of 8000, 4000 earlier frames
        // give 4000*1000000/8000 = 500000 microseconds.
        bufferInfo.presentationTimeUs = (this.presentationTimeBase * 1000000) / this.sampleRate;
        this.codec.writeSample(this.codecIndex, wrap, bufferInfo);
        this.presentationTimeBase += i2;
    }

    @Override 
    public void start() throws ErrnoException, IOException {
        if (this.running) {
            return;
        }
        MediaFormat mediaFormat = this.format;
        SampleMuxer muxer = this.codec;
        // The returned track index is kept for every later writeSample call.
        this.codecIndex = muxer.addTrack(mediaFormat);
        muxer.start();
        this.running = true;
    }
}
