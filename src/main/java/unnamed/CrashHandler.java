/*
 * Records an uncaught exception as a "crash" report through AppState, then hands it on to the
 * handler that was installed before, if any.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Earlier handler captured at construction; when it is null the crash is only recorded and
     * nothing else handles the exception.
     */
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            // The stack trace is rendered into a string so it can be stored as a JSON field next
            // to the thread name and message.
            StringWriter stack = new StringWriter();
            error.printStackTrace(new PrintWriter(stack));
            AppState.append("crash", new JSONObject()
                    .put("session_started_at", AppState.startTime)
                    .put("timestamp", System.currentTimeMillis())
                    .put("thread", thread.getName())
                    .put("error", String.valueOf(error))
                    .put("stack", stack.toString()));
        } catch (Throwable recordFailed) {
            Log.e("CrashHandler", "Could not record the crash", recordFailed);
        }
        // Recording comes first, so the report is attempted before the earlier handler receives
        // the same thread and exception.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
