/*
 * The metadata reads' default callbacks: kinds 9 and 10 parse a reader's text into a JSONObject;
 * kind 11 drops the error message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DefaultCallbacks implements Function1 {
    public final byte kind;

    public DefaultCallbacks(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 11) {
            return Unit.INSTANCE;
        }
        try {
            return new JSONObject((String) value);
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
