/*
 * The SAF scans' traversal and worker helpers: the tree's root and its children, and the parallel
 * metadata reads of the audio files, whose results reach the sink one at a time on the scanning
 * thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CloseUtil {
    private CloseUtil() {
    }

    /** The tree's root document and its children; a tree that cannot be listed throws. */
    public static RootListing listTree(Context context, String treeUri) {
        DocumentRef root = DocumentRef.fromTreeUri(context, Uri.parse(treeUri));
        return new RootListing(root, DocumentWalker.listChildren(context, root, false));
    }

    /**
     * Reads each candidate with reader on up to four threads and hands each outcome to sink in the
     * order they finish. Before each outcome, cancel is asked; true stops the reads and answers
     * false. True when every candidate was handled.
     */
    public static boolean processInParallel(List candidates, Function0 cancel, Function1 reader, Function1 sink) throws InterruptedException {
        if (candidates.isEmpty()) {
            return true;
        }
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(4, candidates.size()));
        try {
            ExecutorCompletionService<Object> completion = new ExecutorCompletionService<>(pool);
            for (Object candidate : candidates) {
                completion.submit(() -> reader.invoke(candidate));
            }
            for (int i = 0; i < candidates.size(); i++) {
                if ((Boolean) cancel.invoke()) {
                    return false;
                }
                Future<Object> done = completion.take();
                try {
                    sink.invoke(done.get());
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
            return true;
        } finally {
            pool.shutdownNow();
            pool.awaitTermination(5, TimeUnit.SECONDS);
        }
    }

    /** Closes the resource after a failure, keeping a failure of close as suppressed by the first. */
    public static void closeSuppressed(AutoCloseable resource, Throwable cause) {
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
