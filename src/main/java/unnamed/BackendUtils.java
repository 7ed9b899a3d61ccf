/*
 * Hands a backend channel call to the native core by its name: the lyrics calls, the runtime
 * state, and otherwise the ExtensionManager function of that name, its arguments taken from the
 * call's map by parameter name (camelCase or snake_case).
 */
package unnamed;

import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.LyricsRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class BackendUtils {
    private BackendUtils() {
    }

    public static Object invokeMethod(BackendHost host, String name, Object args) throws Throwable {
        // When args is not a Map, the lookup uses an empty map, so every reflected parameter gets
        // its default value.
        Map map = args instanceof Map ? (Map) args : MapsKt.emptyMap();
        ExtensionManager manager = BackendHost.extensionManager;
        switch (name) {
            case "getLyricsLRC":
                // Both lyrics lookups build their track from the same argument keys and read the
                // audio file's path from "file_path".
                return manager.getLyricsLrc(BackendHelpers.buildTrackRequest(host, map, "file_path"));
            case "getLyricsLRCWithSource":
                return manager.getLyricsLrcWithSource(BackendHelpers.buildTrackRequest(host, map, "file_path"));
            case "embedLyricsToFile":
                // The kind byte is what separates the two lyrics write calls: 0 for
                // embedLyricsToFile and 1 for fetchAndSaveLyrics.
                return new LyricsOperation(host, map, (byte) 0).invoke(manager);
            case "fetchAndSaveLyrics":
                return new LyricsOperation(host, map, (byte) 1).invoke(manager);
            case "prepareRuntimeState":
                // The runtime state carries the data directory's sessions; the environment keeps it.
                host.getEnvironment().setRuntimeState((String) map.get("runtime_state"));
                return null;
            default:
                break;
        }
        // The first public declared method with a matching name is invoked. getDeclaredMethods
        // returns methods in no set order, so with overloads the one chosen is not fixed.
        for (Method method : ExtensionManager.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || !java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            Parameter[] parameters = method.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                values[i] = argument(host, map, parameters[i]);
            }
            try {
                return method.invoke(manager, values);
            } catch (InvocationTargetException e) {
                // The cause is unwrapped so that the caller sees the method's own exception rather
                // than the reflection wrapper.
                throw e.getCause();
            }
        }
        // This is reached only when ExtensionManager declares no public method with this name.
        throw new NoSuchMethodException(name);
    }

    /** A missing argument is "", 0, false, an empty list, or no cancellation token. */
    private static Object argument(BackendHost host, Map map, Parameter parameter) {
        String key = parameter.getName();
        // The exact key is tried first, then its snake_case form. For example, "outputPath"
        // becomes "output_Path" and then "output_path". A key that is present with a null value is
        // used as null and does not fall back.
        Object value = map.containsKey(key) ? map.get(key) : map.get(key.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT));
        Class<?> type = parameter.getType();
        if (type == String.class) {
            return value == null ? "" : value.toString();
        } else if (type == long.class) {
            // Any Number is narrowed with longValue, so 3.7 becomes 3.
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        } else if (type == boolean.class) {
            // Only Boolean.TRUE counts as true; the string "true" gives false.
            return Boolean.TRUE.equals(value);
        } else if (type == ArrayList.class) {
            return value instanceof List ? new ArrayList<>((List) value) : new ArrayList<>();
        } else if (type == LyricsRequest.class) {
            // A LyricsRequest parameter ignores its own name and is built from the whole map.
            return BackendHelpers.buildTrackRequest(host, map, "file_path");
        } else if (type == byte[].class) {
            return value instanceof byte[] ? value : new byte[0];
        }
        // Any other parameter type receives null.
        return null;
    }
}
