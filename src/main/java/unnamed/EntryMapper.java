/*
 * Lambdas that map an owner to a value. Kind 0 is a download's cancel check; kinds 3 and 4 give the cover collections, for a content
 * provider (3) or a context (4).
 */
package unnamed;

import android.content.ContentProvider;
import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class EntryMapper implements Function0<Object> {
    public final Object owner;
    public final byte kind;

    /** Kind 0: whether the download that the RunControl watches is cancelled. */
    public EntryMapper(RunControl owner) {
        this(owner, (byte) 0);
    }

    public EntryMapper(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ((RunControl) owner).isCancelled();
            case 3:
                return AppHelpers.buildCoverCacheMap(((ContentProvider) owner).getContext());
            case 4:
                return AppHelpers.buildCoverCacheMap((Context) owner);
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
