/*
 * The SAF scans' metadata reader (kind 1): one audio file's metadata, read as the metadata jobs
 * read a document (in place, else through a temp copy), with its filePath (the document URI), its
 * fileModTime and its folder's cover; or the error that kept it from being read.
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LazyObject implements Function1<Object, Object> {
    public final MainActivity activity;
    public final StateHolder covers;
    public final byte kind;

    public LazyObject(MainActivity activity, StateHolder covers, byte kind) {
        this.activity = activity;
        this.covers = covers;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        AudioCandidate candidate = (AudioCandidate) value;
        String uri = candidate.doc.uri.toString();
        String[] error = new String[1];
        try {
            JSONObject metadata = MediaFileUtils.readMetadataJsonWithFallback(activity, activity.getBackendHost(), candidate.doc.uri,
                    candidate.name, null, MediaFileUtils.buildCacheKey(candidate.lastModified, uri), message -> {
                        error[0] = (String) message;
                        return Unit.INSTANCE;
                    });
            if (metadata == null) {
                return new SafAudioScanOutcome(uri, candidate.name, candidate.lastModified, null, error[0]);
            }
            metadata.put("filePath", uri);
            metadata.put("fileModTime", candidate.lastModified);
            covers.attachCover(metadata, candidate.entry);
            return new SafAudioScanOutcome(uri, candidate.name, candidate.lastModified, metadata, null);
        } catch (Exception e) {
            String message = e.getMessage();
            return new SafAudioScanOutcome(uri, candidate.name, candidate.lastModified, null,
                    message != null ? message : e.getClass().getSimpleName());
        }
    }
}
