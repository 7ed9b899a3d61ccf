/*
 * The app's only Flutter activity. Its engine configuration creates the app's backend host over
 * the native core and registers the app's plugins and channels; it holds the state that their
 * handlers share.
 */
package com.cyrodex.welvanor;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import unnamed.BackendHost;
import unnamed.FileReadHandler;
import unnamed.HapticFeedback;
import unnamed.MultiTypeHandler;
import unnamed.StreamHandlerImpl;
import unnamed.WidgetBridge;
import unnamed.WidgetChannelHandler;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;
    public final StreamHandlerImpl byteStream = new StreamHandlerImpl();

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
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
}
