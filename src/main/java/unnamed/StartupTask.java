/*
 * Work run off the main thread as the app starts. Kind 1 makes the cover collections' directories,
 * so that CoverContentProvider finds them.
 */
package unnamed;

import java.util.Map;

public final class StartupTask implements Runnable {
    public final byte kind;

    public StartupTask(byte kind) {
        this.kind = kind;
    }

    public void execute() {
        run();
    }

    @Override
    public void run() {
        if (kind == 1) {
            Map<String, CoverDirectorySpec> collections = AppHelpers.buildCoverCacheMap(AppState.app);
            for (CoverDirectorySpec spec : collections.values()) {
                spec.directory.mkdirs();
            }
        }
    }
}
