/*
 * Continuation that stores the resumed result, marks label, and re-enters the suspend function
 * with itself as its continuation.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation
extends ContinuationBase {
    public Object result;
    public int label;
    public NextHandler nextHandler;
    public Serializable owner;
    public final SuspendFunction suspendFunction;

    public SuspendContinuation(SuspendFunction function, Continuation continuation) {
        super(continuation);
        this.suspendFunction = function;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets the sign bit and keeps the lower bits, e.g. label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.suspendFunction.invoke(null, this);
    }
}
