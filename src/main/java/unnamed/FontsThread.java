/*
 * A thread named fonts-androidx that lowers its own scheduling priority to 10, the background
 * level, before running its Runnable.
 */
package unnamed;

public final class FontsThread extends Thread {
    public final byte priority;

    public FontsThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        this.priority = (byte) 10;
    }

    @Override
    public final void run() {
        // The call must happen inside run, because the one-argument setThreadPriority changes only
        // the calling thread.
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
