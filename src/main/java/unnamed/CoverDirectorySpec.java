/*
 * One cover collection: its directory, the paths under which that directory is known (the path as
 * given, its absolute and its canonical form), and the rule for the file names it serves.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CoverDirectorySpec {
    /** A plain file name: letters, digits, '.', '_' and '-', not starting with '.'. */
    public static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");

    public final File directory;
    public final Lazy<Set<File>> folders;

    public CoverDirectorySpec(File directory) {
        this.directory = directory;
        this.folders = LazyKt.lazy(() -> {
            Set<File> paths = new LinkedHashSet<>();
            paths.add(directory);
            paths.add(directory.getAbsoluteFile());
            try {
                paths.add(directory.getCanonicalFile());
            } catch (IOException ignored) {
            }
            return paths;
        });
    }

    public boolean accepts(String name) {
        return name.length() <= 255 && NAME.matcher(name).matches();
    }
}
