/*
 * The app's foreground download service. DownloadPlatform sends it intents: START_DOWNLOAD,
 * UPDATE_PROGRESS and STOP_DOWNLOAD drive a notification for downloads that the Dart side runs;
 * START_NATIVE_QUEUE, APPEND_NATIVE_QUEUE, ACKNOWLEDGE_NATIVE_QUEUE_ITEMS,
 * FINISH_NATIVE_QUEUE_PREPARATION and PAUSE_/RESUME_/CANCEL_NATIVE_QUEUE drive the native queue,
 * whose bodies are TaskCoroutine 1 and 2, NativeJobCoroutine 0 and 1 and DownloadServiceCommand.
 * Each command body runs at once on the thread that delivers the intent; the queue's worker runs
 * the items one at a time on the IO dispatcher, through download, and the state goes to
 * files/native_download_worker_state.json (WaiterState.writeSnapshot).
 */
package com.cyrodex.welvanor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvanor.backend.DownloadState;
import com.welvanor.backend.ExtensionEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.YieldKt;
import kotlinx.coroutines.channels.Channel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.BackendHost;
import unnamed.ByteTag;
import unnamed.DownloadLog;
import unnamed.DownloadProgress;
import unnamed.DownloadEngine;
import unnamed.DownloadItem;
import unnamed.DownloadRecord;
import unnamed.DownloadRequest;
import unnamed.DownloadServiceCommand;
import unnamed.DownloadTasksKt;
import unnamed.DownloadWidgetHelpers;
import unnamed.FfmpegCommands;
import unnamed.MediaUtils;
import unnamed.NativeJobCoroutine;
import unnamed.QueueRequest;
import unnamed.RunControl;
import unnamed.ServiceContinuation;
import unnamed.TaskCoroutine;
import unnamed.Token;
import unnamed.WaiterState;
import unnamed.WifiCallback;

public final class DownloadService extends Service {
    public static final String CHANNEL_ID = "downloads";
    public static final int NOTIFICATION_ID = 3;
    // The state file's lock.
    public static final Object STATE_LOCK = new Object();
    public static volatile boolean isRunning;
    public static volatile String lastSnapshotJson;
    public static volatile long lastSnapshotSerial;
    public static volatile String lastStateJson;

    // The run's items in queue order; the list is also the lock of the queue state.
    public final ArrayList<DownloadItem> items = new ArrayList<>();
    public final HashMap<String, DownloadItem> itemsById = new HashMap<>();
    public final HashMap<String, DownloadItem> activeById = new HashMap<>();
    public final HashMap requestsById = new HashMap();
    // Statuses of the items acknowledged and taken out of items, by id.
    public final LinkedHashMap<String, String> statuses = new LinkedHashMap<>();
    public final HashMap resolvedPaths = new HashMap();
    public final HashMap gainsById = new HashMap();
    public final HashSet pendingIds = new HashSet();
    public final HashSet cancelledIds = new HashSet();
    // Requests waiting for the worker, in order.
    public final ArrayList pendingQueue = new ArrayList();
    public final Object serialLock = new Object();
    public final Object progressLock = new Object();
    public final HashMap progressById = new HashMap();
    // The ReplayGain journal's state (MediaUtils.kt): finished album tracks, each request's album
    // key (a request's album_key), and the journal as last read or written.
    public static final Object journalLock = new Object();
    public final ArrayList<JSONObject> replayGainEntries = new ArrayList<>();
    public final LinkedHashMap<String, String> requestAlbumKeys = new LinkedHashMap<>();
    public JSONObject replayGainJournal;
    public final AtomicLong generation = new AtomicLong();
    public final AtomicLong snapshotSerial = new AtomicLong();
    public long compactStateSerial;
    public long deltaStateSerial;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public final DownloadEngine engine = new DownloadEngine(this);
    public final Notifier notifier = new Notifier();

    public volatile String runId = "";
    public String queueId = "";
    public String settingsJson = "{}";
    public String networkMode = "any";
    public String phase = "idle";
    public String currentTitle = "";
    public String currentSubtitle = "";
    public String currentId = "";
    public String lastStatus = "";
    public String statusText = "";
    public volatile boolean paused, stopRequested, wifiBlocked, completing, cancelling, stopping, sequential;
    public volatile boolean queueRunning, queueNeedsSync, cancelRequested, nativeRunning, stopped;
    public int totalCount;
    public int maxQueueSize;
    public Job runJob, prepareJob, nativeJob, workerJob, wifiMonitorJob, job;
    public Channel queueChannel;
    public WifiCallback wifiCallback;
    public Token activeToken;
    public AtomicReference activeExecutor;
    private DownloadState downloadState;

    /** Notification progress already shown, so that unchanged progress is not posted again. */
    public static final class Notifier {
        public long shownReceived = -1L;
        public long shownTotal = -1L;

        public void reset() {
            shownReceived = -1L;
            shownTotal = -1L;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            run(new DownloadServiceCommand(this, null, (byte) 0));
            return START_NOT_STICKY;
        }
        switch (action.substring(action.lastIndexOf('.') + 1)) {
            case "START_DOWNLOAD":
                currentTitle = String.valueOf(intent.getStringExtra("track_name"));
                currentSubtitle = String.valueOf(intent.getStringExtra("artist_name"));
                startForeground(NOTIFICATION_ID, buildNotification(currentTitle, currentSubtitle, 0L, 0L));
                break;
            case "UPDATE_PROGRESS":
                currentTitle = String.valueOf(intent.getStringExtra("track_name"));
                currentSubtitle = String.valueOf(intent.getStringExtra("artist_name"));
                lastStatus = String.valueOf(intent.getStringExtra("status"));
                post(buildNotification(currentTitle, currentSubtitle, intent.getLongExtra("progress", 0L), intent.getLongExtra("total", 0L)));
                break;
            case "STOP_DOWNLOAD":
                WaiterState.stopForegroundNotification(this);
                break;
            case "START_NATIVE_QUEUE":
                startForeground(NOTIFICATION_ID, buildNotification("Preparing downloads", "", 0L, 0L));
                stopped = false;
                cancelRequested = false;
                // A new run's album tracks; the journal keeps the earlier run's until it is processed.
                synchronized (requestAlbumKeys) {
                    requestAlbumKeys.clear();
                }
                synchronized (replayGainEntries) {
                    replayGainEntries.clear();
                }
                run(new TaskCoroutine(this, intent, null, (byte) 1));
                break;
            case "APPEND_NATIVE_QUEUE":
                run(new NativeJobCoroutine(this, intent, intent.getStringExtra("run_id"), null, (byte) 0));
                break;
            case "ACKNOWLEDGE_NATIVE_QUEUE_ITEMS":
                run(new NativeJobCoroutine(this, intent.getStringExtra("run_id"), intent.getStringExtra("item_ids_json"), null));
                break;
            case "FINISH_NATIVE_QUEUE_PREPARATION":
                run(new TaskCoroutine(this, intent.getStringExtra("run_id"), null, (byte) 2));
                break;
            case "PAUSE_NATIVE_QUEUE":
                run(new DownloadServiceCommand(this, null, (byte) 1));
                break;
            case "RESUME_NATIVE_QUEUE":
                run(new DownloadServiceCommand(this, null, (byte) 2));
                break;
            case "CANCEL_NATIVE_QUEUE":
                run(new DownloadServiceCommand(this, null, (byte) 3));
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    // Runs a command body at once on this thread: none of them suspends.
    private void run(Function2 body) {
        BuildersKt.launch(scope, Dispatchers.getUnconfined(), CoroutineStart.UNDISPATCHED, body);
    }

    // The queue's jobs end with the service; snapshot writes already launched still finish.
    @Override
    public void onDestroy() {
        for (Job running : new Job[]{runJob, prepareJob, nativeJob, wifiMonitorJob}) {
            if (running != null) {
                running.cancel(null);
            }
        }
        isRunning = false;
        super.onDestroy();
    }

    /** The extra under jsonKey, else the text of the file named under pathKey, else the fallback. */
    public static String readExtra(Intent intent, String jsonKey, String pathKey, String fallback) {
        String json = intent.getStringExtra(jsonKey);
        if (json != null) {
            return json;
        }
        String path = intent.getStringExtra(pathKey);
        if (path != null) {
            try {
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** A JSON array of requests; a request without an id is refused. */
    public static ArrayList parseRequests(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        ArrayList requests = new ArrayList();
        for (int index = 0; index < array.length(); index++) {
            JSONObject request = array.getJSONObject(index);
            String id = request.optString("item_id", request.optString("id", ""));
            if (id.isEmpty()) {
                throw new IllegalArgumentException("request " + index + " has no item_id");
            }
            requests.add(new QueueRequest(id, request.optString("track_name", request.optString("title", "")),
                    request.optString("artist_name", request.optString("artist", "")), request.optString("output_path", ""),
                    request.optString("output_ext", ""), request));
        }
        return requests;
    }

    public DownloadState getDownloadState() {
        if (downloadState == null) {
            downloadState = getEnvironment().getDownloadState();
        }
        return downloadState;
    }

    private ExtensionEnvironment getEnvironment() {
        return (BackendHost.instance != null ? BackendHost.instance : new BackendHost(this)).getEnvironment();
    }

    /** True while the queue has an item in work or waiting. */
    public boolean isActive() {
        synchronized (items) {
            if (!pendingQueue.isEmpty() || !activeById.isEmpty()) {
                return true;
            }
        }
        Job worker = nativeJob;
        return worker != null && worker.isActive();
    }

    public boolean hasActiveDownload() {
        synchronized (items) {
            return !activeById.isEmpty();
        }
    }

    public String activeDownloadSummary() {
        synchronized (items) {
            for (Object value : activeById.values()) {
                DownloadItem item = (DownloadItem) value;
                return "Downloading " + item.title;
            }
        }
        return "";
    }

    public String statusText() {
        if (!statusText.isEmpty()) {
            return statusText;
        }
        return currentTitle.isEmpty() ? "Downloading" : "Downloading " + currentTitle;
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    /** Refreshes the notification and the download widget from the current title, subtitle and counts. */
    public void refreshStatus() {
        post(buildNotification(statusText(), currentSubtitle, 0L, 0L));
        updateWidget(isActive());
    }

    // The download widget's state: the item in work, the share of finished items and the items left.
    private void updateWidget(boolean running) {
        int finished = 0;
        int queued;
        synchronized (items) {
            for (DownloadItem item : items) {
                if (item.status.equals("completed") || item.status.equals("failed") || item.status.equals("skipped")) {
                    finished++;
                }
            }
            queued = items.size() - finished;
            finished += statuses.size();
        }
        int total = Math.max(totalCount, finished + queued);
        DownloadWidgetHelpers.enqueueWidgetUpdate(this, running, currentTitle, currentSubtitle, total == 0 ? 0 : finished * 100 / total, queued);
    }

    /** Writes the snapshot of the queue as it is now, and shows it. */
    public void publishState() {
        boolean isPaused = paused || (!queueRunning && queueNeedsSync);
        WaiterState.launchSnapshot(this, isActive() && !stopped, isPaused, currentId, isPaused ? "Paused" : stopped ? "Cancelled" : statusText());
    }

    /** Shows the current item's progress and writes it as a delta of the snapshot. */
    public void publishProgress(long received, long total) {
        if (received == notifier.shownReceived && total == notifier.shownTotal) {
            return;
        }
        notifier.shownReceived = received;
        notifier.shownTotal = total;
        post(buildNotification(statusText(), currentSubtitle, received, total));
        WaiterState.launchStateWriter(this, true, paused, currentId, lastStatus);
    }

    /** Starts the worker when the queue runs and it is not running yet. */
    public void processQueue() {
        synchronized (items) {
            if (!queueRunning || stopped || wifiBlocked || pendingQueue.isEmpty()) {
                return;
            }
            if (nativeJob != null && nativeJob.isActive()) {
                return;
            }
            nativeRunning = true;
            nativeJob = DownloadTasksKt.launchWorker(this);
        }
    }

    /** Hands one prepared request to the worker. */
    public void enqueuePending(QueueRequest request) {
        synchronized (items) {
            requestsById.put(request.id, request);
            String albumKey = request.json.optString("album_key", "");
            if (!albumKey.isEmpty()) {
                synchronized (requestAlbumKeys) {
                    requestAlbumKeys.put(request.id, albumKey);
                }
            }
            if (!itemsById.containsKey(request.id)) {
                DownloadItem item = new DownloadItem(request.id, request.title, request.subtitle);
                items.add(item);
                itemsById.put(request.id, item);
            } else {
                WaiterState.withItem(this, request.id, new ByteTag((byte) 5));
            }
            pendingQueue.add(request);
            if (!paused && !queueNeedsSync) {
                queueRunning = true;
            }
        }
        processQueue();
    }

    /** The next request for the worker, or null when the queue is paused, stopped or empty. */
    public QueueRequest nextPending() {
        synchronized (items) {
            if (!queueRunning || stopped || wifiBlocked || pendingQueue.isEmpty()) {
                return null;
            }
            return (QueueRequest) pendingQueue.remove(0);
        }
    }

    /** No more requests come for this run: the run ends once the worker has drained the queue. */
    public void finishQueue() {
        completing = true;
        if (!isActive()) {
            finish(true);
        }
    }

    /** Called by the worker when it stops taking requests. */
    public void onWorkerDone() {
        nativeRunning = false;
        if (completing && !stopped) {
            synchronized (items) {
                if (!pendingQueue.isEmpty()) {
                    return;
                }
            }
            finish(true);
        }
    }

    /** Ends the run: writes the final snapshot, and with stop leaves the foreground and stops. */
    public void finish(boolean stop) {
        phase = "idle";
        updateWidget(false);
        WaiterState.launchSnapshot(this, false, false, "", stopped ? "Cancelled" : "Queue finished");
        if (stop) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
    }

    /** Stops the service and leaves the snapshot as it is; keepNotification leaves the notification shown. */
    public void stop(boolean keepNotification) {
        phase = "idle";
        updateWidget(false);
        stopForeground(keepNotification ? STOP_FOREGROUND_DETACH : STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * Downloads one item: it shows the item as downloading, yields once so that a pause or a
     * cancel can come in between, then finalizes the output the native download left at the
     * request's output_path (FLAC finalization, then automatic conversion) and marks the item
     * completed, or failed with the error. Its frame is ServiceContinuation.
     */
    public Object download(String itemId, String settings, long runGeneration, Continuation continuation) {
        ServiceContinuation frame;
        if (continuation instanceof ServiceContinuation && (((ServiceContinuation) continuation).group & Integer.MIN_VALUE) != 0) {
            frame = (ServiceContinuation) continuation;
            frame.group -= Integer.MIN_VALUE;
        } else {
            frame = new ServiceContinuation(this, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        DownloadItem item;
        switch (frame.group) {
            case 0: {
                ResultKt.throwOnFailure(frame.serializable);
                synchronized (items) {
                    item = itemsById.get(itemId);
                    if (item == null || cancelledIds.contains(itemId)) {
                        return Boolean.FALSE;
                    }
                    WaiterState.withItem(this, itemId, new ByteTag((byte) 7));
                    activeById.put(itemId, item);
                }
                currentId = itemId;
                currentTitle = item.title;
                currentSubtitle = item.subtitle;
                lastStatus = "downloading";
                phase = "downloading";
                getDownloadState().clearItemProgress(itemId);
                refreshStatus();
                WaiterState.notifyProgress(this, itemId);
                WaiterState.launchSnapshot(this, true, false, itemId, statusText());
                frame.newBase = settings;
                frame.rgb = item;
                frame.savedLong = runGeneration;
                frame.group = 1;
                if (YieldKt.yield(frame) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(frame.serializable);
                item = frame.rgb;
                settings = frame.newBase;
                runGeneration = frame.savedLong;
                readNativeProgress();
                WaiterState.notifyProgress(this, item.id);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        RunControl watchdog = new RunControl(this, item.id, runGeneration);
        boolean done = false;
        try {
            if (!watchdog.isCancelled()) {
                QueueRequest request;
                synchronized (items) {
                    request = (QueueRequest) requestsById.get(item.id);
                }
                DownloadRequest downloadRequest = new DownloadRequest(settings, request.json);
                String path = request.path;
                String resolved = (String) resolvedPaths.get(item.id);
                // The native download, with the FFmpeg pump running the commands it hands over;
                // its answer may name the file it wrote.
                String extensionId = request.json.optString("extension_id", "");
                FfmpegCommands commands = new FfmpegCommands(BackendHost.extensionManager, getEnvironment().getFfmpegCommands());
                String answer = WaiterState.runCommand(commands, (Function1<Object, Object>) ignored ->
                        BackendHost.extensionManager.download(extensionId, request.json.toString(), 600000L));
                Object downloaded = answer == null || answer.trim().isEmpty() ? null : new JSONTokener(answer).nextValue();
                String nativePath = downloaded instanceof JSONObject ? ((JSONObject) downloaded).optString("file_path", "") : "";
                DownloadRecord entry = new DownloadRecord(!nativePath.isEmpty() ? nativePath : resolved != null ? resolved : path);
                synchronized (items) {
                    item.status = "finalizing";
                }
                if (!entry.path.isEmpty() && (entry.path.startsWith("content://") || new File(entry.path).exists())) {
                    WaiterState.finalizeNativeOutput(this, downloadRequest, entry, watchdog);
                    WaiterState.autoConvert(this, downloadRequest, entry, watchdog);
                }
                synchronized (items) {
                    if (!watchdog.isCancelled()) {
                        item.status = "completed";
                        item.progress = 1.0;
                        item.result = downloadRequest.output.put("file_path", entry.path).put("file_name", entry.fileName)
                                .put("codec", entry.codec).put("description", entry.description);
                        done = true;
                    }
                }
                String albumKey = request.json.optString("album_key", "");
                if (done && !albumKey.isEmpty()) {
                    synchronized (replayGainEntries) {
                        replayGainEntries.add(new JSONObject().put("track_id", item.id).put("file_path", entry.path).put("album_key", albumKey));
                    }
                    MediaUtils.writeReplayGainJournal(this);
                }
            }
        } catch (Exception e) {
            synchronized (items) {
                item.status = watchdog.isCancelled() ? "skipped" : "failed";
                item.error = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            }
        } finally {
            synchronized (items) {
                activeById.remove(item.id);
            }
        }
        WaiterState.launchSnapshot(this, isActive(), paused || (!queueRunning && queueNeedsSync), item.id, done ? "Downloaded " + item.title : "Not downloaded " + item.title);
        return Boolean.valueOf(done);
    }

    /**
     * The native core's progress of the items (ByteTag 24: all_progress), an object by item id of
     * {state, bytes_received, bytes_total, progress}, into progressById.
     */
    private void readNativeProgress() {
        try {
            JSONObject all = new JSONObject((String) new ByteTag((byte) 24).invoke(getDownloadState()));
            synchronized (progressLock) {
                for (java.util.Iterator<String> ids = all.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    JSONObject progress = all.getJSONObject(id);
                    progressById.put(id, new DownloadProgress(progress.optString("state", "downloading"),
                            progress.optLong("bytes_received"), progress.optLong("bytes_total"), progress.optDouble("progress", 0.0)));
                }
            }
        } catch (Exception e) {
            DownloadLog.warn("Failed to read native download progress: ", e.getMessage(), "DownloadService");
        }
    }

    private Notification buildNotification(String title, String text, long progress, long total) {
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (total > 0L) {
            builder.setProgress(1000, (int) Math.min(1000L, progress * 1000L / total), false);
        }
        return builder.build();
    }

    private void post(Notification notification) {
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
    }
}
