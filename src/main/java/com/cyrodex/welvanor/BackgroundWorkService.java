/*
 * The foreground service that keeps the app alive while the Dart side does background work. Its
 * tasks are pendingTasks, one per kind in the order they last changed (MediaFileUtils and the
 * bridge's background-work methods change them); one notification names the tasks and shows the
 * text and progress of the latest. A partial wake lock is held, and renewed by SwitchRunnable
 * case 1, while the service runs; the service stops once its last task is gone.
 */
package com.cyrodex.welvanor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ServiceTask;
import unnamed.SwitchRunnable;

public final class BackgroundWorkService extends Service {
    public static final LinkedHashMap<String, ServiceTask> pendingTasks = new LinkedHashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static volatile BackgroundWorkService instance;
    private static final String CHANNEL = "background_work";
    private static final int NOTIFICATION_ID = 7301;

    public final WakeHolder wakeHolder = new WakeHolder();
    public final NotificationRefresh notificationRefresh = new NotificationRefresh();
    // The wake-lock loop runs while this is true.
    public volatile boolean running;
    // In the foreground with its notification.
    public volatile boolean started;
    // Asked to stop: a new task starts the service again instead of refreshing this one.
    public volatile boolean stopping;

    public static final class WakeHolder {
        public PowerManager.WakeLock wakeLock;
    }

    /** Redraws the notification on the main thread; after a removal that left no task, stops the service. */
    public final class NotificationRefresh {
        public void refresh(boolean removed) {
            handler.post(() -> {
                if (stopping || !started) {
                    return;
                }
                boolean empty;
                synchronized (pendingTasks) {
                    empty = pendingTasks.isEmpty();
                }
                if (removed && empty) {
                    stopping = true;
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    stopSelf();
                } else if (!empty) {
                    getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL, "Background work", NotificationManager.IMPORTANCE_LOW));
        wakeHolder.wakeLock = getSystemService(PowerManager.class)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Welvanor:BackgroundWork");
        running = true;
        handler.post(new SwitchRunnable(this, (byte) 1));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean empty;
        synchronized (pendingTasks) {
            empty = pendingTasks.isEmpty();
        }
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        started = true;
        stopping = empty;
        // A start whose task was already taken back has nothing to show.
        if (empty) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    Notification buildNotification() {
        List<String> titles = new ArrayList<>();
        ServiceTask latest = null;
        synchronized (pendingTasks) {
            for (ServiceTask task : pendingTasks.values()) {
                titles.add(task.title);
                latest = task;
            }
        }
        Notification.Builder builder = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(String.join(" · ", titles))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_IMMUTABLE));
        if (latest != null) {
            builder.setContentText(latest.text);
            if (latest.progress >= 0) {
                builder.setProgress(100, latest.progress, false);
            }
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        running = false;
        started = false;
        PowerManager.WakeLock wakeLock = wakeHolder.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
