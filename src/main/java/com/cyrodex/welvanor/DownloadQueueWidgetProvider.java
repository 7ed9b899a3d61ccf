/*
 * The home-screen download widget. onUpdate redraws the placed widgets from the saved state
 * (download_widget_state) on the widget executor while the broadcast is held open; the widget
 * state is kept only while a widget is placed (enabled).
 */
package com.cyrodex.welvanor;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DownloadWidgetHelpers;

public final class DownloadQueueWidgetProvider extends AppWidgetProvider {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onEnabled(Context context) {
        context.getSharedPreferences("download_widget_state", 0).edit().putBoolean("enabled", true).apply();
    }

    @Override
    public void onDisabled(Context context) {
        context.getSharedPreferences("download_widget_state", 0).edit().putBoolean("enabled", false).apply();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        BroadcastReceiver.PendingResult pending = goAsync();
        executor.execute(() -> {
            try {
                DownloadWidgetHelpers.updateDownloadWidgets(context, appWidgetManager, appWidgetIds);
            } finally {
                pending.finish();
            }
        });
    }
}
