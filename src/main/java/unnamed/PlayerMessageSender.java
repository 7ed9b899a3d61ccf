/*
 * Message that can be sent only once to a player's playback thread. sendToPlaybackThread marks it
 * handled and posts it to the player's handler as message 14. If the player is released or its
 * looper thread is dead, it logs a warning and wakes any threads waiting on this object.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessageSender {

    public final DownloadConfig player;
    public final Clock clock;
    public final Looper playbackLooper;
    public boolean handled;
    public Object payload;
    public byte messageType;

    public PlayerMessageSender(DownloadConfig player, Clock clock, PlaybackCallback callback, int priority, Looper playbackLooper){
        this.player=player;
        this.clock=clock;
        this.playbackLooper=playbackLooper;
    }
    public synchronized void wakeWaiters(boolean result) {

        // Wakes every thread that is waiting on this object's monitor.
        this.notifyAll();
    }
    public void sendToPlaybackThread(){
        // Prevents a second send: the flag is checked before it is set.
        Preconditions.checkStateFlag(!this.handled);
        this.handled=true;
        DownloadConfig player=this.player;
        if (player.released || !player.looper.getThread().isAlive()) {

            AppHelpers.logWarning("ExoPlayerImplInternal", "Ignoring messages sent after release.");
            wakeWaiters(false);
        } else {
            player.handler.obtainMessage(14, this).sendToTarget();

        }
    }

}
