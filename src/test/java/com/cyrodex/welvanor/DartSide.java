/*
 * Plays the Dart side for the start and the tests: launches the app under Robolectric through its
 * real lifecycle, sends method calls through the engine stand-in's messenger and collects each
 * reply and each event the app sends back.
 */
package com.cyrodex.welvanor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class DartSide {
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final Consumer<String> out;
    public final AtomicInteger events = new AtomicInteger();
    public final ServiceHost services;

    public DartSide(Consumer<String> out) {
        this.out = out;
        registerStorage();
        // Dart listens from the engine's start on, so what the app sends while it starts is seen.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor();
        messenger.dart = (channel, message) -> {
            events.incrementAndGet();
            out.accept("<< event " + channel + ": " + show(message));
        };
        controller.start().postCreate(null).resume().visible();
        services = new ServiceHost(activity.getApplication(), out);
    }

    /** Runs what the main thread has queued and delivers the services' starts and stops. */
    public void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        services.deliver();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One line of a calls file: channel, method and JSON arguments, or what the system does (see
     * Host); blank lines and # comments do nothing.
     */
    @SuppressWarnings("unchecked")
    public String line(String line) throws Exception {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return null;
        }
        String[] parts = text.split("\\s+", 3);
        Object arguments = parts.length > 2 ? MainActivity.parseJson(parts[2]) : null;
        if (parts[0].equals("broadcast") || parts[0].equals("intent") || parts[0].equals("usb")
                || parts[0].equals("widget") || parts[0].equals("activity") || parts[0].equals("route")) {
            return Host.act(this, parts[0], parts.length > 1 ? parts[1] : "", (Map<String, Object>) arguments);
        }
        return call(parts[0], parts.length > 1 ? parts[1] : "", arguments);
    }

    /**
     * Delivers what came before (a service may have stopped itself since), then sends one call and
     * waits up to 20 s for its reply; returns the reply as printed.
     */
    public String call(String channel, String method, Object arguments) throws Exception {
        idle();
        out.accept("-> " + channel + " " + method + " " + show(arguments));
        AtomicReference<String> reply = new AtomicReference<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                reply.set("success: " + show(value));
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.set("error: " + code + " " + message + " " + show(details));
            }

            @Override
            public void notImplemented() {
                reply.set("not implemented");
            }
        };
        if (!messenger.send(channel, new MethodCall(method, arguments), result)) {
            reply.set("no handler: nothing is registered on " + channel);
        }
        for (long deadline = System.currentTimeMillis() + 20000; reply.get() == null
                && System.currentTimeMillis() < deadline; ) {
            // The clock moves on while the Dart side waits, so work timed by it (playback) goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            pickFolder();
            services.deliver();
            Thread.sleep(5);
        }
        idle();
        String printed = "<- " + (reply.get() == null ? "no reply within 20 s" : reply.get());
        out.accept(printed);
        return printed;
    }

    /** A bridge call that is to succeed; returns its reply's value as printed. */
    public String bridge(String method, Object arguments) throws Exception {
        String reply = call(MainActivity.BRIDGE_CHANNEL, method, arguments);
        if (!reply.startsWith("<- success: ")) {
            throw new AssertionError(reply);
        }
        return reply.substring("<- success: ".length());
    }

    /**
     * The device's external storage: the documents provider stand-in over the folder that the
     * property storage names, or over a new empty folder.
     */
    private static void registerStorage() {
        try {
            String storage = System.getProperty("storage", "");
            ExternalStorageProvider.folder = storage.isEmpty() ? Files.createTempDirectory("storage").toFile()
                    : new File(storage).getAbsoluteFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
    }

    /** Plays the system folder picker: the user picks the whole storage folder. */
    private void pickFolder() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(started.intent.getAction())) {
            return;
        }
        shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
    }

    public static String show(Object value) {
        if (value instanceof MethodCall) {
            return ((MethodCall) value).method + " " + show(((MethodCall) value).arguments);
        }
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        Object json = JSONObject.wrap(value);
        return json == null ? String.valueOf(value) : json.toString();
    }
}
