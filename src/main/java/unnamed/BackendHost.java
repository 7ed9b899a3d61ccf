/*
 * Holds the native core for the whole app: the ExtensionManager, created once over the app's data
 * directory, and the environment it gives; runs the native data jobs and applies extension logins.
 */
package unnamed;

import android.content.Context;

import com.welvanor.backend.RequestLease;
import java.io.File;
import java.io.IOException;

import com.welvanor.backend.DownloadProgressSubscription;
import com.welvanor.backend.ExtensionEnvironment;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.ExtensionManagerFactory;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public final class BackendHost {
    public static volatile BackendHost instance;
    public static volatile ExtensionManager extensionManager;

    public final Context context;

    public BackendHost(Context context) {
        this.context = context.getApplicationContext();
        synchronized (BackendHost.class) {
            if (extensionManager == null) {
                // No account and no lyrics service is configured at the start.
                extensionManager = ExtensionManagerFactory.create(this.context.getFilesDir().getPath(), "", "", "", "");
            }
            instance = this;
        }
    }

    /** A temp file in the cache folder, where the cache cleanup finds the ones left behind. */
    public File createTempFile(Context context, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, context.getCacheDir());
    }

    public ExtensionEnvironment getEnvironment() {
        return extensionManager.getEnvironment();
    }

    /** A subscription to the native download progress; waitDelta polls it. */
    public DownloadProgressSubscription newEventPoller() {
        return getEnvironment().getDownloadState().subscribeProgress();
    }

    /** Runs a native data job: the request as JSON, its bytes, and the token that may cancel it. */
    public String invokeJson(JSONObject request, byte[] bytes, RequestLease token) {
        return extensionManager.runNativeDataJob(request.toString(), bytes, token);
    }

    /** Hands an extension the session its login obtained, under the login's state. */
    public static void applyExtensionLogin(ExtensionEnvironment environment, String session, String state) {
        environment.setAuthCode(state, session);
    }

    /** The path with its links resolved (a /proc/self/fd/N path becomes the file's own path). */
    public static String resolvePath(String path) {
        if (path.isEmpty()) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }
}
