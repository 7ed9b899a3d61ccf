/*
 * A marker the file code reads before it names files.
 */
package unnamed;

public final class FileIoDefaults {
    public static final Object MARKER = new Object();

    private FileIoDefaults() {
    }
}
