/*
 * Progress listener of the attached media client: every progress tick is sent as a new status.
 */
package unnamed;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class StatusProgressListener implements RemoteMediaClient.ProgressListener {
    public final CastPlugin plugin;

    public StatusProgressListener(CastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onProgressUpdated(long progressMs, long durationMs) {
        plugin.emitStatus();
    }
}
