/*
 * Plays a file's PCM through an AudioTrack (the USB route when the DAC is not driven directly).
 * SwitchRunnable kind 19 writes its buffers without blocking every 5 ms; once the reader has ended
 * (draining) and the track has played every frame written, it finishes with a complete event.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.EventChannel;

public final class AudioTrackWriter {
    public final AudioFileReader reader;
    public final AudioTrack track;
    public final int channels;
    public final int bitsPerSample;
    public final Integer token;
    public final Handler handler;
    public final EventChannel.EventSink emitter;
    public volatile boolean running;
    public long nextWriteMillis;
    public ByteBuffer pending;
    public long framesWritten;
    public boolean draining;

    public AudioTrackWriter(AudioFileReader reader, AudioTrack track, Integer token, Handler handler,
            EventChannel.EventSink emitter) {
        this.reader = reader;
        this.track = track;
        this.channels = reader.channelCount;
        this.bitsPerSample = reader.bitDepth;
        this.token = token;
        this.handler = handler;
        this.emitter = emitter;
    }

    /** Reads the next buffer when none is pending; the reader's end starts draining. */
    public void fillBuffer() {
        if (pending == null && !draining) {
            pending = reader.readBuffer(bitsPerSample);
            if (pending == null && reader.endOfStream) {
                draining = true;
            }
        }
    }

    public boolean isActive() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public long getPlaybackPosition() {
        return track.getPlaybackHeadPosition() & 0xFFFFFFFFL;
    }

    public void finish() {
        running = false;
        track.stop();
        release();
    }

    public void stopWriter() {
        running = false;
        track.pause();
        track.flush();
        release();
    }

    private void release() {
        track.release();
        reader.close();
    }
}
