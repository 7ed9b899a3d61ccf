/*
 * Plays Android's service manager for the start and the tests: Robolectric only records the
 * intents that the app starts services with, so each recorded start is delivered to the service
 * (created on its first start), each recorded stop or stopSelf destroys it, and each change of
 * the app's notifications is printed.
 */
package com.cyrodex.welvanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public final class ServiceHost {
    public final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private final Map<Integer, String> shown = new HashMap<>();
    private final Application application;
    private final Consumer<String> out;
    private int startId;

    public ServiceHost(Application application, Consumer<String> out) {
        this.application = application;
        this.out = out;
    }

    /** Delivers the recorded starts and stops; call it on the main thread. */
    @SuppressWarnings("unchecked")
    public void deliver() {
        ShadowApplication shadow = shadowOf(application);
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("No service " + name, e);
                }
                running.put(name, controller);
                out.accept("<< service started: " + intent.getComponent().getShortClassName());
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
            destroy(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(running.keySet())) {
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
                destroy(name);
            }
        }
        Map<Integer, String> now = new HashMap<>();
        for (Notification notification : shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications()) {
            now.put(now.size(), notification.extras.getString(Notification.EXTRA_TITLE) + " | " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        if (!now.equals(shown)) {
            shown.clear();
            shown.putAll(now);
            out.accept("<< notifications: " + now.values());
        }
    }

    private void destroy(String name) {
        ServiceController<? extends Service> controller = running.remove(name);
        if (controller != null) {
            controller.destroy();
            out.accept("<< service stopped: " + name.substring(name.lastIndexOf('.') + 1));
        }
    }
}
