/*
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel: the Dart side listens with the
 * method "listen" and stops with "cancel"; the stream handler then sends events through the sink,
 * each of which reaches the Dart side as a message on the channel.
 */
package io.flutter.plugin.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventChannel {
    /**
     * Flutter's sink also has endOfStream, which this one lacks.
     */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                // A second listen does not cancel the earlier one first, and this sink keeps
                // sending after cancel; Flutter's channel does both.
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.sendToDart(name, event);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        Map<String, Object> error = new LinkedHashMap<>();
                        error.put("code", errorCode);
                        error.put("message", errorMessage);
                        error.put("details", errorDetails);
                        messenger.sendToDart(name, error);
                    }
                });
                reply.success(null);
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                reply.success(null);
            } else {
                reply.notImplemented();
            }
        });
    }
}
