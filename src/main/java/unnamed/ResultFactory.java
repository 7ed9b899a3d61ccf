/*
 * Function0 behind lazy values: kind 11 builds the bindings' cleaner (UniffiLib's CLEANER), kind 3
 * CastPlugin's native CastBridge, each on first use.
 */
package unnamed;

import com.welvanor.backend.CastBridge;
import com.welvanor.backend.UniffiLib;

import kotlin.jvm.functions.Function0;

public final class ResultFactory implements Function0<Object> {
    public final byte kind;

    public ResultFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 3:
                return new CastBridge();
            default:
                return UniffiLib.createCleaner();
        }
    }
}
