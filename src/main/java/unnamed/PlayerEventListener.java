/*
 * Receives a player's events as plain maps (state, duration, transition, error, completed, trace).
 */
package unnamed;

import java.util.Map;

public interface PlayerEventListener {
    void onEvent(Map event);
}
