/*
 * Function0 behind UniffiLib's lazy CLEANER: kind 11 builds the bindings' cleaner on first use.
 * Also builds the result entries of inspectSafFiles.
 */
package unnamed;

import com.welvanor.backend.UniffiLib;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultFactory implements Function0<Object> {
    public final byte kind;

    public ResultFactory(byte kind) {
        this.kind = kind;
    }

    /** One inspectSafFiles result: the request's key, found/missing/unknown, and where the file is. */
    public static JSONObject buildResult(String key, String status, String uri, String name, String relativeDir)
            throws JSONException {
        return new JSONObject().put("key", key).put("status", status).put("uri", uri).put("name", name)
                .put("relative_dir", relativeDir);
    }

    @Override
    public Object invoke() {
        // Kind 11 is the only one the bindings create.
        return UniffiLib.createCleaner();
    }
}
