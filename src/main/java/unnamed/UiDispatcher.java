/*
 * The main thread's handler, where background jobs post their replies.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class UiDispatcher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UiDispatcher() {
    }
}
