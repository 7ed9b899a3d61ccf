/*
 * The handler of the cast method channel: connect and discover go to their CastPlugin methods, the
 * commands in CastPlugin.allowedCommands go through invoke, and any other method is not
 * implemented. Each call first gets the Cast framework's context; where Play services are missing
 * the Cast kind stays without one and the other kinds still work.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;

public final class CastDispatcher implements MethodChannel.MethodCallHandler {
    public final CastPlugin plugin;
    public final byte kind;

    public CastDispatcher(CastPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            plugin.ensureCastContext();
        } catch (RuntimeException e) {
            Log.w("WelvanorCast", "Cast framework unavailable", e);
        }
        if (call.method.equals("connect")) {
            plugin.connect(call, result);
        } else if (call.method.equals("discover")) {
            try {
                plugin.discover(call, result);
            } catch (JSONException e) {
                result.error("CAST_UNAVAILABLE", e.getMessage(), null);
            }
        } else if (CastPlugin.allowedCommands.contains(call.method)) {
            plugin.invoke(call, result);
        } else {
            result.notImplemented();
        }
    }
}
