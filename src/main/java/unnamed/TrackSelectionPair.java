/*
 * Immutable bundle of two track entries, a selection listener and an enabled flag, each set once
 * in the constructor with no null checks.
 */
package unnamed;

public final class TrackSelectionPair {
    public final TrackEntry primary;
    public final TrackEntry secondary;
    public final SelectionListener listener;
    public final boolean enabled;

    public TrackSelectionPair(TrackEntry primary, TrackEntry secondary, SelectionListener listener, boolean enabled) {
        this.primary = primary;
        this.secondary = secondary;
        this.listener = listener;
        this.enabled = enabled;
    }
}
