/*
 * The Dart side's reply to a widget command that WidgetBridge sent (kind 9): nothing waits for
 * it, so only a failure is logged.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

public final class SendCallback implements MethodChannel.Result {
    public final byte kind;

    public SendCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public void success(Object result) {
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.w("WidgetBridge", "widget command failed: " + errorCode + " " + errorMessage);
    }

    @Override
    public void notImplemented() {
        Log.w("WidgetBridge", "widget command not handled");
    }
}
