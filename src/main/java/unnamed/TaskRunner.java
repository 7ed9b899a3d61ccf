/*
 * Runs a queued task under a name.
 */
package unnamed;

public interface TaskRunner {
    void run(QueuedTask task, String name);
}
