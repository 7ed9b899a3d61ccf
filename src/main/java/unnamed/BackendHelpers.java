/*
 * Reads the arguments of the backend channel's calls.
 */
package unnamed;

import com.welvanor.backend.LyricsRequest;

import java.util.Map;

public final class BackendHelpers {
    private BackendHelpers() {
    }

    /** The string argument under key, or def when it is missing or not a string. */
    public static String getStringArgOrDefault(String key, String def, Map args) {
        Object value = args.get(key);
        return value instanceof String ? (String) value : def;
    }

    /** The track a lyrics call is about; its audio file is the argument under pathKey. */
    public static LyricsRequest buildTrackRequest(BackendHost host, Map args, String pathKey) {
        Object duration = args.get("duration_ms");
        return new LyricsRequest(getStringArgOrDefault("spotify_id", "", args),
                getStringArgOrDefault("track_name", "", args), getStringArgOrDefault("artist_name", "", args),
                BackendHost.resolvePath(getStringArgOrDefault(pathKey, "", args)),
                duration instanceof Number ? ((Number) duration).longValue() : 0L);
    }
}
