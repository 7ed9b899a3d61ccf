/*
 * What the finalization and conversion steps read of a download: its options (the queue settings
 * with the request's own keys over them) and the output JSON they fill in.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequest {
    public final JSONObject options;
    public final JSONObject output = new JSONObject();

    public DownloadRequest(String settingsJson, JSONObject request) throws JSONException {
        JSONObject merged;
        try {
            merged = new JSONObject(settingsJson);
        } catch (JSONException e) {
            merged = new JSONObject();
        }
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, request.get(key));
        }
        JSONObject own = request.optJSONObject("options");
        if (own != null) {
            for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                String key = keys.next();
                merged.put(key, own.get(key));
            }
        }
        this.options = merged;
    }
}
