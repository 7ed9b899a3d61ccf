/*
 * Finds a folder image's path for the library covers (kind 10): ContinuationTask 14 resolves the
 * path of the image document's descriptor; null when it cannot be opened.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CoverLoader implements Function0<Object> {
    public final StateHolder holder;
    public final ListingEntry entry;
    public final byte kind;

    public CoverLoader(StateHolder holder, ListingEntry entry, byte kind) {
        this.holder = holder;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new ContinuationTask(holder, entry, (byte) 14).supply();
    }
}
