/*
 * The coroutine that WidgetChannelHandler launches for a channel of another kind. No method of
 * such a channel is known, so it answers that the method is not implemented, on the main thread.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MethodCallJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MethodCall call;
    public final Context context;
    public final MethodChannel.Result result;

    public MethodCallJob(MethodCall call, Context context, MethodChannel.Result result, Continuation<?> completion) {
        this.call = call;
        this.context = context;
        this.result = result;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        WidgetState.mainHandler.post(result::notImplemented);
        return Unit.INSTANCE;
    }
}
