/*
 * Holds the resume state for a suspended call: invokeSuspend stores the outcome, sets the sign bit
 * of labelBits and re-enters resolveSafDocumentName with null arguments, passing this object so
 * the call can continue from its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Continuation state for {@code AppHelpers.resolveSafDocumentName}. */
public final class SuspendStateHolder extends ContinuationBase {
    public int labelBits;
    public Object result;
    public MethodResult owner;

    public SuspendStateHolder(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.labelBits |= Integer.MIN_VALUE;
        return AppHelpers.resolveSafDocumentName(null, null, null, this);
    }
}
