/*
 * Holds an OptInState and always returns Status.m from getStatus; toString passes the state
 * through Preconditions.flagReady, then prints whether its value equals 1.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class OptInOptionsResult implements OptInResult {

    public final OptInState result;

    public OptInOptionsResult(OptInState result) {

        this.result = result;
    }

    @Override
    public final Status getStatus() {

        return Status.m;
    }

    @Override
    public final String toString() {

        OptInState result = this.result;
        Preconditions.flagReady(result);
        return "OptInOptionsResultImpl[" + (result.value == 1) + "]";
    }
}
