package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import com.welvanor.backend.DownloadDirectoryScope;
import com.welvanor.backend.ExtensionManager;
import com.cyrodex.welvanor.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Function2 so the coroutine machinery can call invoke with a scope and a completion
 * continuation; the arity of 2 that both constructors pass to the superclass matches those two
 * arguments.
 */
public final class SafRequestTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the branch that invokeSuspend runs, and is copied unchanged into each task that
     * create builds.
     */
    public final byte mode;
    public final MainActivity activity;
    /**
     * The single string argument, whose form depends on the mode: a directory path for the cover
     * cache, a JSON object for metadata writes, a path or content URI for metadata reads, a JSON
     * array for batch inspection, a tree URI for the access checks, and a document URI for copy,
     * existence and status.
     */
    public final String input;

    /**
     * Both constructors store the same three values and differ only in parameter order; create
     * picks one or the other per mode, with no difference in effect.
     */
    public SafRequestTask(MainActivity activity, String input, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = activity;
        this.input = input;
    }

    public SafRequestTask(String input, MainActivity activity, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.input = input;
        this.activity = activity;
    }

    /**
     * Turns a JSON array of lookups into a JSON object whose results array holds one status per
     * accepted lookup, in input order. Each lookup is tried through its current URI first, then in
     * its given folder of a granted tree, then by a breadth-first search of the whole tree. The
     * status is found, missing when a completed check proves absence, or unknown when access,
     * parsing or the search falls short.
     */
    private final Object inspectBatch(Object result) throws JSONException {
        // The suspension marker is fetched and discarded; throwOnFailure rethrows if the resume
        // value carries a failure, so the job starts only on a successful resume.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(result);
        String input = this.input;
        Context context = this.activity;
        JSONObject response = new JSONObject();
        LinkedHashMap<String, JSONObject> results = new LinkedHashMap<>();
        ArrayList<SafLookup> lookups = new ArrayList<>();
        try {
            // A malformed array throws into the catch below before any lookup is recorded, so the
            // response then carries an empty results array.
            JSONArray requests = new JSONArray(input);
            int length = requests.length();
            for (int i = 0; i < length; i++) {
                JSONObject request = requests.optJSONObject(i);
                // Elements that are not objects, and objects whose trimmed key is blank, are
                // dropped and get no entry in the output.
                if (request == null) {
                    continue;
                }
                String key = StringsKt.trim(request.optString("key")).toString();
                if (StringsKt.isBlank(key)) {
                    continue;
                }
                ArrayList<String> fileNames = new ArrayList<>();
                JSONArray names = request.optJSONArray("file_names");
                if (names != null) {
                    int nameCount = names.length();
                    for (int j = 0; j < nameCount; j++) {
                        // Each name is trimmed and then normalized, and blanks and repeats are
                        // dropped while order is kept. The repeat test is case-sensitive, so
                        // Song.mp3 and song.mp3 both stay even though every later match ignores
                        // case. The list order decides which name wins when several are present.
                        String fileName = SafDocumentPaths.normalizeFileName(StringsKt.trim(names.optString(j)).toString());
                        if (!StringsKt.isBlank(fileName) && !fileNames.contains(fileName)) {
                            fileNames.add(fileName);
                        }
                    }
                }
                String treeUri = StringsKt.trim(request.optString("tree_uri")).toString();
                String relativeDir = SafDocumentPaths.normalizeRelativeDir(request.optString("relative_dir"));
                String currentUri = StringsKt.trim(request.optString("current_uri")).toString();
                // Defaults to false. When true, a file absent from the given folder ends as
                // missing or unknown instead of falling back to a whole-tree search.
                boolean exactRelativeDir = request.optBoolean("exact_relative_dir", false);
                lookups.add(new SafLookup(key, treeUri, relativeDir, currentUri, fileNames, exactRelativeDir));
            }

            LinkedHashMap<String, List<SafLookup>> byTree = new LinkedHashMap<>();
            for (SafLookup lookup : lookups) {
                if (StringsKt.startsWith(lookup.currentUri, "content://", false)) {
                    try {
                        DocumentRef current = DocumentRef.fromSingle(context, Uri.parse(lookup.currentUri));
                        if (current.canRead() && current.isFile()) {
                            String name = current.getName();
                            if (name == null) {
                                name = "";
                            }
                            results.put(lookup.key, ResultFactory.buildResult(lookup.key, "found", lookup.currentUri, name, lookup.relativeDir));
                            continue;
                        }
                    } catch (Exception ignored) {
                        // fall back to the tree lookup
                    }
                }
                // Lookups that need the tree are grouped by the exact tree URI string, so each
                // tree's permission check, folder listings and search happen once per group.
                // Lookups with no tree or no names can only be unknown.
                if (!StringsKt.isBlank(lookup.treeUri) && !lookup.fileNames.isEmpty()) {
                    List<SafLookup> group = byTree.get(lookup.treeUri);
                    if (group == null) {
                        group = new ArrayList<>();
                        byTree.put(lookup.treeUri, group);
                    }
                    group.add(lookup);
                    continue;
                }
                results.put(lookup.key, ResultFactory.buildResult(lookup.key, "unknown", "", "", ""));
            }

            for (Map.Entry<String, List<SafLookup>> treeGroup : byTree.entrySet()) {
                String treeUri = treeGroup.getKey();
                List<SafLookup> group = treeGroup.getValue();
                // A parse failure leaves tree null, which makes every lookup in the group unknown.
                Uri tree = null;
                try {
                    tree = Uri.parse(treeUri);
                } catch (Exception ignored) {
                }
                DocumentRef root = null;
                if (tree != null) {
                    boolean persisted = false;
                    // Only a persisted grant whose URI equals the tree exactly and carries both
                    // read and write opens the root; a read-only grant leaves root null.
                    List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
                    if (!permissions.isEmpty()) {
                        for (UriPermission permission : permissions) {
                            if (Intrinsics.areEqual(permission.getUri(), tree)
                                    && (permission.isReadPermission() && permission.isWritePermission())) {
                                persisted = true;
                                break;
                            }
                        }
                    }
                    if (persisted) {
                        try {
                            root = DocumentRef.fromTree(context, tree);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // the tree must be readable and writable (write grant plus write, delete or create flags)
                boolean writable = false;
                if (root != null && root.canRead()) {
                    Context rootContext = root.context;
                    Uri rootUri = root.uri;
                    // Without a write grant the provider flags are never queried, and the tree counts
                    // as not writable.
                    if (rootContext.checkCallingOrSelfUriPermission(rootUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                        // Both values are read from the provider for the root document itself; a
                        // missing flags value counts as 0, which sets none of the bits.
                        String mimeType = DocumentQueries.queryStringColumn(rootContext, rootUri, "mime_type");
                        int flags = (int) DocumentQueries.queryForLong(rootContext, rootUri, "flags", 0L);
                        // The mime type must be non-empty for any flag to count. Delete counts for
                        // any document, create only for a directory, and write for any typed
                        // document.
                        writable = !TextUtils.isEmpty(mimeType) && ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0
                                || ("vnd.android.document/directory".equals(mimeType)
                                && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0 || !TextUtils.isEmpty(mimeType) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0));
                    }
                }
                // A failed access test reports the whole group as unknown and never as missing,
                // because absence could not be checked.
                if (!writable) {
                    for (SafLookup lookup : group) {
                        results.put(lookup.key, ResultFactory.buildResult(lookup.key, "unknown", "", "", ""));
                    }
                    continue;
                }

                // First pass: each lookup is checked only in its own relative folder. Resolved
                // folders are cached per tree by relative path, and listings by folder URI, so
                // lookups that share a folder resolve and list it once.
                ArrayList<SafLookup> pending = new ArrayList<>();
                LinkedHashMap<String, Object> listings = new LinkedHashMap<>();
                LinkedHashMap<String, DocumentRef> directories = new LinkedHashMap<>();
                for (SafLookup lookup : group) {
                    DocumentRef directory;
                    if (directories.containsKey(lookup.relativeDir)) {
                        directory = directories.get(lookup.relativeDir);
                    } else {
                        directory = null;
                        try {
                            directory = SafDocumentPaths.findDirectory(context, tree, lookup.relativeDir);
                        } catch (Exception ignored) {
                        }
                        // A folder that failed to resolve is cached as null as well, so later
                        // lookups with the same relative path do not retry it.
                        directories.put(lookup.relativeDir, directory);
                    }
                    Map entries;
                    if (directory == null) {
                        entries = java.util.Collections.emptyMap();
                    } else {
                        String cacheKey = directory.getUri().toString();
                        Object cached = listings.get(cacheKey);
                        if (cached == null) {
                            // The listing maps the trimmed, lower-cased name of each non-directory
                            // child to its entry; null and blank names are skipped. Children whose
                            // names differ only in case collide, and the one listed later replaces
                            // the earlier.
                            Map builder = MapsKt.createMapBuilder(8);
                            java.util.ListIterator children = DocumentWalker.listChildren(context, directory, false)
                                    .listIterator(0);
                            while (children.hasNext()) {
                                ListingEntry child = (ListingEntry) children.next();
                                if (!child.isDirectory) {
                                    String name = child.name != null ? StringsKt.trim(child.name).toString() : null;
                                    if (name == null) {
                                        name = "";
                                    }
                                    if (!StringsKt.isBlank(name)) {
                                        builder.put(name.toLowerCase(Locale.ROOT), child);
                                    }
                                }
                            }
                            Map built = MapsKt.build(builder);
                            listings.put(cacheKey, built);
                            cached = built;
                        }
                        entries = (Map) cached;
                    }
                    String fileName = null;
                    for (String candidate : lookup.fileNames) {
                        // The winner is the first name in file_names order that is present in the
                        // folder, not the first file listed. Example: names [a.flac, a.mp3] with
                        // only A.MP3 present picks a.mp3.
                        if (entries.containsKey(candidate.toLowerCase(Locale.ROOT))) {
                            fileName = candidate;
                            break;
                        }
                    }
                    ListingEntry match = fileName != null
                            ? (ListingEntry) entries.get(fileName.toLowerCase(Locale.ROOT)) : null;
                    // The entry must also report itself a file. The reported name is the
                    // provider's name as listed, falling back to the requested spelling.
                    if (match != null && match.isFile) {
                        String name = match.name != null ? match.name : fileName;
                        results.put(lookup.key, ResultFactory.buildResult(lookup.key, "found",
                                match.document.uri.toString(), name, lookup.relativeDir));
                    } else if (lookup.exactRelativeDir) {
                        results.put(lookup.key, ResultFactory.buildResult(lookup.key,
                                directory == null ? "unknown" : "missing", "", "", ""));
                    } else {
                        pending.add(lookup);
                    }
                }
                if (pending.isEmpty()) {
                    continue;
                }

                // The search looks for the union of all pending names, lower-cased, so one walk
                // serves every pending lookup in this tree.
                ArrayList<String> allNames = new ArrayList<>();
                for (SafLookup lookup : pending) {
                    CollectionsKt.addAll(allNames, lookup.fileNames);
                }
                ArrayList<String> lowered = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allNames, 10));
                for (String name : allNames) {
                    lowered.add(name.toLowerCase(Locale.ROOT));
                }
                Set wanted = CollectionsKt.toSet(lowered);
                // keysByName lets one found file satisfy every lookup that asked for that name. A
                // lookup counts as satisfied once any of its names is found, so the walk can stop
                // before an earlier-listed name is reached. Example: k1 wanting [a.mp3, b.mp3] and
                // k2 wanting [b.mp3] are both satisfied by finding b.mp3, and k1 is then answered
                // with b.mp3.
                LinkedHashMap<String, Set<String>> keysByName = new LinkedHashMap<>();
                for (SafLookup lookup : pending) {
                    for (String name : lookup.fileNames) {
                        String lower = name.toLowerCase(Locale.ROOT);
                        Set<String> keys = keysByName.get(lower);
                        if (keys == null) {
                            keys = new LinkedHashSet<>();
                            keysByName.put(lower, keys);
                        }
                        keys.add(lookup.key);
                    }
                }

                // found keeps, for each wanted lower-case name, the first entry met together with
                // the relative path of its folder; complete stays true only while nothing has cut
                // the walk short.
                LinkedHashMap<String, KeyValue> found = new LinkedHashMap<>();
                Set<String> satisfied = new LinkedHashSet<>();
                ArrayDeque queue = new ArrayDeque();
                // The root carries an empty path, so its direct children report an empty relative
                // folder.
                queue.addLast(new KeyValue(root, ""));
                int visited = 0;
                boolean complete = true;
                // breadth-first walk of the whole tree, capped at 50000 entries
                while (!queue.isEmpty() && satisfied.size() < pending.size()) {
                    // This check also ends the walk before the next folder is taken when the cap
                    // was reached inside the previous folder's listing.
                    if (visited >= 50000) {
                        complete = false;
                        break;
                    }
                    KeyValue next = (KeyValue) queue.removeFirst();
                    DocumentRef directory = (DocumentRef) next.key;
                    String path = (String) next.value;
                    List<ListingEntry> children;
                    try {
                        children = DocumentWalker.listChildren(context, directory, false);
                    } catch (Exception e) {
                        complete = false;
                        break;
                    }
                    java.util.ListIterator iterator = children.listIterator(0);
                    while (iterator.hasNext()) {
                        ListingEntry child = (ListingEntry) iterator.next();
                        // The count includes every child seen, files and folders alike, so
                        // reaching 50000 stops the walk in the middle of a folder.
                        visited++;
                        if (visited >= 50000) {
                            complete = false;
                            break;
                        }
                        String name = child.name;
                        if (child.isDirectory) {
                            if (name != null) {
                                // Paths are joined with slashes: the root's child Music gets
                                // Music, and its child Live gets Music/Live. A folder with a null
                                // name is not descended into.
                                if (!StringsKt.isBlank(path)) {
                                    name = path + "/" + name;
                                }
                                queue.addLast(new KeyValue(child.document, name));
                            }
                        } else if (child.isFile && name != null) {
                            String lower = name.toLowerCase(Locale.ROOT);
                            // Breadth-first order means a file in a shallower folder wins over a
                            // same-named one deeper down, and later matches of a name already
                            // found are ignored.
                            if (wanted.contains(lower) && !found.containsKey(lower)) {
                                found.put(lower, new KeyValue(child, path));
                                Set keys = keysByName.get(lower);
                                if (keys == null) {
                                    keys = java.util.Collections.emptySet();
                                }
                                satisfied.addAll(keys);
                            }
                        }
                    }
                }

                // Final pass: each pending lookup takes the first of its names, in list order,
                // that the walk found, and reports the folder where that file was met rather than
                // the requested relative folder. An unfound lookup is missing only after a full
                // walk, and unknown otherwise.
                for (SafLookup lookup : pending) {
                    String fileName = null;
                    for (String candidate : lookup.fileNames) {
                        if (found.containsKey(candidate.toLowerCase(Locale.ROOT))) {
                            fileName = candidate;
                            break;
                        }
                    }
                    KeyValue hit = fileName != null ? found.get(fileName.toLowerCase(Locale.ROOT)) : null;
                    JSONObject item;
                    if (hit != null) {
                        ListingEntry entry = (ListingEntry) hit.key;
                        String uri = entry.document.uri.toString();
                        String name = entry.name != null ? entry.name : fileName;
                        item = ResultFactory.buildResult(lookup.key, "found", uri, name, (String) hit.value);
                    } else {
                        item = ResultFactory.buildResult(lookup.key, complete ? "missing" : "unknown", "", "", "");
                    }
                    results.put(lookup.key, item);
                }
            }
        } catch (Exception e) {
            Log.w("Welvanor", "Batch SAF inspection failed: " + e.getMessage());
            for (SafLookup lookup : lookups) {
                results.putIfAbsent(lookup.key, ResultFactory.buildResult(lookup.key, "unknown", "", "", ""));
            }
        }
        // The output follows the order of the accepted lookups. A key repeated in the input
        // appears once per occurrence, each time with the result written last for that key.
        JSONArray array = new JSONArray();
        for (SafLookup lookup : lookups) {
            JSONObject item = results.get(lookup.key);
            if (item == null) {
                item = ResultFactory.buildResult(lookup.key, "unknown", "", "", "");
            }
            array.put(item);
        }
        response.put("results", array);
        return response.toString();
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        byte mode = this.mode;
        CoroutineScope taskScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (mode) {
            case 0:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SafRequestTask) create(taskScope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte mode = this.mode;
        String str = this.input;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 0);
            case 1:
                return new SafRequestTask(str, mainActivity, continuation, (byte) 1);
            case 2:
                return new SafRequestTask(str, mainActivity, continuation, (byte) 2);
            case 3:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 3);
            case 4:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 4);
            case 5:
                return new SafRequestTask(str, mainActivity, continuation, (byte) 5);
            case 6:
                return new SafRequestTask(str, mainActivity, continuation, (byte) 6);
            case 7:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 7);
            case 8:
                return new SafRequestTask(str, mainActivity, continuation, (byte) 8);
            case 9:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 9);
            default:
                return new SafRequestTask(mainActivity, str, continuation, (byte) 10);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.mode) {
                // Mode 0 sets the library cover cache directory from input. An empty string clears
                // it, and any other value must be an absolute path.
                case 0: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    BackendHost provider = this.activity.getBackendHost();
                    String path = this.input;
                    BackendHost service = provider;
                    // The whole swap runs while holding the host's monitor, so two calls on the
                    // same host cannot interleave their open, set and close steps.
                    synchronized (service) {
                        ExtensionManager manager = BackendHost.extensionManager;
                        if (path.length() != 0 && !new File(path).isAbsolute()) {
                            throw new IllegalArgumentException("Library cover directory must be absolute");
                        }
                        File directory;
                        if (path.length() == 0) {
                            directory = null;
                        } else {
                            // Canonicalizing resolves . and .. segments and symbolic links before
                            // the path is used.
                            directory = new File(path).getCanonicalFile();
                        }
                        // mkdirs returns false when the folder already exists, so the extra
                        // isDirectory test lets an existing folder pass; failing both throws.
                        if (directory != null && !directory.mkdirs() && !directory.isDirectory()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        DownloadDirectoryScope handle;
                        if (directory != null) {
                            // The new handle is opened before the manager is changed, so a failing
                            // open leaves the previous setting intact.
                            handle = service.openDirectory(directory.getPath());
                        } else {
                            handle = null;
                        }
                        try {
                            manager.setLibraryCoverCacheDirectory(directory != null ? directory.getPath() : "");
                        } catch (Exception e) {
                            if (handle != null) {
                                handle.close();
                            }
                            throw e;
                        }
                        // The previous handle is closed only after the new setting succeeds. When
                        // clearing, handle is null, so the stored handle and directory both become
                        // null.
                        DownloadDirectoryScope previous = BackendHost.coverHandle;
                        if (previous != null) {
                            previous.close();
                        }
                        BackendHost.coverHandle = handle;
                        BackendHost.coverDirectory = directory;
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    String request = this.input;
                    MainActivity activity = this.activity;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    try {
                        JSONObject json = new JSONObject(request);
                        String filePath = json.optString("file_path", "");
                        if (filePath.startsWith("content://") && !json.optBoolean("preview_only", false)) {
                            Uri uri = Uri.parse(filePath);
                            // A null temp path means the copy failed, and it is reported as an
                            // error JSON without calling the backend.
                            String tempPath = MediaFileUtils.copySafUriToTempWithDefaults(activity, activity.getBackendHost(), uri, null, null, 12);
                            if (tempPath == null) {
                                return "{\"error\":\"Failed to copy SAF file to temp\"}";
                            }
                            boolean keepTemp = false;
                            String response;
                            try {
                                // The request is rewritten to point at the temp copy, so the
                                // backend works on a local file.
                                json.put("file_path", tempPath);
                                BackendHost provider = activity.getBackendHost();
                                response = provider.writeMetadata(json.toString());
                                JSONObject written = new JSONObject(response);
                                // A backend response containing error is returned unchanged, and
                                // nothing is copied back.
                                if (!written.has("error")) {
                                    if (Intrinsics.areEqual(written.optString("method", ""), "ffmpeg")) {
                                        // the temp file stays for the caller to finish with ffmpeg
                                        written.put("temp_path", tempPath);
                                        written.put("saf_uri", filePath);
                                        // Returning here bypasses the temp deletion after the try
                                        // block; keepTemp matters only if an exception escapes
                                        // after it is set.
                                        keepTemp = true;
                                        return written.toString();
                                    }
                                    // A failed copy-back replaces the backend's response with an
                                    // error. The LRC sidecar is written only when the backend asks
                                    // for it and the copy-back succeeded, and its failure is
                                    // reported as its own error.
                                    if (!MediaFileUtils.copyFileToUri(activity, uri, tempPath)) {
                                        response = "{\"error\":\"Failed to write enriched metadata back to SAF file\"}";
                                    } else if (written.optBoolean("write_external_lrc", false)
                                            && !MediaFileUtils.writeSidecarFile(activity, uri, written.optString("lyrics", ""), "lrc")) {
                                        response = MediaFileUtils.buildErrorJson("Metadata was saved, but the LRC lyrics file could not be updated");
                                    }
                                }
                            } catch (Throwable t) {
                                // On an exception the temp copy is deleted unless it was already
                                // handed to the caller, and the exception is then rethrown to the
                                // outer catch.
                                if (!keepTemp) {
                                    try {
                                        new File(tempPath).delete();
                                    } catch (Exception ignored) {
                                    }
                                }
                                throw t;
                            }
                            try {
                                // A failed delete is ignored, and the write's response is returned
                                // either way.
                                new File(tempPath).delete();
                            } catch (Exception ignored) {
                            }
                            return response;
                        }
                        return activity.getBackendHost().writeMetadata(request);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // Each Exception becomes an error JSON holding the quoted message, or
                        // unknown when the message is null.
                        return DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message == null ? "unknown" : message), "}");
                    }
                }
                case 2: {
                    MainActivity activity = this.activity;
                    String filePath = this.input;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    String response;
                    try {
                        if (filePath.startsWith("content://")) {
                            Uri uri = Uri.parse(filePath);
                            BackendHost provider = activity.getBackendHost();
                            JSONObject metadata = MediaFileUtils.readMetadataJsonWithFallback(activity, provider, uri, null, null,
                                    MediaFileUtils.buildCacheKey(0L, filePath), new DefaultCallbacks((byte) 11));
                            if (metadata == null) {
                                return "{\"error\":\"Failed to read SAF audio metadata\"}";
                            }
                            metadata.put("filePath", filePath);
                            response = metadata.toString();
                        } else {
                            // Plain paths go straight to the backend reader, with two empty extra
                            // arguments.
                            response = activity.getBackendHost().readMetadata(filePath, "", "");
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // As in mode 1, exceptions turn into an error JSON rather than
                        // propagating.
                        response = DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message == null ? "unknown" : message), "}");
                    }
                    return response;
                }
                /* Left out of the build: app code that nothing creates (no file makes mode 3, and AudioCover.load is nowhere in the code).
                case 3: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    return AudioCover.load(this.activity, this.input);
                }
                */
                case 4:
                    // Mode 4 runs the batch file lookup and returns its JSON response string.
                    return inspectBatch(result);
                // Mode 5 answers whether input names a tree this app can still use. That needs a
                // persisted read-and-write grant on that exact URI, a readable root and the same
                // write test as the batch lookup. Any exception is logged and the answer is false.
                case 5: {
                    Context context = this.activity;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    boolean granted = false;
                    try {
                        Uri uri = Uri.parse(this.input);
                        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
                        if (!permissions.isEmpty()) {
                            boolean persisted = false;
                            for (UriPermission permission : permissions) {
                                if (Intrinsics.areEqual(permission.getUri(), uri) && permission.isReadPermission()
                                        && permission.isWritePermission()) {
                                    persisted = true;
                                    break;
                                }
                            }
                            if (persisted) {
                                DocumentRef tree = DocumentRef.fromTree(context, uri);
                                if (tree.canRead()) {
                                    Context treeContext = tree.context;
                                    Uri treeUri = tree.uri;
                                    // write grant plus write, delete or create flags
                                    boolean writable;
                                    if (treeContext.checkCallingOrSelfUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                                        String mimeType = DocumentQueries.queryStringColumn(treeContext, treeUri, "mime_type");
                                        int flags = (int) DocumentQueries.queryForLong(treeContext, treeUri, "flags", 0L);
                                        writable = !TextUtils.isEmpty(mimeType) && ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0
                                                || "vnd.android.document/directory".equals(mimeType) && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0
                                                || !TextUtils.isEmpty(mimeType) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0);
                                    } else {
                                        writable = false;
                                    }
                                    if (writable) {
                                        granted = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        DownloadLog.warn("SAF tree access check failed: ", e.getMessage(), "Welvanor");
                    }
                    return granted;
                }
                // Mode 6 returns Boolean.FALSE when the app lacks read access to the tree's root
                // document, and the probe's result when it has that access. It returns null when
                // parsing the URI or running the probe throws.
                case 6: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    String treeUri = this.input;
                    Context context = this.activity;
                    LazyProbe lazyProbe = new LazyProbe(treeUri, context, (byte) 1);
                    Object readable = null;
                    try {
                        Uri uri = Uri.parse(treeUri);
                        // checkUriPermission with mode flag 1, the read-grant flag, returns 0
                        // (PERMISSION_GRANTED) when this process may read the root document. A URI
                        // that is not a tree makes getTreeDocumentId throw, which ends with null.
                        if (context.checkUriPermission(DocumentsContract.buildDocumentUriUsingTree(uri,
                                DocumentsContract.getTreeDocumentId(uri)), android.os.Process.myPid(),
                                android.os.Process.myUid(), 1) == 0) {
                            // The probe is built before the check but runs only once read access
                            // is confirmed.
                            readable = (Boolean) lazyProbe.run();
                        } else {
                            readable = Boolean.FALSE;
                        }
                    } catch (Exception e) {
                        Log.w("Welvanor", "SAF library read probe failed", e);
                    }
                    return readable;
                }
                // Mode 7 copies the document at input to a temp file and returns the path the copy
                // helper produces; mode 1 treats a null from the same helper as failure.
                case 7: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    MainActivity activity = this.activity;
                    BackendHost provider = activity.getBackendHost();
                    Uri uri = Uri.parse(this.input);
                    return MediaFileUtils.copySafUriToTempWithDefaults(activity, provider, uri, null, null, 12);
                }
                // Mode 8 returns whether the single document at input exists; exceptions reach the
                // caller through sneakyThrow.
                case 8: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    Uri uri = Uri.parse(this.input);
                    return DocumentRef.fromSingle(this.activity, uri).exists();
                }
                // Mode 9 queries the document's size, modification time and mime type and returns
                // them as JSON; a null cursor yields the empty form.
                case 9: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    ContentResolver contentResolver = this.activity.getContentResolver();
                    Uri uri = Uri.parse(this.input);
                    Cursor cursor = contentResolver.query(uri, new String[]{"_size", "last_modified", "mime_type"},
                            null, null, null);
                    JSONObject status;
                    if (cursor == null) {
                        status = ResourceUtils.toDocumentMetadataJson(null, false, null, null, null, 30);
                    } else {
                        try {
                            // The loading extra signals that the provider is still fetching. A
                            // loading cursor, or one with no row, returns only those two flags,
                            // with no size, time or type.
                            boolean loading = cursor.getExtras().getBoolean("loading", false);
                            boolean moved = cursor.moveToFirst();
                            if (moved && !loading) {
                                // Each column is looked up by name and read only if it is present
                                // and non-null, so a provider lacking a column yields null for
                                // that field rather than an error.
                                int mimeIndex = cursor.getColumnIndex("mime_type");
                                Boolean available = Boolean.TRUE;
                                int sizeIndex = cursor.getColumnIndex("_size");
                                Long size = sizeIndex >= 0 && !cursor.isNull(sizeIndex)
                                        ? Long.valueOf(cursor.getLong(sizeIndex)) : null;
                                int modifiedIndex = cursor.getColumnIndex("last_modified");
                                Long modified = modifiedIndex >= 0 && !cursor.isNull(modifiedIndex)
                                        ? Long.valueOf(cursor.getLong(modifiedIndex)) : null;
                                String mimeType = null;
                                if (mimeIndex >= 0 && !cursor.isNull(mimeIndex)) {
                                    mimeType = cursor.getString(mimeIndex);
                                }
                                status = ResourceUtils.toDocumentMetadataJson(available, false, size, modified, mimeType, 2);
                            } else {
                                status = ResourceUtils.toDocumentMetadataJson(moved, loading, null, null, null, 28);
                            }
                        } catch (Throwable t) {
                            // On failure the cursor is closed with the throwable attached and the
                            // error is rethrown; on success the cursor is closed below.
                            CloseableKt.closeFinally(cursor, t);
                            throw t;
                        }
                        cursor.close();
                    }
                    return status.toString();
                }
                // Any other mode hands input to the extension manager's download-by-strategy call
                // and returns its result.
                default: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    MainActivity activity = this.activity;
                    return BackendHost.extensionManager.downloadByStrategy(this.input);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement never runs; it only tells the
            // compiler that the branch ends here.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails, and the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
