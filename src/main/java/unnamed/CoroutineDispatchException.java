/*
 * Checked exception that names the failing dispatcher and coroutine context in its message and keeps
 * the original throwable as its cause.
 */
package unnamed;

public final class CoroutineDispatchException extends Exception {
    public final Throwable cause;

    public CoroutineDispatchException(Throwable cause, kotlinx.coroutines.CoroutineDispatcher dispatcher, kotlin.coroutines.CoroutineContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.cause = cause;
    }

    /**
     * Returns the stored field rather than relying on the superclass, though both hold the same
     * throwable.
     */
    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
