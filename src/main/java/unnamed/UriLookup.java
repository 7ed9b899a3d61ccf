/*
 * Each change of the music volume (0..1), and whether the app set it itself, goes to the volume
 * events channel while the Dart side listens.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

public final class UriLookup implements EventChannel.StreamHandler {
    private volatile EventChannel.EventSink events;

    public void put(Object volume, Boolean fromApp) {
        EventChannel.EventSink sink = events;
        if (sink != null) {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("volume", volume);
            event.put("fromApp", fromApp);
            sink.success(event);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        events = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }
}
