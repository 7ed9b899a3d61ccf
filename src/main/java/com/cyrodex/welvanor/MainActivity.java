/*
 * The app's only Flutter activity. Its engine configuration creates the app's backend host over
 * the native core and registers the app's plugins and channels; it holds the state that their
 * handlers share.
 */
package com.cyrodex.welvanor;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import unnamed.BackendHost;
import unnamed.CastPlugin;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
        flutterEngine.getPlugins().add(new CastPlugin());
    }

    public BackendHost getBackendHost() {
        return backendHost;
    }
}
