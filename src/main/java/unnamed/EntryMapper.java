/*
 * Lambdas that map an owner to a value. Kind 0 is a download's cancel check; kinds 3 and 4 give
 * the cover collections, for a content provider (3) or a context (4); kind 9 a document's last
 * modified time; kind 10 whether a player skips silence, which needs 16-bit PCM;
 * kind 22 the owner itself (the first throwable of a cause chain).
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
            case 9:
                return ((DocumentRef) owner).lastModified();
            case 10:
                return ((ExoAudioPlayer) owner).isPolling;
            case 22:
                return owner;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
