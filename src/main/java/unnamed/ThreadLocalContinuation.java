/*
 * Continuation wrapper that keeps coroutine thread-context elements consistent when a coroutine
 * resumes without a dispatcher. The constructor adds ContextKey to the context if it is missing.
 * When the completion's interceptor is not a CoroutineDispatcher, it saves the context together
 * with the previous value from updateThreadContext in a per-thread slot. restoreThreadLocal runs
 * from afterResume and at the start of resumeCompletion; it restores that saved state once and
 * then clears the slot. resumeCompletion switches to the completion's context around resumeWith
 * and restores the old one afterwards, unless the undispatched completion reports that its saved
 * state was already used.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({"unchecked", "PMD.NullAssignment"})
public final class ThreadLocalContinuation<T> extends ContinuationImpl {

    public final ThreadLocal threadLocalState = new ThreadLocal<>();

    public ThreadLocalContinuation(CoroutineContext context, Continuation continuation) {
        super(
                        context.get(ContextKey.INSTANCE) == null
                        ? context.plus(ContextKey.INSTANCE)
                        : context,
                continuation
        );
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            // The update is undone at once in the finally block. Only the returned previous value
            // is kept, so that restoreThreadLocal can put it back later.
            Object oldUndispatchedValue1 = ExtensionUtils.updateThreadContext(context, null);
            try {

            } finally {
                ExtensionUtils.restoreThreadContext(context, oldUndispatchedValue1);
            }

            saveThreadLocal(context, oldUndispatchedValue1);
        }
    }

    @Override
    public final void afterResume() {
        restoreThreadLocal();
    }

    // Volatile flag that lets restoreThreadLocal skip the ThreadLocal lookup when nothing was
    // saved. It is set by saveThreadLocal and never cleared.
    private volatile boolean threadLocalIsSet;

    public boolean isStateStale() {
        // Returns false only when a state was saved and this thread's slot has since been emptied.
        // The slot is cleared in either case.
        boolean result = threadLocalIsSet && threadLocalState.get() == null;
        threadLocalState.remove();
        return !result;
    }

    public void restoreThreadLocal() {
        if (threadLocalIsSet) {
            KeyValue<CoroutineContext, Object> context = (KeyValue<CoroutineContext, Object>) threadLocalState.get();
            if (context != null) {
                ExtensionUtils.restoreThreadContext(context.key, context.value);
            }
            threadLocalState.remove();
        }
    }

    public void saveThreadLocal(CoroutineContext context, Object oldValue) {
        threadLocalIsSet = true;
        threadLocalState.set(new KeyValue<CoroutineContext, Object>(context, oldValue));
    }

    @Override
    public final void resumeCompletion(Object valueO) {
        restoreThreadLocal();
        T value = (T) MathUtil.unwrapResult(valueO);
        Continuation<T> continuation = (Continuation<T>) completion;
        CoroutineContext context = continuation.getContext();


        Object oldValue = ExtensionUtils.updateThreadContext(context, null);

        // When the update returns NO_THREAD_ELEMENTS, no undispatched completion is looked up, and
        // the finally block always restores the old value.
        ThreadLocalContinuation undispatchedCompletion = oldValue != ExtensionUtils.NO_THREAD_ELEMENTS ? CloseUtil.updateUndispatchedCompletion(continuation, context, oldValue) : null;
        try {
            continuation.resumeWith(value);
            Unit result = Unit.INSTANCE;
        } finally {
            if (undispatchedCompletion == null || undispatchedCompletion.isStateStale()) {
                ExtensionUtils.restoreThreadContext(context, oldValue);
            }
        }
    }


}
