/*
 * Tells the Dart side whether Discord can show what plays: while attached, SwitchRunnable kind 4
 * polls resolveStatus and sends "status" (active, unavailable or ready) on its channel when it
 * changes.
 */
package com.cyrodex.welvanor.discord;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import unnamed.SwitchRunnable;

public final class DiscordPresencePlugin implements FlutterPlugin {
    public static final String DISCORD_PACKAGE = "com.discord";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public MethodChannel channel;
    public volatile boolean enabled;
    public int lastStatus = -1;
    public long nextUpdateMillis;

    /** 2 (unavailable) without the Discord app, else 0 (ready). */
    public static int resolveStatus(DiscordPresencePlugin plugin) {
        try {
            plugin.context.getPackageManager().getPackageInfo(DISCORD_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.example.welvanor/discord");
        enabled = true;
        handler.post(new SwitchRunnable(this, (byte) 4));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        enabled = false;
    }
}
