/*
 * Function0 behind lazy values: kind 11 builds the bindings' cleaner (UniffiLib's CLEANER), kind 3
 * CastPlugin's native CastBridge, each on first use. Also builds the result entries of
 * inspectSafFiles.
 */
package unnamed;

import com.welvanor.backend.CastBridge;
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
        switch (kind) {
            case 3:
                return new CastBridge();
            default:
                return UniffiLib.createCleaner();
        }
    }
}
