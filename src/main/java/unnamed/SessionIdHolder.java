/*
 * Keeps one LogSessionId that starts as SessionIds.defaultId(); before assigning, setSessionId
 * passes MediaAudioUtils.checkStateFlag whether the current id still equals that default.
 */
package unnamed;

import android.media.metrics.LogSessionId;

/**
 * Holds a {@link LogSessionId}.
 */
public final class SessionIdHolder {
    public LogSessionId sessionId;

    public SessionIdHolder() {
        sessionId = SessionIds.defaultId();
    }

    /** Sets the session id; only allowed while the default id is still held. */
    public final void setSessionId(LogSessionId sessionId) {
        MediaAudioUtils.checkStateFlag(this.sessionId.equals(SessionIds.defaultId()));
        this.sessionId = sessionId;
    }
}
