/*
 * A backend call's cancel signal as a scan reads it (kind 13): whether the call's lease is
 * cancelled.
 */
package unnamed;

import com.welvanor.backend.RequestLease;

import kotlin.jvm.functions.Function0;

public final class TaggedCallback implements Function0<Boolean> {
    public final RequestLease token;
    public final byte kind;

    public TaggedCallback(RequestLease token, byte kind) {
        this.token = token;
        this.kind = kind;
    }

    @Override
    public Boolean invoke() {
        return token.isCancelled();
    }
}
