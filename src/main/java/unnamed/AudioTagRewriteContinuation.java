package unnamed;

import android.net.Uri;
import android.util.Log;

import com.cyrodex.welvanor.MainActivity;

import java.io.File;
import java.util.ListIterator;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

import org.json.JSONObject;

public final class AudioTagRewriteContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job: 0 is the tag rewrite, 1 the AC4 metadata write, 2 the document lookup, and
     * any other value the sidecar write; create passes the same value to each copy.
     */
    public final byte variant;
    public final MainActivity activity;
    public final String uri;
    /**
     * In the sidecar variant this holds the target location as a URI string, parsed with
     * Uri.parse.
     */
    public final String relativeDir;
    public final String fileName;

    /**
     * Both constructors set the same five fields and differ only in parameter order; create picks
     * one per variant.
     */
    public AudioTagRewriteContinuation(MainActivity activity, String uri, String relativeDir, String fileName, Continuation continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.activity = activity;
        this.uri = uri;
        this.relativeDir = relativeDir;
        this.fileName = fileName;
    }

    /**
     * Every branch does the same thing: it builds a fresh instance bound to the given completion
     * through create and runs it at once with Unit. The returned value is therefore the job's
     * final result.
     */
    @Override
    public final Object invoke(Object obj, Object completion) {
        byte variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) completion;
        switch (variant) {
            case 0: {
                return ((AudioTagRewriteContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                return ((AudioTagRewriteContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((AudioTagRewriteContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                return ((AudioTagRewriteContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    /**
     * Copies every field into a new instance with the new continuation. Variants 0 and 3 go
     * through the constructor that takes uri before activity, which stores the same values.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                String fileName = this.fileName;
                return new AudioTagRewriteContinuation(this.uri, this.activity, this.relativeDir, fileName, continuation, (byte) 0);
            }
            case 1: {
                String fileName = this.fileName;
                return new AudioTagRewriteContinuation(this.activity, this.uri, this.relativeDir, fileName, continuation, (byte) 1);
            }
            case 2: {
                String fileName = this.fileName;
                return new AudioTagRewriteContinuation(this.activity, this.uri, this.relativeDir, fileName, continuation, (byte) 2);
            }
            default: {
                String fileName = this.fileName;
                return new AudioTagRewriteContinuation(this.uri, this.activity, this.relativeDir, fileName, continuation, (byte) 3);
            }
        }
    }

    /**
     * Runs the job for this.variant; any throwable, checked ones included, is passed on unchanged
     * through rethrow.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            byte variant = this.variant;
            MainActivity activity = this.activity;
            boolean matched = false;
            String fileName = this.fileName;
            String relativeDir = this.relativeDir;
            String uriString = this.uri;
            switch (variant) {
                case 0: {
                    // The suspended marker is read but never returned. throwOnFailure makes a
                    // failed prior result throw before any work starts.
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    boolean startsWith = uriString.startsWith("content://");
                    MainActivity mainActivity = this.activity;
                    String result;
                    if (startsWith) {
                        Uri uri = Uri.parse(uriString);
                        BackendHost backend = mainActivity.getBackendHost();
                        uri.getClass();
                        // Copies the document to a temporary file named with a .flac suffix and
                        // returns its path, or null if the copy fails.
                        String tempPath = MediaFileUtils.copySafUriToTempWithDefaults(mainActivity, backend, uri, ".flac", null, 8);
                        if (tempPath == null) {
                            result = MediaFileUtils.buildErrorJson("Failed to copy SAF file to temp");
                        } else {
                            // The temporary copy is deleted on every way out of this block
                            l1: {
                                File tempFile;
                                Exception error;
                                l2: {
                                    l3: {
                                        File tempFile1;
                                        Exception error1;
                                        l4: {
                                            l5: {
                                                l6: {
                                                    // The labelled blocks route each outcome to a delete
                                                    // of the temp file. Success and caught exceptions
                                                    // reach the delete after l2. A failed backend result
                                                    // or a failed copy-back reaches the delete after l4
                                                    // and returns at once. Throwables that are not
                                                    // Exceptions delete the file in the outer catch and
                                                    // are rethrown.
                                                    try {
                                                        try {
                                                            BackendHost backend1 = mainActivity.getBackendHost();
                                                            backend1.getClass();
                                                            // The backend runs the metadata task on the temp
                                                            // path and returns a JSON string. If the success
                                                            // flag is missing or false, that JSON is returned
                                                            // unchanged and nothing is written back.
                                                            result = (String) backend1.runWithPaths(DocumentQueries.singletonList(tempPath), new AudioMetadataTask(tempPath, relativeDir, fileName, (byte) 1));
                                                            JSONObject json = new JSONObject(result);
                                                            if (!json.optBoolean("success", false)) {
                                                                break l5;
                                                            }
                                                            // Only a successful rewrite is copied back over the
                                                            // original document; if that copy fails, the result
                                                            // becomes an error JSON.
                                                            if (!MediaFileUtils.copyFileToUri(mainActivity, uri, tempPath)) {
                                                                result = MediaFileUtils.buildErrorJson("Failed to write rewritten tags back to SAF file");
                                                                break l6;
                                                            }
                                                            // Reports the content URI the caller passed in
                                                            // rather than the temporary path.
                                                            json.put("file_path", uriString);
                                                            result = json.toString();
                                                        } catch (Exception error2) {
                                                            // Also covers parse errors, for example a backend
                                                            // reply that is not a JSON object.
                                                            result = MediaFileUtils.buildErrorJson("Failed to rewrite split artist tags in SAF file: " + error2.getMessage());
                                                            break l3;
                                                        }
                                                    } catch (Throwable error2) {
                                                        try {
                                                            new File(tempPath).delete();
                                                        } catch (Exception error3) {
                                                        }
                                                        throw error2;
                                                    }
                                                    try {
                                                        tempFile = new File(tempPath);
                                                        break l2;
                                                    } catch (Exception error2) {
                                                        error = error2;
                                                        break l1;
                                                    }
                                                }
                                                try {
                                                    tempFile1 = new File(tempPath);
                                                    break l4;
                                                } catch (Exception error2) {
                                                    error1 = error2;
                                                    return result;
                                                }
                                            }
                                            try {
                                                tempFile1 = new File(tempPath);
                                            } catch (Exception error2) {
                                                error1 = error2;
                                                return result;
                                            }
                                        }
                                        try {
                                            tempFile1.delete();
                                        } catch (Exception error2) {
                                            error1 = error2;
                                        }
                                        return result;
                                    }
                                    try {
                                        tempFile = new File(tempPath);
                                    } catch (Exception error1) {
                                        error = error1;
                                        break l1;
                                    }
                                }
                                try {
                                    tempFile.delete();
                                } catch (Exception error1) {
                                    error = error1;
                                }
                            }
                        }
                    } else {
                        BackendHost backend = mainActivity.getBackendHost();
                        backend.getClass();
                        // Plain paths are rewritten in place, with no temp copy and no success
                        // check.
                        result = (String) backend.runWithPaths(DocumentQueries.singletonList(uriString), new AudioMetadataTask(uriString, relativeDir, fileName, (byte) 1));
                    }
                    // getClass dereferences the result, so a null backend reply throws
                    // NullPointerException instead of being returned.
                    result.getClass();
                    return result;
                }
                case 1: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Backend errors are logged and turned into a JSON object with an error
                        // key, so the caller gets a string rather than an exception. A null
                        // message becomes "unknown".
                        result = activity.getBackendHost().writeAc4Metadata(uriString, relativeDir, fileName);
                    } catch (Exception error) {
                        Log.e("Welvanor", "writeAC4Metadata failed: " + error.getMessage(), error);
                        String message = error.getMessage();
                        result = DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message == null ? "unknown" : message), "}");
                    }
                    return result;
                }
                case 2: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    activity.getClass();
                    JSONObject json = new JSONObject();
                    String result;
                    // A blank tree URI or blank file name answers with empty uri and relative_dir
                    // without any search.
                    if (StringsKt.isBlank(uriString) || StringsKt.isBlank(fileName)) {
                        json.put("uri", "");
                        json.put("relative_dir", "");
                        result = json.toString();
                        result.getClass();
                    } else {
                        Object unused = SafDocumentPaths.INSTANCE;
                        // Both inputs are normalized first. The normalized directory is what a
                        // fast-path hit reports, and a name that normalizes to blank ends the
                        // lookup.
                        String relativeDirNormalized = SafDocumentPaths.normalizeRelativeDir(relativeDir);
                        String fileNameNormalized = SafDocumentPaths.normalizeFileName(fileName);
                        if (StringsKt.isBlank(fileNameNormalized)) {
                            json.put("uri", "");
                            json.put("relative_dir", "");
                            result = json.toString();
                            result.getClass();
                        } else {
                            Uri uri = Uri.parse(uriString);
                            uri.getClass();
                            // Fast path: resolve the expected directory and look the name up there
                            // directly. The full tree scan runs only when this finds nothing.
                            DocumentRef root = SafDocumentPaths.findDirectory(activity, uri, relativeDirNormalized);
                            if (root != null) {
                                DocumentRef match = DownloadWidgetHelpers.findDocumentByName(activity, root, fileNameNormalized);
                                // A handle that is found but not valid falls through to the scan.
                                if (match != null && match.isValid()) {
                                    json.put("uri", match.getUri().toString());
                                    json.put("relative_dir", relativeDirNormalized);
                                    result = json.toString();
                                    result.getClass();
                                    return result;
                                }
                            }
                            // Breadth-first search of the whole tree, capped by the number of entries seen
                            DocumentRef docRoot = DocumentRef.fromUri(activity, uri);
                            ArrayDeque queue = new ArrayDeque();
                            // Each queue entry pairs a directory with its path from the root. The
                            // root's path is empty, so its children get bare names.
                            queue.addLast(new KeyValue(docRoot, ""));
                            int count = 0;
                            // The cap is checked only before a directory is dequeued, while count
                            // grows for each child inside the inner loop. One large listing can
                            // therefore push count past 20000 before the scan stops.
                            while (!queue.isEmpty() && count <= 20000) {
                                KeyValue entry = (KeyValue) queue.removeFirst();
                                DocumentRef dir = (DocumentRef) entry.key;
                                String path = (String) entry.value;
                                List<ListingEntry> children;
                                try {
                                    // A directory that cannot be listed is skipped, and the scan
                                    // goes on with the rest of the queue.
                                    children = DocumentWalker.listChildren(activity, dir, false);
                                } catch (Exception error) {
                                    continue;
                                }
                                ListIterator iterator = children.listIterator(0);
                                while (true) {
                                    ListIterator it = iterator;
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    ListingEntry listing = (ListingEntry) it.next();
                                    count++;
                                    boolean isDirectory = listing.isDirectory;
                                    DocumentRef handle = listing.document;
                                    String name = listing.name;
                                    if (isDirectory) {
                                        // Directories without a name are never queued. Otherwise
                                        // the child path is built: path "Music" with name "Live"
                                        // gives "Music/Live", and at the root the bare name is
                                        // used.
                                        if (name != null) {
                                            if (!StringsKt.isBlank(path)) {
                                                name = path + "/" + name;
                                            }
                                            queue.addLast(new KeyValue(handle, name));
                                        }
                                    } else if (listing.isFile && Intrinsics.areEqual(name, fileNameNormalized)) {
                                        json.put("uri", handle.uri.toString());
                                        // relative_dir is the path of the directory holding the
                                        // match, which is empty for a file at the root.
                                        json.put("relative_dir", path);
                                        result = json.toString();
                                        result.getClass();
                                        return result;
                                    }
                                }
                            }
                            // Reached when the queue empties, or the cap stops the scan, without a
                            // match.
                            json.put("uri", "");
                            json.put("relative_dir", "");
                            result = json.toString();
                            result.getClass();
                        }
                    }
                    return result;
                }
                default: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(obj);
                    try {
                        // Only values of one to eight lowercase ASCII letters or digits are
                        // written. For example, "lrc" passes while "LRC" and "" do not, and a
                        // failing value returns false without touching storage.
                        Pattern pattern = Pattern.compile("[a-z0-9]{1,8}");
                        pattern.getClass();
                        if (pattern.matcher(uriString).matches()) {
                            Uri uri = Uri.parse(relativeDir);
                            uri.getClass();
                            // Writes at the location parsed from relativeDir, using fileName and
                            // the checked value. The result is true only when writeSidecarFile
                            // reports success; any exception leaves it false.
                            if (MediaFileUtils.writeSidecarFile(activity, uri, fileName, uriString)) {
                                matched = true;
                            }
                        }
                    } catch (Exception error) {
                    }
                    // Returned boxed as a Boolean, unlike the JSON strings of the other variants.
                    return matched;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public AudioTagRewriteContinuation(String uri, MainActivity activity, String relativeDir, String fileName, Continuation continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.uri = uri;
        this.activity = activity;
        this.relativeDir = relativeDir;
        this.fileName = fileName;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass through a method that declares none.
        // The return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
