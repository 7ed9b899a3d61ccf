/*
 * Checked exception that names the failing TaskDispatcher and TaskContext in its message and keeps
 * the original throwable as its cause.
 */
package unnamed;

public final class CoroutineDispatchException extends Exception {
    public final Throwable cause;

    public CoroutineDispatchException(Throwable cause, TaskDispatcher dispatcher, TaskContext context) {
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
