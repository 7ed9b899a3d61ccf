/*
 * When the audio renderer was last asked for its position (elapsedRealtime ms); the player
 * extrapolates its position from it.
 */
package unnamed;

public final class RenderTimestamp {
    public volatile long timestamp;
}
