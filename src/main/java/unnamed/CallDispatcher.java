/*
 * Default callbacks of CastPlugin.sendCommand. 2: a reply that needs nothing beyond the method
 * result. 3: a failed command is logged. 27: a sample rate, negated as a descending sort key.
 */
package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallDispatcher implements Function1<Object, Object> {
    public final byte kind;

    public CallDispatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 27) {
            // The second sort key of AudioFormatUtil.getSupportedSampleRates: higher rates first.
            return -(Integer) value;
        }
        if (kind == 3) {
            Log.w("WelvanorCast", "Cast command failed", (Throwable) value);
        }
        return Unit.INSTANCE;
    }
}
