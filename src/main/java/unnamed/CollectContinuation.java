/*
 * Resumes a suspended ExtensionUtils.collect call. invokeSuspend saves the incoming result, sets
 * the sign bit of label to mark the resume, and re-enters collect with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {

    public int label;
    public MethodResult requestContext;
    public Object serializable;

    public CollectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.serializable = obj;
        this.label |= Integer.MIN_VALUE;
        return ExtensionUtils.collect(null, null, null, this);
    }
}
