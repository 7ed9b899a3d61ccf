/*
 * The body of readFileMetadata: the file's tags as JSON, read by the native core from the file
 * under its display name. A content URI is read from a temp copy, which is deleted afterwards,
 * and the answer names the URI as file_path.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * A coroutine body that answers a file's tag JSON from the native core; a plain path is read
 * directly, a content URI goes through a temp-copy attempt under a resolved display name, and any
 * exception becomes an error JSON instead of escaping.
 */
public final class SafRenameTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final Context context;
    public final BackendHost host;
    public final String displayName;

    public SafRenameTask(String filePath, Context context, BackendHost host, String displayName, Continuation continuation) {
        super(2, continuation);
        this.filePath = filePath;
        this.context = context;
        this.host = host;
        this.displayName = displayName;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        return new SafRenameTask(filePath, context, host, displayName, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Each invocation goes through create for a fresh instance, so the captured arguments are
        // reused without sharing state between runs.
        return ((SafRenameTask) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows a failure delivered with the resumed result before any work starts.
        ResultKt.throwOnFailure(result);
        try {
            if (!filePath.startsWith("content://")) {
                return host.readFileMetadata(filePath, displayName);
            }
            Uri uri = Uri.parse(filePath);
            // An empty display name falls back to the name resolved from the URI, because the core
            // reads the tags under the name it is given.
            String name = displayName.isEmpty() ? MediaFileUtils.resolveAudioFileName(context, uri, null, null) : displayName;
            Object json = new TempCopyMetadataAttempt(context, host, uri, null, name, host::readFileMetadata).invoke();
            // A null from the attempt is reported as a failed copy rather than as missing tags.
            if (json == null) {
                return MediaFileUtils.buildErrorJson("Failed to copy SAF file to temp");
            }
            return new JSONObject((String) json).put("file_path", filePath).toString();
        } catch (Exception e) {
            // An exception without a message still yields non-empty error text.
            return MediaFileUtils.buildErrorJson(e.getMessage() == null ? "Failed to read file metadata" : e.getMessage());
        }
    }
}
