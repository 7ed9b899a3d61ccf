/*
 * Callback of the attached media client: a new media status is sent as a new status.
 */
package unnamed;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class QueueCommand extends RemoteMediaClient.Callback {
    public final CastPlugin plugin;
    public final byte kind;

    public QueueCommand(CastPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onStatusUpdated() {
        plugin.emitStatus();
    }
}
