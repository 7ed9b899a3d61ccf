/*
 * A method call's reply given from the player thread: each answer is posted to the main thread.
 */
package unnamed;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

public final class ResultHandler implements MethodChannel.Result {
    public final MethodChannel.Result reply;
    public final Handler handler;

    public ResultHandler(MethodChannel.Result reply, Handler handler) {
        this.reply = reply;
        this.handler = handler;
    }

    @Override
    public void success(Object result) {
        handler.post(() -> reply.success(result));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        handler.post(() -> reply.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        handler.post(reply::notImplemented);
    }
}
