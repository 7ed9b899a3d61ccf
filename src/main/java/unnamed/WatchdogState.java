/*
 * What the main-thread watchdog has seen: how many checks in a row found the main thread stalled,
 * and how many stalls it reported.
 */
package unnamed;

public final class WatchdogState {
    public int missedChecks;
    public int reportedStalls;
}
