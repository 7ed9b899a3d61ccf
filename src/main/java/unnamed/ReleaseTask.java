/*
 * Runs on the player thread after a detach (kind 1): releases every player of the detached map,
 * empties it and quits the thread.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.HashMap;

public final class ReleaseTask implements Runnable {
    public final HashMap anchors;
    public final HandlerThread thread;
    public final Media3PlayerPlugin plugin;
    public final byte kind;

    public ReleaseTask(HashMap anchors, HandlerThread thread, Media3PlayerPlugin plugin, byte kind) {
        this.anchors = anchors;
        this.thread = thread;
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object player : anchors.values()) {
            ((ExoAudioPlayer) player).release();
        }
        anchors.clear();
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
