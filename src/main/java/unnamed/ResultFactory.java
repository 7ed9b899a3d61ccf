/*
 * Function0 behind UniffiLib's lazy CLEANER: kind 11 builds the bindings' cleaner on first use.
 */
package unnamed;

import com.welvanor.backend.UniffiLib;

import kotlin.jvm.functions.Function0;

public final class ResultFactory implements Function0<Object> {
    public final byte kind;

    public ResultFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 11 is the only one the bindings create.
        return UniffiLib.createCleaner();
    }
}
