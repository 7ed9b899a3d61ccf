/*
 * App-wide helpers. The cover collections: each name that CoverContentProvider serves under maps to
 * its directory, and the provider's authority is the package name with ".covers". getNumberParam
 * reads a number from a map, NaN when the key holds none.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppHelpers {
    public static String getCoversDirName(Context context) {
        return context.getPackageName() + ".covers";
    }

    /** "covers" lies in the files directory, kept; "cache" in the cache directory, which the system may clear. */
    public static Map<String, CoverDirectorySpec> buildCoverCacheMap(Context context) {
        Map<String, CoverDirectorySpec> collections = new LinkedHashMap<>();
        collections.put("covers", new CoverDirectorySpec(new File(context.getFilesDir(), "covers")));
        collections.put("cache", new CoverDirectorySpec(new File(context.getCacheDir(), "covers")));
        return collections;
    }

    public static double getNumberParam(String key, Map<?, ?> map) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }
}
