/*
 * The home-screen player widget. onUpdate redraws the placed widgets from the saved state on the
 * widget executor (MultiTask case 21) while the broadcast is held open. A button's broadcast
 * (PLAYER_WIDGET_ACTION) carries its command to the Dart side through the widget bridge, or is
 * held there until the Dart side is ready.
 */
package com.cyrodex.welvanor;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.MultiTask;
import unnamed.WidgetBridge;

public final class PlayerWidgetProvider extends AppWidgetProvider {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        executor.execute(new MultiTask(context, appWidgetIds, goAsync(), (byte) 21));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.cyrodex.welvanor.PLAYER_WIDGET_ACTION".equals(intent.getAction())) {
            WidgetBridge.deliver(intent.getStringExtra("player_widget_command"));
        }
    }
}
