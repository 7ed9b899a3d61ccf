/*
 * A metadata reader for a document: the backend's audio metadata read of the file, under the
 * document's name. The cache key names the document for the caller; the native read takes none.
 */
package unnamed;

import android.net.Uri;

public final class FallbackMetadataReader implements MetadataReader {
    public final BackendHost audio;
    public final String cacheKey;
    public final Uri uri;

    public FallbackMetadataReader(BackendHost audio, String cacheKey, Uri uri) {
        this.audio = audio;
        this.cacheKey = cacheKey;
        this.uri = uri;
    }

    @Override
    public String read(String path, String fileName) {
        return audio.readMetadata(path, fileName, "");
    }
}
