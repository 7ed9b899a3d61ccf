/*
 * A task that drains the owner's queue first, then rethrows any error recorded on the worker.
 * Checked throwables are passed through without being wrapped.
 */
package unnamed;

public final class ErrorRethrower implements Task {
	public final AsyncWorker owner;

	public ErrorRethrower(AsyncWorker owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		try {
			var worker = this.owner;
			worker.queue.drain();
			var error = worker.error;
			if (error != null) throw error;
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
