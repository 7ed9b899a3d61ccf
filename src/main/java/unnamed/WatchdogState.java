/*
 * What the main-thread watchdog has seen: how many checks in a row found the main thread stalled.
 */
package unnamed;

public final class WatchdogState {
    public int missedChecks;
}
