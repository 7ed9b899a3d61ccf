/*
 * The service's native queue: an appended request goes to the worker as a prepared one does.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;

public final class DownloadEngine {
    public final DownloadService service;

    public DownloadEngine(DownloadService service) {
        this.service = service;
    }

    public void enqueue(QueueRequest request) {
        service.enqueuePending(request);
    }
}
