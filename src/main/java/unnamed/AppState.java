/*
 * Process-wide state set as the application starts: the application, the time its session started,
 * the startup task's Future, and the log that crash and runtime-error reports are appended to, one
 * JSON object a line in the app's files directory.
 */
package unnamed;

import com.cyrodex.welvanor.WelvanorApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.Future;

public final class AppState {
    public static final String LOG_FILE = "app_errors.jsonl";
    public static final Object lock = new Object();
    public static volatile WelvanorApplication app;
    public static volatile long startTime;
    public static volatile Future<?> initTask;

    /** Appends the report with its kind under "type"; without an application there is nowhere to write. */
    public static void append(String type, JSONObject report) throws IOException, JSONException {
        WelvanorApplication application = app;
        if (application == null) {
            return;
        }
        report.put("type", type);
        synchronized (lock) {
            try (Writer writer = new FileWriter(new File(application.getFilesDir(), LOG_FILE), true)) {
                writer.write(report.toString());
                writer.write('\n');
            }
        }
    }
}
