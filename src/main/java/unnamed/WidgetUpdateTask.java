/*
 * The download widget's update from the download service (enqueueWidgetUpdate): saves the
 * service's state (running, title, subtitle, percent, queued) to download_widget_state, then
 * redraws every placed download widget from it.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyrodex.welvanor.DownloadQueueWidgetProvider;

/**
 * Carries a snapshot of the download service's state taken at construction, so running it later
 * still writes those values.
 */
public final class WidgetUpdateTask implements Runnable {
    private final Context context;
    private final SharedPreferences state;
    private final boolean running;
    private final String title;
    private final String subtitle;
    private final int percent;
    private final int queued;

    public WidgetUpdateTask(Context context, SharedPreferences state, boolean running, String title, String subtitle, int percent, int queued) {
        this.context = context;
        this.state = state;
        this.running = running;
        this.title = title;
        this.subtitle = subtitle;
        this.percent = percent;
        this.queued = queued;
    }

    @Override
    public void run() {
        // commit writes before returning, so the redraw below works from the new state.
        state.edit().putBoolean("running", running).putString("title", title).putString("subtitle", subtitle)
                .putInt("percent", percent).putInt("queued", queued).commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, DownloadQueueWidgetProvider.class));
        // With no widget placed, the state is still saved, and the redraw is skipped.
        if (ids.length > 0) {
            DownloadWidgetHelpers.updateDownloadWidgets(context, manager, ids);
        }
    }
}
