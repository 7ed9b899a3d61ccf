/*
 * A method call posted to the player thread: it runs only while the plugin is still attached as
 * it was when the call arrived; otherwise the call is answered no_player.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class HandleCallTask implements Runnable {
    public final int generation;
    public final Media3PlayerPlugin plugin;
    public final MethodChannel.Result result;
    public final MethodCall call;
    public final HashMap anchors;

    public HandleCallTask(int generation, Media3PlayerPlugin plugin, MethodChannel.Result result, MethodCall call, HashMap anchors) {
        this.generation = generation;
        this.plugin = plugin;
        this.result = result;
        this.call = call;
        this.anchors = anchors;
    }

    @Override
    public void run() {
        if (generation != plugin.attachCount) {
            result.error("no_player", "Playback engine is not attached", null);
            return;
        }
        plugin.handleCall(call, result, anchors);
    }
}
