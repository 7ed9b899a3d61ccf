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
import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.ActivityCallbacks;
import unnamed.BackendHost;
import unnamed.BridgeCallHandler;
import unnamed.SetupFolderStore;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;

    // The main bridge channel: each call runs BridgeCallHandler in a coroutine on the main thread.
    public static final String BRIDGE_CHANNEL = "com.example.welvanor/bridge";
    public final CoroutineScope bridgeScope = CoroutineScopeKt.MainScope();
    public final Lazy<SetupFolderStore> setupFolderStore = LazyKt.lazy(() -> new SetupFolderStore(this));
    public MethodChannel.Result pendingTreePick;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
        new MethodChannel(flutterEngine.getDartExecutor(), BRIDGE_CHANNEL).setMethodCallHandler((call, result) ->
                BuildersKt.launch(bridgeScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new BridgeCallHandler(this, call, result, backendHost).invoke(scope, (Continuation) continuation)));
    }

    public BackendHost getBackendHost() {
        return backendHost;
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
