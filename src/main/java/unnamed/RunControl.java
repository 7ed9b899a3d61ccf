/*
 * The cancel signal of one item's download: the item is cancelled when the queue stops, when the
 * item is cancelled, or when a new run has replaced the one it belongs to.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;

public final class RunControl {
    public final DownloadService service;
    public final String itemId;
    public final long generation;

    public RunControl(DownloadService service, String itemId, long generation) {
        this.service = service;
        this.itemId = itemId;
        this.generation = generation;
    }

    public boolean isCancelled() {
        synchronized (service.items) {
            return service.stopped || service.cancelledIds.contains(itemId) || service.generation.get() != generation;
        }
    }
}
