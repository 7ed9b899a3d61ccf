/*
 * Answers a widget update on the main thread: kind 3 when there was nothing to draw, kind 4 when
 * the state was saved and the widgets drawn.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class SuccessPost implements Runnable {
    public final MethodChannel.Result callback;
    public final byte kind;

    public SuccessPost(MethodChannel.Result callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.success(null);
    }
}
