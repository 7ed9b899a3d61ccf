/*
 * The app's only Flutter activity. Its engine configuration registers the app's plugins and
 * channels; it holds the state that their handlers share.
 */
package com.cyrodex.welvanor;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public final class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }
}
