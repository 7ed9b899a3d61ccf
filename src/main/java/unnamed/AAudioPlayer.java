/*
 * The native (AAudio/Oboe) player of one file: its AudioFileReader and the Oboe stream of
 * NativeAudio that plays it. SwitchRunnable kind 9 polls it until every frame has played, then it
 * sends a complete event with its token; an error ends it with an error event.
 */
package unnamed;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

public final class AAudioPlayer {
    public final String path;
    public final Integer token;
    public final Handler handler;
    public final EventChannel.EventSink emitter;
    public volatile boolean running;
    public AudioFileReader reader;
    public long streamHandle;
    public Object completion;
    public long targetFrames;

    public AAudioPlayer(String path, Integer token, Handler handler, EventChannel.EventSink emitter) {
        this.path = path;
        this.token = token;
        this.handler = handler;
        this.emitter = emitter;
    }

    /** Opens the file once. */
    public void open() {
        if (reader == null) {
            reader = new AudioFileReader(0L, path, true);
            targetFrames = reader.durationUs * reader.sampleRate / 1000000L;
        }
    }

    public void stop() {
        running = false;
        completion = Boolean.TRUE;
        if (reader != null) {
            reader.close();
        }
    }

    public void fail(String message) {
        stop();
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("token", token);
        event.put("event", "error");
        event.put("message", message);
        emitter.success(event);
    }
}
