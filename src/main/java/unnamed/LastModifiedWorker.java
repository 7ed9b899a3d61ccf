/*
 * One of the workers of getSafFileModTimes: takes the next index until none is left and looks up
 * that URI's last_modified into the shared array.
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class LastModifiedWorker implements Runnable {
    public final AtomicInteger nextIndex;
    public final List<String> uris;
    public final Long[] lastModified;
    public final MainActivity activity;
    public final String[] projection;

    public LastModifiedWorker(AtomicInteger nextIndex, List<String> uris, Long[] lastModified, MainActivity activity,
            String[] projection, byte kind) {
        this.nextIndex = nextIndex;
        this.uris = uris;
        this.lastModified = lastModified;
        this.activity = activity;
        this.projection = projection;
    }

    @Override
    public void run() {
        for (int index = nextIndex.getAndIncrement(); index < uris.size(); index = nextIndex.getAndIncrement()) {
            lastModified[index] = DocumentQueries.getLastModified(activity, projection, uris.get(index));
        }
    }
}
