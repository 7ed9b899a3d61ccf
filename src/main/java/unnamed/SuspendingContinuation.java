/*
 * Continuation state for a suspending function of SuspendOwner. doResume stores the result, sets
 * the top bit of stateFlags and re-enters owner.invokeSuspend with this object.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
  public final SuspendOwner owner;
  public int label;
  public Object result;
  public int stateFlags;

  public SuspendingContinuation(SuspendOwner owner, ContinuationBase completion) {
    super(completion);
    this.owner = owner;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object doResume(Object result) {
    this.result = result;
    // OR with Integer.MIN_VALUE sets only the sign bit and leaves the other flag bits as they are.
    stateFlags |= Integer.MIN_VALUE;
    return owner.invokeSuspend(this);
  }
}
