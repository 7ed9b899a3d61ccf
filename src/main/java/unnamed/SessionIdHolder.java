/*
 * Keeps one LogSessionId that starts as LogSessionId.LOG_SESSION_ID_NONE; before assigning, setSessionId
 * checks (Assertions.checkState) whether the current id still equals that default.
 */
package unnamed;

import android.media.metrics.LogSessionId;

/**
 * Holds a {@link LogSessionId}.
 */
public final class SessionIdHolder {
    public LogSessionId sessionId;

    public SessionIdHolder() {
        sessionId = LogSessionId.LOG_SESSION_ID_NONE;
    }

    /** Sets the session id; only allowed while the default id is still held. */
    public final void setSessionId(LogSessionId sessionId) {
        androidx.media3.common.util.Assertions.checkState(this.sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE));
        this.sessionId = sessionId;
    }
}
