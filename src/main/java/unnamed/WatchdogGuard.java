/*
 * Makes sure the main-thread watchdog is started once per process.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WatchdogGuard {
    public static final AtomicBoolean started = new AtomicBoolean(false);
}
