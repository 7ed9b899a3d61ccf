/*
 * One of the workers of safExistsBatch: takes the next index until none is left and stores that
 * URI's state (found, missing or unknown) into the shared results.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DocumentStateTask implements Runnable {
    public final AtomicInteger counter;
    public final List<String> uris;
    public final String[] results;
    public final ConcurrentHashMap<String, Boolean> stateCache;
    public final Context context;
    public final String[] projection;
    public final List<?> grants;

    public DocumentStateTask(AtomicInteger counter, List<String> uris, String[] results,
            ConcurrentHashMap<String, Boolean> stateCache, Context context, String[] projection, List<?> grants) {
        this.counter = counter;
        this.uris = uris;
        this.results = results;
        this.stateCache = stateCache;
        this.context = context;
        this.projection = projection;
        this.grants = grants;
    }

    @Override
    public void run() {
        for (int index = counter.getAndIncrement(); index < uris.size(); index = counter.getAndIncrement()) {
            results[index] = DocumentQueries.getDocumentState(stateCache, context, projection, grants, uris.get(index));
        }
    }
}
