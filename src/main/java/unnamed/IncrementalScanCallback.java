/*
 * The cancel signal of a scan that only the scan's own flags stop (kind 5): never set.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class IncrementalScanCallback implements Function0<Boolean> {
    public final byte kind;

    public IncrementalScanCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke() {
        return Boolean.FALSE;
    }
}
