/*
 * Stand-in for the Flutter engine's messenger (io.flutter.plugin.common.BinaryMessenger), which no
 * registry serves. It carries method calls and events between the app's channels and whoever plays
 * the Dart side (the start and the tests) as plain Java values, without a binary codec.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** What a channel does with a message that the Dart side sends it. */
    public interface MessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }

    /** The Dart side: receives what the app sends on a channel. */
    public interface DartListener {
        void onMessage(String channel, Object message);
    }

    public final Map<String, MessageHandler> handlers = new LinkedHashMap<>();
    public final List<String> registered = new ArrayList<>();
    public DartListener dart;

    public synchronized void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        if (!registered.contains(channel)) {
            registered.add(channel);
        }
    }

    /** Delivers a message from the Dart side; returns false when no handler is registered. */
    public boolean send(String channel, Object message, MethodChannel.Result reply) {
        MessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    /** Sends a message from the app to the Dart side. */
    public void sendToDart(String channel, Object message) {
        DartListener listener = dart;
        if (listener != null) {
            listener.onMessage(channel, message);
        }
    }
}
