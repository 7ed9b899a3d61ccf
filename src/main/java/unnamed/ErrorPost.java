/*
 * Answers a failed widget update (kind 3) on the main thread with the error's message.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorPost implements Runnable {
    public final MethodChannel.Result callback;
    public final Exception error;
    public final byte kind;

    public ErrorPost(MethodChannel.Result callback, Exception error, byte kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.error("update_failed", error.getMessage(), null);
    }
}
