/*
 * Posted to the main thread by the watchdog. Kind 7 sets the shared flag, which tells the watchdog
 * that the main thread ran it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WatchdogCondition implements Runnable {
    public final AtomicBoolean flag;
    public final byte kind;

    public WatchdogCondition(AtomicBoolean flag, byte kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            flag.set(true);
        }
    }
}
