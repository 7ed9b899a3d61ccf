/*
 * The app's only Flutter activity. Its engine configuration creates the app's backend host over
 * the native core and registers the app's plugins and channels; it holds the state that their
 * handlers share.
 */
package com.cyrodex.welvanor;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import com.cyrodex.welvanor.discord.DiscordPresencePlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationIdNormalizer;
import unnamed.AudioResolver;
import unnamed.BackendHost;
import unnamed.MultiTask;
import unnamed.TaggedReceiver;
import unnamed.UriLookup;
import unnamed.UsbOutputChannel;

public final class MainActivity extends FlutterActivity {
    private BackendHost backendHost;

    // Storage, shared audio, volume and USB output (issue 14).
    public MethodChannel storageChannel;
    public static MethodChannel openAudioChannel;
    public final UriLookup musicVolume = new UriLookup();
    public UsbOutputChannel usbOutput;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        backendHost = new BackendHost(this);
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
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
        openSharedAudio(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openSharedAudio(intent);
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
        super.onDestroy();
    }

    public BackendHost getBackendHost() {
        return backendHost;
    }
}
