/*
 * A metadata reader that runs the backend's hi-res check on the file, with the caller's options.
 */
package unnamed;

public final class BackendFileTask implements MetadataReader {
    public final BackendHost backend;
    public final String options;
    public final byte kind;

    public BackendFileTask(BackendHost backend, String options, byte kind) {
        this.backend = backend;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public String read(String path, String fileName) {
        return backend.checkHiRes(path, options);
    }
}
