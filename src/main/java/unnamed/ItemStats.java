/*
 * The counts of a snapshot: total items and those completed, failed and skipped.
 */
package unnamed;

public final class ItemStats {
    public final int total;
    public final int completed;
    public final int failed;
    public final int skipped;

    public ItemStats(int total, int completed, int failed, int skipped) {
        this.total = total;
        this.completed = completed;
        this.failed = failed;
        this.skipped = skipped;
    }
}
