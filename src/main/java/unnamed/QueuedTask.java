/*
 * A task that a TaskRunner runs.
 */
package unnamed;

public interface QueuedTask {
}
