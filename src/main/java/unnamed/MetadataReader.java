/*
 * Reads one audio file's metadata as JSON text: the file's path (a temp copy or a
 * /proc/self/fd/N path of an open document) and its display name.
 */
package unnamed;

public interface MetadataReader {
    String read(String path, String fileName);
}
