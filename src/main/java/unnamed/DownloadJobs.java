/*
 * Brings the download service's foreground state up to date after its queue changed: the
 * notification shows the message, the snapshot is written, and the worker runs if it may.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;
import com.welvanor.backend.DownloadState;

public final class DownloadJobs {
    private DownloadJobs() {
    }

    public static void startDownloadJob(DownloadService service, boolean workerActive, DownloadState state, String runId, String message) {
        service.setStatusText(workerActive ? "" : message);
        service.refreshStatus();
        WaiterState.launchSnapshot(service, workerActive || service.isActive(), service.paused, service.currentId, message);
        service.processQueue();
    }
}
