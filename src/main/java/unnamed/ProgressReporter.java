/*
 * Reports a container decode's progress as the progress of the item that the RunControl watches.
 */
package unnamed;

import com.cyrodex.welvanor.DownloadService;

public final class ProgressReporter {
    public final RunControl watchdog;

    public ProgressReporter(RunControl watchdog) {
        this.watchdog = watchdog;
    }

    public void report(double fraction) {
        DownloadService service = watchdog.service;
        synchronized (service.items) {
            DownloadItem item = service.itemsById.get(watchdog.itemId);
            if (item != null) {
                item.progress = Math.max(0.0, Math.min(1.0, fraction));
            }
        }
    }
}
