/*
 * The main-thread watchdog (kind 1). Every interval it clears the shared flag and posts the
 * condition to the main thread. If the flag is still clear at the next check, the main thread did
 * not run it; a stall that lasts a whole interval longer is logged once with the main thread's
 * stack.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WatchdogRunnable implements Runnable {
    public static final long CHECK_INTERVAL_MS = 5000;

    public final WatchdogState state;
    public final AtomicBoolean responded;
    public final Handler handler;
    public final Runnable condition;
    public final Looper looper;
    public final byte kind;

    public WatchdogRunnable(WatchdogState state, AtomicBoolean responded, Handler handler, Runnable condition,
                            Looper looper, byte kind) {
        this.state = state;
        this.responded = responded;
        this.handler = handler;
        this.condition = condition;
        this.looper = looper;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        while (true) {
            check();
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One check: true while the main thread keeps up. */
    public boolean check() {
        if (responded.getAndSet(false)) {
            state.missedChecks = 0;
            handler.post(condition);
            return true;
        }
        state.missedChecks++;
        if (state.missedChecks == 2) {
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : looper.getThread().getStackTrace()) {
                stack.append("\n\tat ").append(element);
            }
            Log.w("main-thread-watchdog", "The main thread is stalled" + stack);
        }
        return false;
    }
}
