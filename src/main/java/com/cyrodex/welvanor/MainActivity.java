/*
 * The app's only Flutter activity. Its engine configuration creates the app's backend host over
 * the native core and registers the app's plugins and channels; it holds the state that their
 * handlers share.
 */
package com.cyrodex.welvanor;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cyrodex.welvanor.discord.DiscordPresencePlugin;
import com.welvanor.backend.CancellationRegistry;
import com.welvanor.backend.RequestLease;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.json.JSONException;
import org.json.JSONTokener;

import unnamed.ActivityCallbacks;
import unnamed.ApplicationIdNormalizer;
import unnamed.AudioResolver;
import unnamed.BackendHost;
import unnamed.BridgeCallHandler;
import unnamed.CastPlugin;
import unnamed.DownloadProgressPoller;
import unnamed.ExtensionLoginRequest;
import unnamed.FileReadHandler;
import unnamed.HapticFeedback;
import unnamed.KeyValue;
import unnamed.Media3PlayerPlugin;
import unnamed.MultiTask;
import unnamed.MultiTypeHandler;
import unnamed.NativeJobCoroutine;
import unnamed.SafLibraryScanner;
import unnamed.SetupFolderStore;
import unnamed.TaggedReceiver;
import unnamed.UriLookup;
import unnamed.UsbOutputChannel;
import unnamed.WidgetBridge;
import unnamed.WidgetChannelHandler;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;

    // The backend channel: each call runs as a NativeJobCoroutine on backendScope, with a lease
    // from backendRequests as its cancel signal; both are cancelled with the activity.
    public static final String BACKEND_CHANNEL = "com.example.welvanor/backend";
    public final long inlineResultLimit = 256 * 1024;
    public final String resultPathKey = "__json_file";
    private final CoroutineScope backendScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    private final AtomicLong backendRequestIds = new AtomicLong();
    private CancellationRegistry backendRequests;

    // The main bridge channel: each call runs BridgeCallHandler in a coroutine on the main thread.
    public static final String BRIDGE_CHANNEL = "com.example.welvanor/bridge";
    public final CoroutineScope bridgeScope = CoroutineScopeKt.MainScope();
    public final Lazy<SetupFolderStore> setupFolderStore = LazyKt.lazy(() -> new SetupFolderStore(this));
    public MethodChannel.Result pendingTreePick;
    // The bridge's own methods; any other name is first offered to the backend channel's dispatcher.
    public final Set<String> directMethods = Set.of(
            "acknowledgeNativeDownloadWorkerItems", "acknowledgeSetupFolderSelection",
            "appendNativeDownloadWorkerRequests", "cancelLibraryScan", "cancelNativeDownloadWorker",
            "checkHiResAuthenticity", "consumeVerificationNotification", "dismissAppCrash", "downloadByStrategy",
            "downloadCoverToFile", "editFileMetadata", "ensureAC4Config", "ensureInstallMarker", "exitApp",
            "extractCoverToFile", "findSafSibling", "findSafSiblings", "finishNativeDownloadWorkerPreparation",
            "getAndroidSdkVersion", "getBackendImplementations", "getLatestAppCrash", "getLibraryScanExitInfo",
            "getLibraryScanProgress", "getNativeDownloadWorkerSnapshot", "getPendingAppCrash", "getSafFileModTimes",
            "inspectSafFiles", "isAndroidTv", "isCharging", "isDownloadServiceRunning", "isSafTreeAccessible",
            "listSafAudioFiles", "listSafFolder", "markAppCrashShown", "openContentUri", "parseCueSheet",
            "pauseLibraryScan", "pauseNativeDownloadWorker", "pickSafTree", "prepareRuntimeState",
            "probeSafTreeReadAccess", "processPendingExtensionCallbacks", "reEnrichFile", "readAudioMetadata",
            "readFileMetadata", "readSafSidecar", "readSafText", "readSetupFolderSelection", "recordAppRuntimeError",
            "releaseMemory", "releaseMemoryUnderPressure", "resolveSafFile", "resumeLibraryScan",
            "resumeNativeDownloadWorker", "rewriteSplitArtistTags", "runPostProcessingV2", "safClosePlaybackLease",
            "safCopyToTemp", "safCreateCollisionAwareFromPath", "safCreateFromPath", "safCreateIfAbsentFromPath",
            "safCreateUniqueFromPath", "safDelete", "safExists", "safExistsBatch", "safOpenPlaybackLease",
            "safSongFolders", "safStat", "safWriteSidecarFromPath", "scanLibraryFolderIncremental",
            "scanLibraryFolderToNDJSONFile", "scanSafTreeIncremental", "scanSafTreeToNDJSONFile",
            "setLibraryCoverCacheDir", "setScreenAwake", "shareContentUri", "startBackgroundWork",
            "startDownloadService", "startLinkConnectionService", "startNativeDownloadWorker", "stopBackgroundWork",
            "stopDownloadService", "stopLinkConnectionService", "updateBackgroundWork",
            "updateDownloadServiceProgress", "writeAC4Metadata", "writeM4AFreeformTags", "writeSafSidecar",
            "writeSafSidecarLrc", "writeTempToSaf");
    // Login callback URLs (welvanor://HOST?state=…) the app was opened with, completed by
    // processPendingExtensionCallbacks; the host spotify ends the streaming service's login, any other an extension's.
    public final Queue<ExtensionLoginRequest> pendingExtensionCallbacks = new ConcurrentLinkedQueue<>();

    // Storage, shared audio, volume and USB output.
    public MethodChannel storageChannel;
    public static MethodChannel openAudioChannel;
    public final UriLookup musicVolume = new UriLookup();
    public UsbOutputChannel usbOutput;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
        backendRequests = new CancellationRegistry();
        new MethodChannel(flutterEngine.getDartExecutor(), BACKEND_CHANNEL).setMethodCallHandler(this::onBackendCall);
        new EventChannel(flutterEngine.getDartExecutor(), DOWNLOAD_PROGRESS_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                AtomicReference<Object> resource = new AtomicReference<>();
                activeResource = resource;
                lastStatus = null;
                lastTimestamp = 0L;
                BuildersKt.launch(backendScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new DownloadProgressPoller(MainActivity.this, resource, events).invoke(scope, continuation));
            }

            @Override
            public void onCancel(Object arguments) {
                activeResource = null;
            }
        });
        flutterEngine.getPlugins().add(new Media3PlayerPlugin());
        flutterEngine.getPlugins().add(new CastPlugin());
        // The player widget, cover, haptics and file channels
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
        WidgetBridge.ready = false;
        WidgetBridge.channel = new MethodChannel(messenger, "com.example.welvanor/widget");
        WidgetBridge.channel.setMethodCallHandler(new WidgetChannelHandler(getApplicationContext(), (byte) 0));
        new MethodChannel(messenger, "com.example.welvanor/cover")
                .setMethodCallHandler(new WidgetChannelHandler(getApplicationContext(), (byte) 1));
        new MethodChannel(messenger, "com.example.welvanor/haptics")
                .setMethodCallHandler(new MultiTypeHandler(new HapticFeedback(this), (byte) 20));
        new MethodChannel(messenger, "com.example.welvanor/file")
                .setMethodCallHandler(new MultiTypeHandler(new FileReadHandler(), (byte) 21));
        WidgetBridge.deliver(getIntent().getStringExtra("player_widget_command"));
        new MethodChannel(flutterEngine.getDartExecutor(), BRIDGE_CHANNEL).setMethodCallHandler((call, result) ->
                BuildersKt.launch(bridgeScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new BridgeCallHandler(this, call, result, backendHost).invoke(scope, (Continuation) continuation)));
        // Storage, shared audio, volume and USB output
        storageChannel = new MethodChannel(messenger, "com.example.welvanor/storage");
        openAudioChannel = new MethodChannel(messenger, "com.example.welvanor/open_audio");
        new EventChannel(messenger, "com.example.welvanor/volume").setStreamHandler(musicVolume);
        usbOutput = new UsbOutputChannel(this, messenger);
        flutterEngine.getPlugins().add(new DiscordPresencePlugin());
        flutterEngine.getPlugins().add(new AudioResolver());
        IntentFilter storage = new IntentFilter();
        for (String action : new String[] {Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED,
                Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_BAD_REMOVAL}) {
            storage.addAction(action);
        }
        storage.addDataScheme("file");
        register(new TaggedReceiver(this, (byte) 3), storage, Context.RECEIVER_NOT_EXPORTED);
        register(new TaggedReceiver(new ApplicationIdNormalizer(musicVolume, (AudioManager) getSystemService(AUDIO_SERVICE))),
                new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        IntentFilter usb = new IntentFilter(usbOutput.permissions.permissionAction);
        usb.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        register(new TaggedReceiver(usbOutput.permissions, (byte) 7), usb, Context.RECEIVER_NOT_EXPORTED);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        registerReceiver(receiver, filter, flags);
        receivers.add(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!queueLoginCallback(getIntent())) {
            openSharedAudio(getIntent());
        }
    }

    /** The app opened again from the player widget (its command goes to the widget bridge), or with audio. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WidgetBridge.deliver(intent.getStringExtra("player_widget_command"));
        if (!queueLoginCallback(intent)) {
            openSharedAudio(intent);
        }
    }

    private boolean queueLoginCallback(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !"welvanor".equals(data.getScheme())) {
            return false;
        }
        pendingExtensionCallbacks.add(new ExtensionLoginRequest(data.toString(), data.getQueryParameter("state"),
                !"spotify".equals(data.getHost())));
        return true;
    }

    /** Audio opened (VIEW) or shared (SEND, SEND_MULTIPLE) into the app: copied off the main thread. */
    private void openSharedAudio(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (!Intent.ACTION_VIEW.equals(action) && !Intent.ACTION_SEND.equals(action)
                && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            if (clip.getItemAt(i).getUri() != null) {
                uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }
        if (!uris.isEmpty()) {
            new Thread(new MultiTask(uris, getApplicationContext(), intent.getType(), (byte) 0), "OpenAudio").start();
        }
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        usbOutput.session.endSession();
        CoroutineScopeKt.cancel(backendScope, null);
        CoroutineScopeKt.cancel(bridgeScope, null);
        backendRequests.shutdown();
        super.onDestroy();
    }

    // The download-progress event channel: DownloadProgressPoller polls while activeResource is
    // its resource, and keeps the last status sent and its sequence here.
    public static final String DOWNLOAD_PROGRESS_CHANNEL = "com.example.welvanor/download_progress";
    public volatile Object activeResource;
    public volatile String lastStatus;
    public volatile long lastTimestamp;

    public BackendHost getBackendHost() {
        return backendHost;
    }

    /** A backend call (NativeJobCoroutine 6) on backendScope, with its lease closed when it ends. */
    public Deferred<Object> runBackendCall(MethodCall call) {
        RequestLease token = backendRequests.acquire(String.valueOf(backendRequestIds.incrementAndGet()));
        Deferred<Object> job = BuildersKt.async(backendScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new NativeJobCoroutine(call, this, token, null, (byte) 6));
        job.invokeOnCompletion(error -> {
            token.close();
            return Unit.INSTANCE;
        });
        return job;
    }

    private void onBackendCall(MethodCall call, MethodChannel.Result result) {
        Deferred<Object> job = runBackendCall(call);
        job.invokeOnCompletion(error -> {
            runOnUiThread(() -> {
                if (error == null) {
                    result.success(job.getCompleted());
                } else if (error instanceof NoSuchMethodException) {
                    result.notImplemented();
                } else {
                    result.error(error.getClass().getSimpleName(), error.getMessage(), null);
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** A result as it is; one of inlineResultLimit bytes or more goes to a cache file, named under resultPathKey. */
    public Object wrapResult(String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        if (bytes.length < inlineResultLimit) {
            return json;
        }
        File file = File.createTempFile("backend_result_", ".json", getCacheDir());
        Files.write(file.toPath(), bytes);
        return Collections.singletonMap(resultPathKey, file.getAbsolutePath());
    }

    /** A failure of the SAF library scan: logged, and listed in the scan's progress once it completes. */
    public void recordFailure(String path, String step, String message) {
        Log.w("Welvanor", step + " failed for " + path + ": " + message);
        synchronized (SafLibraryScanner.stateLock) {
            SafLibraryScanner.scanState.failures.add(new KeyValue(path, step + ": " + message));
        }
    }

    /** JSON text as channel values (maps, lists and plain values). */
    public static Object parseJson(String json) throws JSONException {
        return CastPlugin.fromJson(new JSONTokener(json).nextValue());
    }

    public boolean isAndroidTv() {
        UiModeManager uiModeManager = getSystemService(UiModeManager.class);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityCallbacks.onActivityResult(this, requestCode, resultCode, data);
    }
}
