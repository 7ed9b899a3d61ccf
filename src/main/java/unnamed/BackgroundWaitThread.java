/*
 * Thread that drops to the lowest priority and then blocks on its own monitor, doing nothing until
 * it is interrupted, at which point it exits.
 */
package unnamed;

public final class BackgroundWaitThread extends Thread {
    public BackgroundWaitThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, str);
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            try {
                while (true) {
                    // The loop waits again after any notify or spurious wakeup; only an interrupt
                    // ends run.
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
