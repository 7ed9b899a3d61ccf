/*
 * Finishes create on the main thread: the player's event sink is kept for closing on detach, and
 * the call is answered with the player's audio session id.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public final class CreatePlayerTask implements Runnable {
    public final Media3PlayerPlugin plugin;
    public final String playerId;
    public final EventSink eventSink;
    public final MethodChannel.Result result;
    public final ExoAudioPlayer player;

    public CreatePlayerTask(Media3PlayerPlugin plugin, String playerId, EventSink eventSink, MethodChannel.Result result, ExoAudioPlayer player) {
        this.plugin = plugin;
        this.playerId = playerId;
        this.eventSink = eventSink;
        this.result = result;
        this.player = player;
    }

    @Override
    public void run() {
        plugin.eventSinks.put(playerId, eventSink);
        result.success(Collections.singletonMap("audioSessionId", player.audioSessionId));
    }
}
