/*
 * What the widget channel's update (MultiTask case 20) keeps between calls: the last state it
 * was given, the last JSON it saved to the player_widget preferences, and the main thread that it
 * answers on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

import org.json.JSONObject;

public final class WidgetState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile JSONObject lastState;
    public static volatile String lastSavedJson;

    /**
     * True when the next state differs from the previous one at most in the text that bindText
     * shows (title and artist) and the lyric flag, such as a new lyric line, so that rebinding the
     * text suffices.
     */
    public static boolean isLyricOnlyUpdate(JSONObject previous, JSONObject next) {
        for (JSONObject[] pair : new JSONObject[][] {{previous, next}, {next, previous}}) {
            for (Iterator<String> keys = pair[0].keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("title") && !key.equals("artist") && !key.equals("lyric")
                        && !String.valueOf(pair[0].opt(key)).equals(String.valueOf(pair[1].opt(key)))) {
                    return false;
                }
            }
        }
        return true;
    }
}
