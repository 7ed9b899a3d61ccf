/*
 * Player event that carries a single playing flag, with equality and hashing based on that value.
 */
package unnamed;

public final class IsPlayingStateEvent extends PlayerEvent {
  public final boolean playing;

  public IsPlayingStateEvent(boolean isPlaying) {
    playing = isPlaying;
  }

  @Override
  public boolean equals(Object other) {
    //noinspection SimplifiableIfStatement
    if (other == null || !other.getClass().equals(IsPlayingStateEvent.class)) {
      return false;
    }
    if (this == other) {
      return true;
    }
    IsPlayingStateEvent backendEvent = (IsPlayingStateEvent) other;
    return CloseUtil.equalValues(playing, backendEvent.playing);
  }

  @Override
  public int hashCode() {
    // Starting from the class hash mixes in the event type, so another event class that hashes one
    // boolean the same way tends to get a different hash.
    int result = IsPlayingStateEvent.class.hashCode();
    result = 31 * result + CloseUtil.hashBoolean(playing);
    return result;
  }

  @Override
  public String toString() {
    return "IsPlayingStateEvent(isPlaying=" + playing + ")";
  }
}
