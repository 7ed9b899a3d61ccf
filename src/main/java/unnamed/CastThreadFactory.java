/*
 * Threads of CastPlugin's two executors: 0 the background one, 1 the command one. They are
 * daemons, so they never keep the process alive.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class CastThreadFactory implements ThreadFactory {
    public final byte kind;

    public CastThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, kind == 0 ? "WelvanorCastBackground" : "WelvanorCastCommands");
        thread.setDaemon(true);
        return thread;
    }
}
