/*
 * Holds a name and priority for a background HandlerThread and, once start is called, that thread,
 * a Handler on its looper and the given callback.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThread {
    public final int priority;
    public final String name;
    public PendingWork pending;
    public HandlerThread thread;
    public Handler handler;
    public AudioManagerLoader callback;

    public WorkerThread(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final synchronized void start(AudioManagerLoader callback) {
        HandlerThread thread = new HandlerThread(this.name, this.priority);
        this.thread = thread;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and otherwise waits until the looper is ready.
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.callback = callback;
    }
}
