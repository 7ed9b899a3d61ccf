/*
 * Implements Loader without members; initializing this class first runs LoaderSupport.initialize.
 */
package unnamed;

public final class NativeLibraryLoader implements Loader {
    static {
        LoaderSupport.initialize();
    }
}
