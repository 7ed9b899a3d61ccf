/*
 * Cast.Listener of the attached Cast session: a volume change is sent as a new status.
 */
package unnamed;

import com.google.android.gms.cast.Cast;

public final class SessionEventListener extends Cast.Listener {
    public final CastPlugin plugin;
    public final byte kind;

    public SessionEventListener(CastPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onVolumeChanged() {
        plugin.emitStatus();
    }
}
