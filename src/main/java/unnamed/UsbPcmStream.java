/*
 * Feeds a file's PCM to the session's UsbDirectOutput. SwitchRunnable kind 18 polls it: each pass
 * writes what the output can take (open), follows the frames the DAC played (syncWith), and ends
 * with a complete event once every written frame has played, or with an error event.
 */
package unnamed;

import android.os.Handler;

import com.sun.jna.Pointer;
import com.welvanor.backend.FfiConverterByteArray;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.UniffiLib;
import com.welvanor.backend.UsbAudioException;
import com.welvanor.backend.UsbDirectOutput;
import com.welvanor.backend.UsbOutputFormat;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

public final class UsbPcmStream {
    public final UsbSession session;
    public final AudioFileReader reader;
    public final UsbDirectOutput output;
    public final UsbOutputFormat format;
    public final Handler handler;
    public final EventChannel.EventSink emitter;
    public final Integer token;
    public volatile boolean running;
    public boolean endOfStream;
    public Object completion;
    /** Frames written to the output. */
    public long targetFrames;
    private long startFrames = -1;

    public UsbPcmStream(UsbSession session, AudioFileReader reader) {
        this.session = session;
        this.reader = reader;
        this.output = session.output;
        this.format = output.getFormat();
        this.handler = session.handler;
        this.emitter = session.emitter;
        this.token = session.token;
    }

    /** Writes up to four buffers of PCM, as the output's format asks for them. */
    public void open() {
        int bits = format.getBits_w2LRezQ() & 0xFF;
        for (int i = 0; i < 4 && !endOfStream; i++) {
            ByteBuffer pcm = reader.readBuffer(bits);
            if (pcm == null) {
                endOfStream = reader.endOfStream;
                return;
            }
            byte[] bytes = new byte[pcm.remaining()];
            pcm.get(bytes);
            Pointer status = RustCallHelper.allocateStatus();
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_write(output.cloneHandle(),
                    FfiConverterByteArray.INSTANCE.lower(bytes), status);
            if (status.getByte(0L) != 0) {
                NativeCall.checkCallStatus(UsbAudioException.ERROR_HANDLER, RustCallHelper.readStatus(status));
            }
            targetFrames += bytes.length / (reader.channelCount * (bits / 8));
        }
    }

    /** Moves the session's position to the frames the DAC has played since the last seek. */
    public void syncWith(UsbDirectOutput played) {
        long frames = played.getFrames();
        if (startFrames < 0) {
            startFrames = frames;
        }
        session.currentOffset = session.baseOffset + (frames - startFrames) * 1000000L / Math.max(1, reader.sampleRate);
    }

    public void seekTo(long positionUs) {
        reader.seekTo(positionUs);
        endOfStream = false;
        completion = null;
        startFrames = -1;
    }

    public void stop() {
        running = false;
        session.playing = false;
        completion = Boolean.TRUE;
    }

    public void fail(String message, String reason) {
        stop();
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("token", token);
        event.put("event", "error");
        event.put("reason", reason);
        event.put("message", message);
        emitter.success(event);
    }
}
