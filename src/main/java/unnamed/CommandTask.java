/*
 * One command of the cast command path, run on CastPlugin's command executor: the native
 * CastBridge gets the command and its JSON arguments, and its JSON reply, as plain values, goes to
 * onSuccess and then to the method result on the main thread. A failure goes to the listener and
 * answers the result with errorCode.
 */
package unnamed;

import com.welvanor.backend.CastBridge;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function1;

import org.json.JSONTokener;

public final class CommandTask implements Runnable {
    public final CastPlugin plugin;
    public final String command;
    public final String argsJson;
    public final Function1 onSuccess;
    public final MethodChannel.Result result;
    public final Function1 listener;
    public final String errorCode;

    public CommandTask(CastPlugin plugin, String command, String argsJson, Function1 onSuccess, MethodChannel.Result result,
            Function1 listener, String errorCode) {
        this.plugin = plugin;
        this.command = command;
        this.argsJson = argsJson;
        this.onSuccess = onSuccess;
        this.result = result;
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            String reply = ((CastBridge) plugin.discoveryManager.getValue()).call(command, argsJson);
            Object value = reply.isEmpty() ? null : CastPlugin.fromJson(new JSONTokener(reply).nextValue());
            plugin.mainHandler.post(() -> {
                onSuccess.invoke(value);
                if (result != null) {
                    result.success(value);
                }
            });
        } catch (Exception e) {
            plugin.mainHandler.post(() -> {
                listener.invoke(e);
                if (result != null) {
                    result.error(errorCode, e.getMessage(), null);
                }
            });
        }
    }
}
