/*
 * Replies of CastPlugin's own commands. 0: a disconnect the Dart side asked for ends the native
 * device's session, so the locks follow and the Cast status is sent again. 1: the native state
 * asked for when a listener comes while connecting goes to that listener. 2: a connect answered, so
 * it is no longer pending.
 */
package unnamed;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommandCallback implements Function1<Object, Object> {
    public final CastPlugin plugin;
    public final byte kind;

    public CommandCallback(CastPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object reply) {
        switch (kind) {
            case 0:
                plugin.keepAlive = false;
                plugin.connecting = false;
                plugin.updateWifiLock();
                plugin.emitStatus();
                break;
            case 1:
                EventChannel.EventSink sink = plugin.eventSink;
                if (sink != null) {
                    sink.success(reply);
                }
                break;
            default:
                --plugin.connectCount;
                break;
        }
        return Unit.INSTANCE;
    }
}
