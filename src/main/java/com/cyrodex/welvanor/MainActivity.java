/*
 * The app's only Flutter activity. Its engine configuration creates the app's backend host over
 * the native core and registers the app's plugins and channels; it holds the state that their
 * handlers share.
 */
package com.cyrodex.welvanor;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.welvanor.backend.CancellationRegistry;
import com.welvanor.backend.RequestLease;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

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
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import unnamed.ActivityCallbacks;
import unnamed.BackendHost;
import unnamed.FileReadHandler;
import unnamed.HapticFeedback;
import unnamed.MultiTypeHandler;
import unnamed.NativeJobCoroutine;
import unnamed.Media3PlayerPlugin;
import unnamed.StreamHandlerImpl;
import unnamed.WidgetBridge;
import unnamed.WidgetChannelHandler;
import unnamed.CastPlugin;
import unnamed.BridgeCallHandler;
import unnamed.SetupFolderStore;
import unnamed.KeyValue;
import unnamed.SafLibraryScanner;

import android.util.Log;
import org.json.JSONException;
import org.json.JSONTokener;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;
    public final StreamHandlerImpl byteStream = new StreamHandlerImpl();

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

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
        backendRequests = new CancellationRegistry();
        new MethodChannel(flutterEngine.getDartExecutor(), BACKEND_CHANNEL).setMethodCallHandler(this::onBackendCall);
        flutterEngine.getPlugins().add(new Media3PlayerPlugin());
        flutterEngine.getPlugins().add(new CastPlugin());
        // The player widget, cover, haptics and file channels, and the byte stream's event channel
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
        new EventChannel(messenger, "com.example.welvanor/stream").setStreamHandler(byteStream);
        WidgetBridge.deliver(getIntent().getStringExtra("player_widget_command"));
        new MethodChannel(flutterEngine.getDartExecutor(), BRIDGE_CHANNEL).setMethodCallHandler((call, result) ->
                BuildersKt.launch(bridgeScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new BridgeCallHandler(this, call, result, backendHost).invoke(scope, (Continuation) continuation)));
    }

    /** The app opened again from the player widget: its command goes to the widget bridge. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WidgetBridge.deliver(intent.getStringExtra("player_widget_command"));
    }

    public BackendHost getBackendHost() {
        return backendHost;
    }

    private void onBackendCall(MethodCall call, MethodChannel.Result result) {
        RequestLease token = backendRequests.acquire(String.valueOf(backendRequestIds.incrementAndGet()));
        Deferred<Object> job = BuildersKt.async(backendScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new NativeJobCoroutine(call, this, token, null, (byte) 6));
        job.invokeOnCompletion(error -> {
            token.close();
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

    @Override
    protected void onDestroy() {
        CoroutineScopeKt.cancel(backendScope, null);
        if (backendRequests != null) {
            backendRequests.shutdown();
        }
        super.onDestroy();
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
