/*
 * Compares JSON values deeply. Objects match when they have the same keys and each pair of values
 * matches. Arrays match when they have equal length and matching elements in order. Anything else
 * is compared with equals. Any JSONException during a lookup counts as a mismatch.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    static {
        Pattern.compile("");
        Pattern.compile("");
    }

    public static boolean jsonEquals(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }
        if ((first instanceof JSONObject) && (second instanceof JSONObject)) {
            JSONObject firstObject = (JSONObject) first;
            JSONObject secondObject = (JSONObject) second;
            // Equal lengths plus every key of the first object being present in the second means
            // the key sets are identical, so no reverse pass is needed.
            if (firstObject.length() != secondObject.length()) {
                return false;
            }
            Iterator<String> keys = firstObject.keys();
            while (keys.hasNext()) {
                try {
                    String next = keys.next();
                    if (!secondObject.has(next)) {
                        return false;
                    }
                    java.util.Objects.requireNonNull(next);
                    if (!jsonEquals(firstObject.get(next), secondObject.get(next))) {
                        return false;
                    }
                } catch (JSONException e) {
                    return false;
                }
            }
            return true;
        }
        // A JSONObject paired with a JSONArray or with a scalar falls through to equals here.
        if (!(first instanceof JSONArray) || !(second instanceof JSONArray)) {
            return first.equals(second);
        }
        JSONArray firstArray = (JSONArray) first;
        JSONArray secondArray = (JSONArray) second;
        if (firstArray.length() != secondArray.length()) {
            return false;
        }
        for (int i = 0; i < firstArray.length(); i++) {
            try {
                if (!jsonEquals(firstArray.get(i), secondArray.get(i))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
