/*
 * Runs one of three content-access jobs as a coroutine body, chosen by the variant byte fixed at
 * construction. Variant 0 checks whether the document behind a tree URI exists. Variant 1 maps a
 * JSON array of URI strings to a JSON object of per-URI states. Any other variant opens a content
 * URI for reading and registers the descriptor in a shared, bounded cache. invoke runs each call
 * on a fresh copy made by create, and failures, including checked ones, leave invokeSuspend
 * unchanged through rethrow.
 */
package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentAccessWorker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create and invokeSuspend. 0 and 1 are handled explicitly, and every
     * other value goes to the descriptor branch.
     */
    public final byte variant;

    public final Context context;

    /**
     * Holds a tree URI for variant 0, JSON array text for variant 1, and a URI string for the
     * descriptor branch.
     */
    public final String input;

    /**
     * Argument order distinguishes this constructor, which always sets variant 0.
     */
    public DocumentAccessWorker(String str, Context aContext, Continuation continuation) {
        super(2, continuation);
        this.variant = 0;
        this.input = str;
        this.context = aContext;
    }

    public DocumentAccessWorker(Context aContext, String str, Continuation continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.context = aContext;
        this.input = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        byte variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (variant) {
            case 0:
                // Each call runs a new instance from create rather than this one, so this object's
                // fields are never changed by a run.
                return ((DocumentAccessWorker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DocumentAccessWorker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DocumentAccessWorker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte variant = this.variant;
        String input = this.input;
        Context context = this.context;
        switch (variant) {
            case 0:
                return new DocumentAccessWorker(input, context, continuation);
            case 1:
                return new DocumentAccessWorker(context, input, continuation, (byte) 1);
            default:
                return new DocumentAccessWorker(context, input, continuation, (byte) 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object anObject) {
        try {
            byte variant = this.variant;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (variant) {
                case 0: {
                    // throwOnFailure rethrows if the incoming result carries a failure, so the
                    // branch runs only on success.
                    ResultKt.throwOnFailure(anObject);

                    Uri treeUri = Uri.parse(this.input);

                    // Returns the boxed boolean from exists() on the document built for the parsed
                    // URI.
                    return DocumentRef.of(this.context, treeUri).exists();
                }
                case 1: {
                    ResultKt.throwOnFailure(anObject);
                    String jsonArrayStr = this.input;
                    Context context = this.context;

                    JSONObject resultJson = new JSONObject();
                    // Malformed array text throws JSONException here, which leaves through the
                    // outer catch.
                    JSONArray uris = new JSONArray(jsonArrayStr);

                    ArrayList<String> validUris = new ArrayList<>(uris.length());
                    for (int i = 0; i < uris.length(); i++) {
                        String uriStr = uris.optString(i);
                        // Dropping blank entries keeps validUris and results on the same indices.
                        // An array with only blanks returns "{}" without any lookups.
                        if (!StringsKt.isBlank(uriStr)) {
                            validUris.add(uriStr);
                        }
                    }

                    if (validUris.isEmpty()) {
                        String emptyResult = resultJson.toString();
                        return emptyResult;
                    }

                    // Shared state cache and persisted grants
                    ConcurrentHashMap<String, Boolean> stateCache = new ConcurrentHashMap<>();
                    // Persisted grants are read once and handed to every lookup, instead of being
                    // queried for each URI.
                    List<UriPermission> grants = context.getContentResolver().getPersistedUriPermissions();

                    String[] projection = new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID};

                    // Resolve in parallel with at most 4 threads
                    int maxThreads = Math.min(4, validUris.size());
                    String[] results = new String[validUris.size()];

                    // Example: 10 URIs give 4 threads and 3 URIs give 3. A single URI gives 1,
                    // which takes the sequential path below without creating a pool.
                    if (maxThreads > 1) {
                        // All tasks share this counter together with the URI list, the results
                        // array, the state cache and the grants.
                        AtomicInteger counter = new AtomicInteger(0);
                        ExecutorService executor = Executors.newFixedThreadPool(maxThreads);
                        try {
                            List<Future<?>> futures = new ArrayList<>(maxThreads);
                            for (int t = 0; t < maxThreads; t++) {
                                futures.add(executor.submit(new DocumentStateTask(
                                        counter, validUris, results,
                                        stateCache, context, projection, grants
                                )));
                            }

                            for (Future<?> f : futures) {
                                // get blocks until each task ends. It rethrows a task's exception
                                // wrapped in ExecutionException, which then leaves through the
                                // outer catch.
                                f.get();
                            }
                        } finally {
                            // Running shutdownNow in finally stops the pool even when a get
                            // throws, so no worker threads outlive the call.
                            executor.shutdownNow();
                        }
                    } else {
                        for (int i = 0; i < validUris.size(); i++) {
                            String uriStr = validUris.get(i);
                            // The sequential path uses the same query helper and the same cache,
                            // so both paths produce the same per-URI state.
                            String state = DocumentQueries.getDocumentState(
                                    stateCache, context, projection, grants, uriStr
                            );
                            results[i] = state;
                        }
                    }

                    for (int i = 0; i < validUris.size(); i++) {
                        String uriStr = validUris.get(i);
                        // A slot left null is reported as "unknown". Duplicate URI strings share
                        // one JSON key, so the state from the later index wins.
                        String state = results[i] != null ? results[i] : "unknown";
                        resultJson.put(uriStr, state);
                    }

                    String finalResult = resultJson.toString();
                    return finalResult;
                }
                default: {
                    ResultKt.throwOnFailure(anObject);
                    Object lock = DescriptorCache.lock;
                    Context context = this.context;

                    String input = this.input;
                    Map result = null;

                    if (input.startsWith("content://")) {
                        ParcelFileDescriptor pfd = null;
                        try {
                            pfd = context.getContentResolver().openFileDescriptor(Uri.parse(input), "r");
                        } catch (Exception e) {
                            // An open failure is logged and leaves pfd null, so the branch returns
                            // null instead of throwing.
                            DownloadLog.warn("Failed to open SAF playback descriptor: ", e.getMessage(), "Welvanor");
                        }

                        if (pfd != null) {
                            // A non-seekable descriptor is closed at once and not cached, and the
                            // result stays null.
                            if (!MediaFileUtils.isSeekable(pfd)) {
                                pfd.close();
                            } else {
                                // The random token becomes the cache key and is also returned to
                                // the caller.
                                String token = UUID.randomUUID().toString();

                                // Eviction and insertion happen under the shared lock, so two
                                // concurrent runs cannot both see room and push the cache past its
                                // bound.
                                synchronized (DescriptorCache.lock) {
                                    LinkedHashMap<String, ParcelFileDescriptor> cache = DescriptorCache.descriptors;
                                    // Evict the oldest descriptors so that at most 4 stay open
                                    while (cache.size() >= 4) {
                                        Set<Map.Entry<String, ParcelFileDescriptor>> entries = cache.entrySet();
                                        Map.Entry<String, ParcelFileDescriptor> oldest = CollectionsKt.firstOrNull(entries);
                                        if (oldest == null) break;

                                        cache.remove(oldest.getKey());
                                        try {
                                            oldest.getValue().close();
                                        } catch (Exception e) {
                                        }
                                    }

                                    // From here the cache owns the descriptor: this method never
                                    // closes it, only a later eviction does.
                                    cache.put(token, pfd);
                                }

                                // path joins the /proc/self/fd/ prefix with the raw descriptor
                                // number. display_name is resolved from the URI with both extra
                                // arguments null.
                                result = MapFactory.mapOf(new KeyValue[]{
                                        new KeyValue("token", token),
                                        new KeyValue("path", "/proc/self/fd/" + pfd.getFd()),
                                        new KeyValue("display_name", MediaFileUtils.resolveAudioFileName(context, Uri.parse(input), null, null))
                                });
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
