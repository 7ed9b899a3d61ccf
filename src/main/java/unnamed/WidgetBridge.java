/*
 * Between the player widget and the Dart side: the worker that the widget channel's jobs run on,
 * whether the Dart side has said it is ready, and the widget command held back until it is. The
 * channel is the widget channel that MainActivity registers.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WidgetBridge {
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public static volatile boolean ready;
    public static volatile String pendingMessage;
    public static MethodChannel channel;

    /** Hands a widget command (open, toggle, previous, next) to the Dart side; call on the main thread. */
    public static void send(String message, MethodChannel.Result callback) {
        channel.invokeMethod("command", message, callback);
    }

    /** A command from the widget: sent when the Dart side is ready, else held until it is. */
    public static void deliver(String command) {
        if (command == null) {
            return;
        }
        if (ready) {
            send(command, new SendCallback((byte) 9));
        } else {
            pendingMessage = command;
        }
    }
}
