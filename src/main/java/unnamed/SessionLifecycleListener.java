/*
 * Follows the Cast framework's sessions for CastPlugin: a started or resumed session is attached,
 * an ended one is torn down, and a suspended one (still counted as connected) is sent as a new
 * status.
 */
package unnamed;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class SessionLifecycleListener implements SessionManagerListener<CastSession> {
    public final CastPlugin plugin;

    public SessionLifecycleListener(CastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        plugin.attachSession(session);
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        plugin.attachSession(session);
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        plugin.endSession();
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        plugin.emitStatus();
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }
}
