/*
 * Counts the placed player widgets off the main thread (kind 9, the widget channel's
 * getInstalledWidgetCount) and answers on the main thread.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

public final class WidgetCountTask implements Runnable {
    public final Context context;
    public final MethodChannel.Result result;
    public final byte kind;

    public WidgetCountTask(Context context, MethodChannel.Result result, byte kind) {
        this.context = context;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        int count = WidgetHelper.getWidgetCount(context);
        WidgetState.mainHandler.post(() -> result.success(count));
    }
}
