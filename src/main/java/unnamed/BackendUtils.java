/*
 * Calls the native core by a method name with a map of arguments, as the backend host offers it.
 */
package unnamed;

import java.util.Map;

public final class BackendUtils {
    private BackendUtils() {
    }

    public static Object invokeMethod(BackendHost host, String method, Map args) {
        switch (method) {
            case "prepareRuntimeState":
                // The runtime state carries the data directory's sessions; the environment keeps it.
                host.getEnvironment().setRuntimeState((String) args.get("runtime_state"));
                return null;
            default:
                throw new IllegalArgumentException("Unknown backend method: " + method);
        }
    }
}
