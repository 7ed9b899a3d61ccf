/*
 * A player's event channel: it listens on the channel and sends each event map to the Dart side on
 * the main thread while the Dart side listens; events sent before then are dropped.
 */
package unnamed;

import android.os.Handler;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public final class EventSink implements EventChannel.StreamHandler {
    public final EventChannel channel;
    public final Handler mainHandler;
    public volatile EventChannel.EventSink events;

    public EventSink(EventChannel channel, Handler mainHandler) {
        this.channel = channel;
        this.mainHandler = mainHandler;
        channel.setStreamHandler(this);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }

    public void send(Map event) {
        mainHandler.post(() -> {
            EventChannel.EventSink sink = events;
            if (sink != null) {
                sink.success(event);
            }
        });
    }

    public void close() {
        channel.setStreamHandler(null);
        events = null;
    }
}
