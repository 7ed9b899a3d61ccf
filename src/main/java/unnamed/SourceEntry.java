/*
 * One item of a player's playlist: its media id, its holder, the volume to apply when it becomes
 * current, whether it was prepared, and the error code of a queued source that failed to load.
 */
package unnamed;

public final class SourceEntry {
    public final String id;
    public final SourceHolder holder;
    public final Double volume;
    public boolean prepared;
    public Integer errorCode;

    public SourceEntry(String id, SourceHolder holder, Double volume) {
        this.id = id;
        this.holder = holder;
        this.volume = volume;
    }
}
