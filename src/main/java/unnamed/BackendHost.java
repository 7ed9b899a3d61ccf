/*
 * Holds the native core for the whole app: the ExtensionManager, created once over the app's data
 * directory, and the environment it gives.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.welvanor.backend.ExtensionEnvironment;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.ExtensionManagerFactory;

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
}
