/*
 * Packs eight unrelated background tasks into one coroutine lambda, and the kind byte picks which
 * body runs. The tasks are: a priority-rank check, starting a download queue run, finishing a
 * streamed queue, writing a saved file, removing a preference, scanning a document tree for audio
 * files, building a share chooser intent, and removing registry entries. A caller invokes the
 * lambda with a receiver and a continuation; invoke asks create for a fresh instance with the same
 * kind, state and arg, then runs invokeSuspend on it. No body suspends, so each runs to completion
 * on the calling dispatcher and returns its result directly, with failures escaping unwrapped
 * through sneakyThrow.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

/* Left out of the build: the share_plus plugin (Flutter, not served).
import androidx.core.content.FileProvider;
*/

import com.cyrodex.welvanor.DownloadService;

/* Left out of the build: the share_plus plugin (Flutter, not served).
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
*/

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

// One coroutine class for several tasks; kind selects which body runs.
public final class TaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body in invoke, create and invokeSuspend; values 0 to 6 each have a case, and
     * any other value takes the registry-cleanup body.
     */
    public final byte kind;
    /**
     * Receiver of the task: the service, saver, provider, context, delegate or registry, or for
     * kinds 0 and 7 the object passed to invoke. It is mutable because create assigns it after
     * construction for those two kinds.
     */
    public Object state;
    /**
     * Per-task input, such as the start intent, run id, target Uri, preference key, tree Uri,
     * share arguments or key list.
     */
    public final Object arg;

    /**
     * Arity 2 is passed to the base class because invoke takes a receiver and a continuation.
     */
    public TaskCoroutine(Object state, Object arg, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.state = state;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Each case casts the first argument to the type its body expects, so a mismatch throws
        // ClassCastException here before any work starts.
        switch (kind) {
            /* Left out of the build: an unidentified library (a priority-rank check; its Candidate
               and Priority are in no file and no served library).
            case 0:
                Continuation continuation = (Continuation) second;
                return ((TaskCoroutine) create((Candidate) first, continuation)).invokeSuspend(Unit.INSTANCE);
            */
            case 1:
                Continuation continuation0 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation0)).invokeSuspend(Unit.INSTANCE);
            case 2:
                Continuation continuation1 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation1)).invokeSuspend(Unit.INSTANCE);
            case 3:
                Continuation continuation2 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                Continuation continuation3 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation3)).invokeSuspend(Unit.INSTANCE);
            case 5:
                Continuation continuation4 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation4)).invokeSuspend(Unit.INSTANCE);
            case 6:
                Continuation continuation5 = (Continuation) second;
                return ((TaskCoroutine) create((CoroutineScope) first, continuation5)).invokeSuspend(Unit.INSTANCE);
            /* Left out of the build: the shared_preferences plugin (Flutter, not served): its
               DataStore preferences cleanup.
            default:
                Continuation continuation6 = (Continuation) second;
                return ((TaskCoroutine) create((Registry) first, continuation6)).invokeSuspend(Unit.INSTANCE);
            */
        }
        throw new IllegalStateException("No task " + kind);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance for every invocation so runs never share one object. Kinds 1 to 6
        // copy the template's state and arg and ignore obj, while kinds 0 and 7 keep arg and take
        // obj as their state.
        byte self = kind;
        Object obj2 = arg;
        switch (self) {
            /* Left out of the build: an unidentified library (a priority-rank check; its Candidate
               and Priority are in no file and no served library).
            case 0:
                TaskCoroutine c = new TaskCoroutine((Priority) obj2, continuation, (byte) 0);
                c.state = obj;
                return c;
            */
            case 1:
                return new TaskCoroutine((DownloadService) state, (Intent) obj2, continuation, (byte) 1);
            case 2:
                return new TaskCoroutine((DownloadService) state, (String) obj2, continuation, (byte) 2);
            /* Left out of the build: the file_picker plugin (Flutter, not served).
            case 3:
                return new TaskCoroutine((FileSaver) state, (Uri) obj2, continuation, (byte) 3);
            */
            /* Left out of the build: the shared_preferences plugin (Flutter, not served).
            case 4:
                return new TaskCoroutine((PreferencesProvider) state, (String) obj2, continuation, (byte) 4);
            */
            case 5:
                return new TaskCoroutine((Context) state, (Uri) obj2, continuation, (byte) 5);
            /* Left out of the build: the share_plus plugin (Flutter, not served).
            case 6:
                return new TaskCoroutine((ShareDelegate) state, (Map) obj2, continuation, (byte) 6);
            */
            /* Left out of the build: the shared_preferences plugin (Flutter, not served): its
               DataStore preferences cleanup.
            default:
                TaskCoroutine c2 = new TaskCoroutine((List) obj2, continuation, (byte) 7);
                c2.state = obj;
                return c2;
            */
        }
        throw new IllegalStateException("No task " + self);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Every case calls throwOnFailure on the resume value first, so a failed result passed
            // in is rethrown before the body does anything.
            switch (this.kind) {
                /* Left out of the build: an unidentified library (a priority-rank check; its Candidate
                  and Priority are in no file and no served library).
                case 0: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    Candidate candidate = (Candidate) this.state;
                    // True only when the candidate is a Priority whose rank is at or below the
                    // reference rank: rank 2 against 3 gives true, 4 against 3 gives false, and
                    // any other Candidate gives false.
                    return Boolean.valueOf(candidate instanceof Priority ? ((Priority) candidate).rank <= ((Priority) this.arg).rank : false);
                }
                */

                case 1: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    // Requests fall back to an empty JSON array and settings to an empty object,
                    // the defaults handed to readExtra.
                    String fRequestsJson = DownloadService.readExtra((Intent) this.arg, "requests_json", "requests_path", "[]");
                    String fSettingsJson = DownloadService.readExtra((Intent) this.arg, "settings_json", "settings_path", "{}");
                    DownloadService ds = (DownloadService) this.state;
                    MediaUtils.processReplayGainJournal(ds);
                    String aRunId;
                    // Malformed settings leave the run id empty instead of failing the start.
                    try {
                        aRunId = new JSONObject(fSettingsJson).optString("run_id", "");
                    } catch (Exception ignored) {
                        aRunId = "";
                    }
                    ArrayList aRequests;
                    try {
                        aRequests = DownloadService.parseRequests(fRequestsJson);
                    } catch (Exception e) {
                        // A bad request payload never disturbs a run already in progress. Only
                        // when no run is active is the new run id recorded, an error snapshot
                        // written and the service stopped.
                        Job activeRun = ds.runJob;
                        if (activeRun != null && activeRun.isActive()) return Unit.INSTANCE;
                        ds.runId = aRunId;
                        WaiterState.writeSnapshot(ds, false, false, "", "Invalid native queue payload: " + e.getMessage(), null, fSettingsJson, null, null, 0L, 912);
                        ds.stop(false);
                        return Unit.INSTANCE;
                    }
                    ds.runId = aRunId;
                    ds.getSystemService(NotificationManager.class).cancel(4);
                    // Cancels the downloads of items from the previous queue that are still
                    // preparing, downloading or finalizing. Cancel failures are ignored so one bad
                    // id does not stop the rest, and the items lock keeps the list from changing
                    // while it is scanned.
                    synchronized (ds.items) {
                        ArrayList items = ds.items;
                        int size = items.size();
                        int i = 0;
                        while (i < size) {
                            DownloadItem item = (DownloadItem) items.get(i);
                            i++;
                            if (!item.status.equals("preparing") && !item.status.equals("downloading") && !item.status.equals("finalizing")) {
                                continue;
                            }
                            try {
                                ds.getDownloadState().cancelDownload(item.id);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    NativeGain.INSTANCE.init();
                    // The previous run's channel and jobs are torn down before the generation is
                    // bumped; fGen holds the new value and is handed to PrepareTask below.
                    if (ds.queueChannel != null) ds.queueChannel.close(null);
                    if (ds.prepareJob != null) ds.prepareJob.cancel(null);
                    ds.prepareJob = null;
                    ds.generation.incrementAndGet();
                    long fGen = ds.generation.get();
                    // The old run job is ended with a named CancellationException, so it finishes
                    // as a cancellation rather than a failure.
                    if (ds.runJob != null) ds.runJob.cancel(new CancellationException("Native queue replaced"));
                    // Pause, stop and cancelled-id state are reset under the same lock that guards
                    // items.
                    synchronized (ds.items) {
                        ds.paused = false;
                        ds.stopRequested = false;
                        ds.cancelledIds.clear();
                    }
                    ds.wifiBlocked = false;
                    ds.completing = false;
                    ds.cancelling = false;
                    ds.stopping = false;
                    ds.notifier.reset();
                    AudioUtils.persistStatus(ds);
                    JSONObject aSettings;
                    try {
                        aSettings = new JSONObject(fSettingsJson);
                    } catch (Exception ignored) {
                        aSettings = new JSONObject();
                    }
                    // When preparation_streaming is set, more requests may arrive after this call,
                    // so the run is not sequential and the channel stays open below.
                    boolean fFastFinalize = aSettings.optBoolean("preparation_streaming", false);
                    ds.sequential = !fFastFinalize;
                    // Takes the larger of the declared expected count and the number of requests
                    // received: expected 20 with 5 requests gives 20, expected 3 with 5 gives 5.
                    // Without the key it equals the request count.
                    ds.totalCount = Math.max(aSettings.optInt("expected_total_items", aRequests.size()), aRequests.size());
                    synchronized (ds.pendingIds) {
                        ds.pendingIds.clear();
                    }
                    // Looks up a gain value for each request and keeps only non-blank ones, keyed
                    // by id; a lookup that throws skips that request instead of aborting the
                    // queue.
                    synchronized (ds.gainsById) {
                        ds.gainsById.clear();
                        int size = aRequests.size();
                        int i = 0;
                        while (i < size) {
                            QueueRequest aReq = (QueueRequest) aRequests.get(i);
                            i++;
                            try {
                                String gain = NativeGain.INSTANCE.gainFor(aReq.path, aReq.format);
                                if (!StringsKt.isBlank(gain)) ds.gainsById.put(aReq.id, gain);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Rebuilds items and the id index from the requests in order, all under the
                    // items lock, so readers never see a list that is half old and half new.
                    synchronized (ds.items) {
                        ds.items.clear();
                        ds.itemsById.clear();
                        ds.activeById.clear();
                        int size = aRequests.size();
                        int i = 0;
                        while (i < size) {
                            QueueRequest r2 = (QueueRequest) aRequests.get(i);
                            i++;
                            DownloadItem aItem = new DownloadItem(r2.id, r2.title, r2.subtitle);
                            ds.items.add(aItem);
                            ds.itemsById.put(r2.id, aItem);
                        }
                    }
                    ds.pendingQueue.clear();
                    // Stays "any" when the settings do not parse or lack the key.
                    String networkMode = "any";
                    try {
                        String aNetworkMode = new JSONObject(fSettingsJson).optString("download_network_mode", "any");
                        networkMode = aNetworkMode;
                    } catch (Exception ignored) {
                    }
                    ds.networkMode = networkMode;
                    AudioUtils.persistStatus(ds);
                    // Only wifi_only mode can block downloads. The flag starts from the current
                    // Wi-Fi state, and a network callback is registered to follow later changes.
                    if (!Intrinsics.areEqual(ds.networkMode, "wifi_only")) {
                        ds.wifiBlocked = false;
                    } else {
                        ds.wifiBlocked = !AudioUtils.isWifiConnected(ds);
                        Object systemService = ds.getSystemService("connectivity");
                        ConnectivityManager manager = (ConnectivityManager) systemService;
                        WifiCallback callback = new WifiCallback(ds, (byte) 1);
                        try {
                            // Transport 1 is TRANSPORT_WIFI and capability 12 is
                            // NET_CAPABILITY_INTERNET.
                            NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).addCapability(12).build();
                            manager.registerNetworkCallback(request, callback);
                            ds.wifiCallback = callback;
                        } catch (Exception e2) {
                            // If registering the callback fails, a WifiFallbackTask coroutine is
                            // launched on the service scope instead. Any earlier monitor job is
                            // cancelled first so only one runs.
                            DownloadLog.warn("Failed to monitor Wi-Fi for native worker: ", e2.getMessage(), "DownloadService");
                            Job monitorJob = ds.wifiMonitorJob;
                            if (monitorJob != null) monitorJob.cancel(null);
                            ds.wifiMonitorJob = CoroutineUtils.launch(ds.scope, null, new WifiFallbackTask(ds, null, (byte) 1), 3);
                        }
                    }
                    MediaUtils.writeReplayGainJournal(ds);
                    ds.phase = "preparing";
                    // The status starts with the first request's title and subtitle, or empty
                    // strings when the queue is empty.
                    QueueRequest first = (QueueRequest) CollectionsKt.firstOrNull(aRequests);
                    ds.currentTitle = first != null ? first.title : "";
                    QueueRequest firstB = (QueueRequest) CollectionsKt.firstOrNull(aRequests);
                    ds.currentSubtitle = firstB != null ? firstB.subtitle : "";
                    ds.refreshStatus();
                    WaiterState.writeSnapshot(ds, true, ds.isActive(), "", ds.isActive() ? ds.statusText() : "Starting", null, fSettingsJson, null, null, 0L, 912);
                    // Capacity Integer.MAX_VALUE lets every request be offered in the loop below
                    // without blocking.
                    Channel aChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
                    ds.queueChannel = aChannel;
                    int size = aRequests.size();
                    int i = 0;
                    while (i < size) {
                        QueueRequest req = (QueueRequest) aRequests.get(i);
                        i++;
                        aChannel.offer(req);
                    }
                    // Without streaming, the channel closes right after the requests are queued,
                    // so the consumer ends once they are drained. With streaming it stays open
                    // until the kind 2 task for the same run id closes it.
                    if (!fFastFinalize) {
                        aChannel.close(null);
                    }
                    // PrepareTask consumes the channel together with the settings and the
                    // generation captured above. Its job becomes runJob, which a later start
                    // cancels and the invalid-payload path checks.
                    ds.runJob = CoroutineUtils.launch(ds.scope, null, new PrepareTask(ds, aChannel, fSettingsJson, fGen, null), 3);
                    return Unit.INSTANCE;
                }

                case 2: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    DownloadService ds2 = (DownloadService) this.state;
                    String fId = (String) this.arg;
                    // Acts only when the id is non-blank and matches the current run, so a late
                    // signal for a replaced run is ignored. Closing the channel lets the consumer
                    // finish the requests already queued and accept no more.
                    if (!StringsKt.isBlank(fId) && fId.equals(ds2.runId)) {
                        ds2.sequential = true;
                        Channel fCh = ds2.queueChannel;
                        if (fCh != null) {
                            fCh.close(null);
                        }
                        Job fPrep = ds2.runJob;
                        // Run and activity state are sampled before prepareJob is cancelled, and
                        // those values go into the published snapshot; finishQueue runs last.
                        boolean fIsPrep = fPrep != null && fPrep.isActive();
                        boolean fIsAct = ds2.isActive();
                        String fQueueId = ds2.queueId;
                        Job fPrepareJob = ds2.prepareJob;
                        if (fPrepareJob != null) {
                            fPrepareJob.cancel(null);
                        }
                        ds2.prepareJob = null;
                        WaiterState.launchSnapshot(ds2, fIsPrep, fIsAct, fQueueId, "Queue prepared");
                        MediaUtils.refreshAlbumGain(ds2);
                        ds2.finishQueue();
                    }
                    return Unit.INSTANCE;
                }

                /* Left out of the build: the file_picker plugin (Flutter, not served).
                case 3: {
                    FileSaver self = (FileSaver) this.state;
                    HostActivity activity = self.activity;
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    try {
                        Uri fUri = (Uri) this.arg;
                        // Each Preconditions.fail call is followed by a break out of this labelled
                        // block, so on those paths the write is skipped.
                        writeBytes: {
                            byte[] bytes = self.bytes;
                            if (bytes == null) {
                                Preconditions.fail("No file bytes were provided to the save operation.");
                                break writeBytes;
                            }
                            OutputStream stream = activity.getContentResolver().openOutputStream(fUri);
                            if (stream == null) {
                                Preconditions.fail("Document provider did not return a writable output stream.");
                                break writeBytes;
                            }
                            try {
                                stream.write(bytes);
                                stream.flush();
                            } catch (Throwable th) {
                                // When write or flush fails, the stream is closed with the
                                // original error attached and that error is rethrown to the outer
                                // handler; on success it is closed normally.
                                CloseUtil.closeFinally(stream, th);
                                throw th;
                            }
                            stream.close();
                        }
                        // Results go back on the main looper: the saved Uri with loader kind 22,
                        // or, after logging, the exception with kind 23.
                        Uri savedUri = SaveHelper.saveAs(activity, fUri, self.name, self.mimeType);
                        new Handler(Looper.getMainLooper()).post(new AudioManagerLoader(self, savedUri, (byte) 22));
                    } catch (Exception error) {
                        Log.e("FilePickerDelegate", "Error while saving file", error);
                        new Handler(Looper.getMainLooper()).post(new AudioManagerLoader(self, error, (byte) 23));
                    }
                    return Unit.INSTANCE;
                }
                */

                /* Left out of the build: the shared_preferences plugin (Flutter, not served).
                case 4: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    // commit writes synchronously and returns whether the removal was stored, and
                    // this body returns that Boolean.
                    Boolean removed = ((PreferencesProvider) this.state).preferences().edit().remove((String) this.arg).commit();
                    return removed;
                }
                */

                case 5: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    Context fContext = (Context) this.state;
                    // Breadth-first walk from the tree root. pending is a FIFO of folders, visited
                    // holds folder Uri strings so a folder reached twice is listed once, and found
                    // collects the audio file entries.
                    DocumentRef fRoot = DocumentRef.fromUri(fContext, (Uri) this.arg);
                    ArrayDeque pending = new ArrayDeque();
                    Set visited = new LinkedHashSet();
                    ArrayList found = new ArrayList();
                    Set extensions = SetsKt.setOf(new String[]{"flac", "alac", "wav", "aiff", "aif", "opus", "ogg", "mp3", "aac", "m4a"});
                    pending.addLast(fRoot);
                    folders:
                    while (!pending.isEmpty()) {
                        DocumentRef aCurrent = (DocumentRef) pending.removeFirst();
                        String string = aCurrent.uri.toString();
                        if (!visited.add(string)) {
                            continue;
                        }
                        // Folders are listed only while at most 10000 have been visited; more than
                        // that leads to a reject.
                        if (visited.size() <= 10000) {
                            List children = DocumentWalker.listChildren(fContext, aCurrent, false);
                            ListIterator dLoop = children.listIterator(0);
                            while (true) {
                                if (!dLoop.hasNext()) {
                                    continue folders;
                                }
                                ListingEntry entry = (ListingEntry) dLoop.next();
                                boolean isDirectory = entry.isDirectory;
                                String name = entry.name;
                                DocumentRef handle = entry.document;
                                if (isDirectory) {
                                    // A subfolder is queued only while visited plus queued stays
                                    // under 10000. With 9990 visited and 9 queued another one is
                                    // queued, but at 10 queued the next leads to a reject.
                                    if (visited.size() + pending.size() < 10000) {
                                        pending.addLast(handle);
                                        continue;
                                    }
                                    Preconditions.reject("Too many folders selected");
                                    break;
                                }
                                if (entry.isFile) {
                                    String extension;
                                    if (name != null) {
                                        // Compares the lower-cased text after the last dot, or the
                                        // whole name when it has no dot: "Song.FLAC" gives flac
                                        // and matches, while "track" gives track and does not.
                                        extension = StringsKt.substringAfterLast(name, '.', name).toLowerCase(Locale.ROOT);
                                    } else {
                                        extension = null;
                                    }
                                    if (CollectionsKt.contains(extensions, extension)) {
                                        // Keeps at most 10000 file entries. Each is a map with
                                        // source, the document Uri string, and name, where a null
                                        // name is stored as an empty string.
                                        if (found.size() < 10000) {
                                            String source = handle.documentUri.toString();
                                            KeyValue sourceEntry = new KeyValue("source", source);
                                            if (name == null) {
                                                name = "";
                                            }
                                            found.add(MapFactory.mapOf(sourceEntry, new KeyValue("name", name)));
                                            continue;
                                        }
                                        Preconditions.reject("Too many audio files selected");
                                        break;
                                    }
                                }
                            }
                        } else {
                            Preconditions.reject("Too many folders selected");
                        }
                        // Reached only after a reject call on one of the limit paths; the body
                        // then returns null instead of the list.
                        return null;
                    }
                    // Entries are returned sorted by the KeySelector of kind 6 rather than in
                    // traversal order.
                    List result = CollectionsKt.sortedWith(found, new KeySelector((byte) 6));
                    return result;
                }

                // Left out of the build: the share_plus plugin (Flutter, not served); line comments, as its strings hold the end of a block comment.
//                case 6: {
//                    CoroutineSupport.getCOROUTINE_SUSPENDED();
//                    kotlin.ResultKt.throwOnFailure(obj);
//                    ShareDelegate self2 = (ShareDelegate) this.state;
//                    Map arguments = (Map) this.arg;
//                    Context fContext2 = (Context) self2.context;
//                    File fCacheDir = self2.cacheDir();
//                    // Clears the share cache left by earlier calls, deleting each file and then
//                    // the directory, but only when it exists and holds entries.
//                    File[] cachedFiles = fCacheDir.listFiles();
//                    if (fCacheDir.exists() && cachedFiles != null && cachedFiles.length != 0) {
//                        for (File cachedFile : cachedFiles) {
//                            cachedFile.delete();
//                        }
//                        fCacheDir.delete();
//                    }
//                    String text = (String) arguments.get("text");
//                    String uriText = (String) arguments.get("uri");
//                    String subject = (String) arguments.get("subject");
//                    String title = (String) arguments.get("title");
//                    List rawPaths = (List) arguments.get("paths");
//                    ArrayList paths;
//                    // Non-string entries in paths and mimeTypes are dropped. A missing paths key
//                    // leaves the list null, which selects plain-text sharing below.
//                    if (rawPaths != null) {
//                        paths = new ArrayList();
//                        for (Object path : rawPaths) {
//                            if (path instanceof String) {
//                                paths.add(path);
//                            }
//                        }
//                    } else {
//                        paths = null;
//                    }
//                    List rawMimeTypes = (List) arguments.get("mimeTypes");
//                    ArrayList mimeTypes;
//                    if (rawMimeTypes != null) {
//                        mimeTypes = new ArrayList();
//                        for (Object mime : rawMimeTypes) {
//                            if (mime instanceof String) {
//                                mimeTypes.add(mime);
//                            }
//                        }
//                    } else {
//                        mimeTypes = null;
//                    }
//                    ArrayList list3;
//                    if (paths != null) {
//                        list3 = new ArrayList(paths.size());
//                        int size2 = paths.size();
//                        int i5 = 0;
//                        while (i5 < size2) {
//                            String str = (String) paths.get(i5);
//                            i5++;
//                            File fSourceFile = new File(str);
//                            boolean insideCache;
//                            try {
//                                String canonicalPath = fSourceFile.getCanonicalPath();
//                                File fCacheDir2 = self2.cacheDir();
//                                String canonicalPath2 = fCacheDir2.getCanonicalPath();
//                                // Refuses a file already inside the share cache, which is emptied
//                                // at the start of every call. A path whose canonical form cannot
//                                // be read counts as outside.
//                                insideCache = canonicalPath.startsWith(canonicalPath2);
//                            } catch (IOException ignored) {
//                                insideCache = false;
//                            }
//                            if (insideCache) {
//                                // getCanonicalPath can throw IOException here; it escapes through
//                                // sneakyThrow.
//                                Preconditions.fail(LoggingKt.concat("Shared file can not be located in '", self2.cacheDir().getCanonicalPath(), "'"));
//                                return null;
//                            }
//                            File fDestFile = self2.cacheDir();
//                            if (!fDestFile.exists()) {
//                                fDestFile.mkdirs();
//                            }
//                            // Each file is copied into the cache under its own file name, and the
//                            // cache directory is created first if missing.
//                            File fCacheFile = new File(fDestFile, fSourceFile.getName());
//                            FileIo.copyFile(fSourceFile, fCacheFile);
//                            Context fContext3 = (HostActivity) self2.activity;
//                            if (fContext3 == null) fContext3 = fContext2;
//                            // FileProvider builds a content Uri using the lazily computed
//                            // authority. It uses the activity when one is present and otherwise
//                            // the delegate's context.
//                            list3.add(FileProvider.getUriForFile(fContext3, (String) ((LazyValue) self2.authority).getValue(), fCacheFile));
//                        }
//                    } else {
//                        list3 = null;
//                    }
//                    Intent shareIntent = new Intent();
//                    // With no paths, the intent shares text/plain and uses the uri argument as the
//                    // body in preference to text.
//                    if (list3 == null) {
//                        shareIntent.setAction("android.intent.action.SEND");
//                        shareIntent.setType("text/plain");
//                        shareIntent.putExtra("android.intent.extra.TEXT", uriText != null ? uriText : text);
//                        if (subject != null && !StringUtils.isBlank(subject)) {
//                            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
//                        }
//                        if (title != null && !StringUtils.isBlank(title)) {
//                            shareIntent.putExtra("android.intent.extra.TITLE", title);
//                        }
//                    } else {
//                        // A paths list that is present but empty fails instead of falling back to
//                        // text.
//                        if (list3.isEmpty()) {
//                            Preconditions.fail("Error sharing files: No files found");
//                            return null;
//                        }
//                        if (list3.size() == 1) {
//                            String singleType;
//                            if (mimeTypes == null || mimeTypes.isEmpty()) {
//                                singleType = "*/*";
//                            } else {
//                                singleType = (String) RangeUtil.first(mimeTypes);
//                            }
//                            shareIntent.setAction("android.intent.action.SEND");
//                            shareIntent.setType(singleType);
//                            shareIntent.putExtra("android.intent.extra.STREAM", (Parcelable) RangeUtil.first(list3));
//                        } else {
//                            String commonType;
//                            shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
//                            if (mimeTypes == null || mimeTypes.isEmpty()) {
//                                commonType = "*/*";
//                            } else if (mimeTypes.size() == 1) {
//                                commonType = (String) RangeUtil.first(mimeTypes);
//                            } else {
//                                commonType = (String) RangeUtil.first(mimeTypes);
//                                int index = 1;
//                                int last = mimeTypes.size() - 1;
//                                if (index <= last) {
//                                    // Narrow to a shared main type, or fall back to any type.
//                                    while (true) {
//                                        if (!CommonUtils.equalOrNull(commonType, mimeTypes.get(index))) {
//                                            String currentMain = ShareDelegate.mainType(commonType);
//                                            String main = ShareDelegate.mainType((String) mimeTypes.get(index));
//                                            if (!currentMain.equals(main)) {
//                                                commonType = "*/*";
//                                                break;
//                                            }
//                                            commonType = ShareDelegate.mainType((String) mimeTypes.get(index)).concat("/*");
//                                        }
//                                        if (index == last) break;
//                                        index++;
//                                    }
//                                }
//                            }
//                            shareIntent.setType(commonType);
//                            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", list3);
//                        }
//                        if (text != null && !StringUtils.isBlank(text)) {
//                            shareIntent.putExtra("android.intent.extra.TEXT", text);
//                        }
//                        if (subject != null && !StringUtils.isBlank(subject)) {
//                            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
//                        }
//                        if (title != null && !StringUtils.isBlank(title)) {
//                            shareIntent.putExtra("android.intent.extra.TITLE", title);
//                        }
//                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which gives the receiving app
//                        // read access to the shared content Uris.
//                        shareIntent.addFlags(1);
//                    }
//                    // The chosen target is reported through a broadcast to SharePlusPendingIntent.
//                    // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, OR'd with the delegate's
//                    // lazily computed flags, and request code 0 makes every call update the same
//                    // PendingIntent.
//                    Intent broadcastReceiver = new Intent(fContext2, SharePlusPendingIntent.class);
//                    Intent shareIntent2 = Intent.createChooser(shareIntent, title,
//                            PendingIntent.getBroadcast(fContext2, 0, broadcastReceiver,
//                                    ((Number) ((LazyValue) self2.flags).getValue()).intValue() | 134217728).getIntentSender());
//                    // For file shares, every activity resolved for the chooser intent with
//                    // MATCH_DEFAULT_ONLY (65536) gets mode 3, read plus write, on each cached Uri.
//                    if (list3 != null) {
//                        List<ResolveInfo> resolved = (self2.activity == null ? fContext2 : (HostActivity) self2.activity)
//                                .getPackageManager().queryIntentActivities(shareIntent2, 65536);
//                        for (ResolveInfo resInfo : resolved) {
//                            String packageName = resInfo.activityInfo.packageName;
//                            int size3 = list3.size();
//                            int i6 = 0;
//                            while (i6 < size3) {
//                                Uri fileUri = (Uri) list3.get(i6);
//                                i6++;
//                                Context context = (HostActivity) self2.activity;
//                                if (context == null) context = fContext2;
//                                context.grantUriPermission(packageName, fileUri, 3);
//                            }
//                        }
//                    }
//                    // Returns the chooser intent without starting it.
//                    return shareIntent2;
//                }

                /* Left out of the build: the shared_preferences plugin (Flutter, not served): its
                  DataStore preferences cleanup.
                default: {
                    Registry self3 = (Registry) this.state;
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    List keys = (List) this.arg;
                    // A null key list clears every entry. Otherwise each key is wrapped in Key and
                    // removed, with refresh called before each removal.
                    if (keys != null) {
                        for (String key : (Iterable<String>) keys) {
                            Key aItem = new Key(key);
                            self3.refresh();
                            self3.entries.remove(aItem);
                        }
                    } else {
                        self3.refresh();
                        self3.entries.clear();
                    }
                    return Unit.INSTANCE;
                }
                */
            }
            throw new IllegalStateException("No task " + this.kind);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves invokeSuspend as it is rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used for kinds 0 and 7, where create assigns state afterwards.
     */
    public TaskCoroutine(Object arg, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.arg = arg;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
