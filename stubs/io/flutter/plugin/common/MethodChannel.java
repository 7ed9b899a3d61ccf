/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: a named channel whose handler
 * answers the Dart side's method calls through a Result.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> {
                    try {
                        handler.onMethodCall((MethodCall) message, reply);
                    } catch (RuntimeException e) {
                        reply.error("error", e.getMessage(), null);
                    }
                });
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sendToDart(name, new MethodCall(method, arguments));
    }

    /** No Dart code runs here, so the Dart side never answers and the callback is kept unused. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        invokeMethod(method, arguments);
    }
}
