/*
 * ResultHolder wrapping a Status. The three constructors differ only in the kind byte they record
 * (1, 0 or 2) and in whether they check their source argument; getStatus returns the same status
 * whatever the kind.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class StatusResult implements ResultHolder {

    public final byte kind;

    public final Status status;

    public StatusResult(StatusSource statusSource, Status status2) {
        this.kind = 1;
        this.status = status2;
        // Only this constructor rejects a null source, and it does so after both fields are set;
        // the source itself is not kept.
        Objects.requireNonNull(statusSource);
    }

    @Override
    public final Status getStatus() {
        byte b = this.kind;
        return this.status;
    }

    public StatusResult(StatusSourceAlt statusSource, Status status2) {
        this.kind = 0;
        this.status = status2;
    }

    public StatusResult(Status status2) {
        this.kind = 2;
        this.status = status2;
    }
}
