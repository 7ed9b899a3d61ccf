package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.ArrayDeque;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A coroutine body of arity two (scope and continuation), as passed to super; each instance
 * carries one job kind and two string arguments whose meaning depends on that kind.
 */
public final class SafMetadataTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in invokeSuspend. Values 0 to 13 have their own branch, and anything else
     * falls to the default write-back branch; create turns any unknown kind into 14, so copies
     * keep that behaviour.
     */
    public final byte taskKind;

    /**
     * Gives every branch its Context and its backend through getBackend, and receives error
     * reports from the scan.
     */
    public final MainActivity activity;

    /**
     * Meaning depends on taskKind: a tree URI for 2 and 3, a file path or content URI for 4, 5, 7,
     * 8 and 10, request JSON for 9, a file name for 11, a sidecar extension for 12, and a target
     * document URI for 13 and the default branch.
     */
    public final String firstArg;

    /**
     * Meaning depends on taskKind: the stamps JSON for 2, the output path for 3, the document URI
     * to search from for 11 and 12, the sidecar text for 13, and a local file to copy back and
     * then delete for the default branch.
     */
    public final String secondArg;

    /**
     * Stores the same four fields as the other constructor; only the parameter order differs, and
     * create picks one or the other per kind without changing the stored values.
     */
    public SafMetadataTask(MainActivity activity, String firstArg, String secondArg, Continuation continuation, byte taskKind) {
        super(2, continuation);
        this.taskKind = taskKind;
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Same fields as the first constructor with firstArg and activity swapped in the parameter
     * list. create uses this form for kinds 4, 5, 7, 8, 9, 11, 12, 13 and the default.
     */
    public SafMetadataTask(String firstArg, MainActivity activity, String secondArg, Continuation continuation, byte taskKind) {
        super(2, continuation);
        this.taskKind = taskKind;
        this.firstArg = firstArg;
        this.activity = activity;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (taskKind) {
            case 0:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SafMetadataTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Kind 3 scan. It first traverses the tree and sorts files into CUE sheets and audio files.
     * Any traversal error stops the scan with a failure. Otherwise it processes CUE sheets first,
     * then audio files, appending records to secondArg and stamps to secondArg + ".state". Files
     * whose stamp matches the checkpoint are skipped, so a stopped scan picks up where it left
     * off. On success it returns a map of path, count and error_count.
     */
    private final Object runSafScan(Object obj) {
        try {
            // The returned marker is not used; nothing in this body suspends.
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // Rethrows if the coroutine was resumed with a failed Result.
            ResultKt.throwOnFailure(obj);
            MainActivity activity = this.activity;
            String treeUri = firstArg;
            String outputPath = secondArg;
            // Resume only when both the output and its checkpoint file are present
            String resumePath;
            // A resume needs both files. With only the output, or only the state file, the scan
            // starts from an empty checkpoint.
            if (new File(outputPath).exists() && new File(outputPath.concat(".state")).exists()) {
                resumePath = outputPath;
            } else {
                resumePath = null;
            }
            // Maps document URI to stamp. Its size seeds the processed count, and being non-empty
            // later changes the status text and the handling of the no-files case.
            Map checkpoint = resumePath != null ? CommonUtils2.loadCheckpoint(resumePath.concat(".state")) : new LinkedHashMap<>();
            // The root listing fetched here is reused when the root comes off the queue, so the
            // root folder is listed only once.
            RootListing rootListing = CloseUtil.listTree(activity, treeUri);
            DocumentRef rootDocument = rootListing.root;
            List rootEntries = rootListing.children;
            // Progress and the cancel flag are reset before traversal so that a cancel left over
            // from an earlier run does not stop this one at the first awaitResume check.
            SafLibraryScanner.reset(activity);
            SafLibraryScanner._cancelRequested = false;
            SafLibraryScanner._scanning = true;
            // All writes to the shared progress object happen under stateLock, and the same lock
            // is taken everywhere below.
            synchronized (SafLibraryScanner.stateLock) {
                ScanState progress = SafLibraryScanner.scanState;
                progress.scanned = checkpoint.size();
                progress.currentFile = checkpoint.isEmpty() ? "Scanning folders..." : "Resuming scan...";
            }
            Set audioExtensions = SafLibraryScanner.AUDIO_EXTENSIONS;
            ArrayList<AudioCandidate> audioEntries = new ArrayList<>();
            ArrayList<CueCandidate> cueEntries = new ArrayList<>();
            // Folder URIs that have already been listed. It stops cycles and folders reachable by
            // two routes from being scanned twice.
            LinkedHashSet<String> visited = new LinkedHashSet<>();
            // Filled by recordListing with each folder's entries, so that resolveCueAudio can
            // later find a sheet's audio file without listing folders again.
            LinkedHashMap folderListings = new LinkedHashMap<>();
            BackendHost backend = activity.getBackendHost();
            // Resolves a per-folder entry once per folder during traversal. Later it copies folder
            // info onto every CUE track (applyFolderInfo) and is passed to the audio reader.
            StateHolder folderState = new StateHolder(activity, backend);
            ArrayDeque workQueue = new ArrayDeque();
            // The queue is filled with addLast and drained with removeFirst, so folders are
            // visited breadth-first; the root has the empty relative path.
            workQueue.addLast(new KeyValue(rootDocument, ""));
            DirectoryLister folderLister = new DirectoryLister((Context) activity);
            // Counts folder listing failures and per-entry failures. Any non-zero value after
            // traversal aborts the whole scan instead of writing a partial library.
            int errors = 0;
            while (!workQueue.isEmpty()) {
                // A true result means the scan should stop; cancelScan is given the output path so
                // it can deal with the partial files.
                if (SafLibraryScanner.awaitResume(activity)) {
                    SafLibraryScanner.throwCancelled(activity, outputPath);
                    throw null;
                }
                KeyValue queued = (KeyValue) workQueue.removeFirst();
                DocumentRef folder = (DocumentRef) queued.key;
                String relativePath = (String) queued.value;
                String folderUri = folder.getUri().toString();
                // add returns false for a URI already listed, so a folder queued twice is skipped
                // on its second removal.
                if (!visited.add(folderUri)) {
                    continue;
                }
                Object listing;
                // The root is matched by URI and given its prefetched entries wrapped as a
                // successful Result.
                if (Intrinsics.areEqual(folder.getUri(), rootDocument.getUri())) {
                    listing = rootEntries;
                } else {
                    // The lister also receives the queue and the visited set.
                    listing = folderLister.listFolder(folder, workQueue, visited);
                }
                // A failed Result becomes null, which is counted as an error below; the
                // exception's message is used in the report.
                List entries = (List) (listing instanceof Result.Failure ? null : listing);
                if (entries == null) {
                    errors++;
                    synchronized (SafLibraryScanner.stateLock) {
                        SafLibraryScanner.scanState.errorCount = errors;
                    }
                    Throwable error = listing instanceof Result.Failure ? ((Result.Failure) listing).exception : null;
                    String message;
                    // Falls back to a fixed message when there is no exception or no message.
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "No directory listing";
                    }
                    activity.recordFailure(folderUri, "List folder", message);
                } else {
                    CueUtils.cacheFolderEntries(folder, entries, folderListings);
                    // Computed once per folder and shared by every file entry found in it, through
                    // the CUE and audio records built below.
                    ListingEntry folderEntry = folderState.resolveFolderCover(folder, relativePath, entries);
                    Iterator iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        ListingEntry entry = (ListingEntry) iterator.next();
                        // Checked per entry as well as per folder, so a very large folder can
                        // still be stopped part way through.
                        if (SafLibraryScanner.awaitResume(activity)) {
                            SafLibraryScanner.throwCancelled(activity, outputPath);
                            throw null;
                        }
                        try {
                            String name = entry.name;
                            if (entry.isDirectory) {
                                if (name == null) {
                                    continue;
                                }
                                // Example: with relativePath "" and name "Disc 1" the child path
                                // is "Disc 1"; with relativePath "Artist/Album" it becomes
                                // "Artist/Album/Disc 1".
                                String childPath = StringsKt.isBlank(relativePath) ? name : relativePath + "/" + name;
                                String childUri = entry.document.uri.toString();
                                // Skips entries that point back at the current folder or at a
                                // folder already listed, so the queue never grows with repeats.
                                if (childUri.equals(folderUri) || visited.contains(childUri)) {
                                    continue;
                                }
                                workQueue.addLast(new KeyValue(entry.document, childPath));
                            } else {
                                // Files without a name, or rejected by shouldSkipName, are left
                                // out of both lists and are not counted in the total.
                                if (name == null || MediaAudioUtils.isPartialFile(name)) {
                                    continue;
                                }
                                long stamp = entry.lastModified;
                                // Takes the text after the last dot and lowercases it with the
                                // ROOT locale, so the result does not depend on the device
                                // language. Example: "Track.01.FLAC" gives "flac", and "README"
                                // (no dot) gives "", which matches neither branch.
                                String extension = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
                                if (extension.equals("cue")) {
                                    cueEntries.add(new CueCandidate(entry.document, folder, name, stamp, folderEntry));
                                } else if (!StringsKt.isBlank(extension) && audioExtensions.contains("." + extension)) {
                                    audioEntries.add(new AudioCandidate(entry.document, name, stamp, folderEntry));
                                }
                            }
                        } catch (Exception e) {
                            errors++;
                            synchronized (SafLibraryScanner.stateLock) {
                                SafLibraryScanner.scanState.errorCount = errors;
                            }
                            String entryUri = entry.document.uri.toString();
                            String message = e.getMessage();
                            if (message == null) {
                                message = e.getClass().getSimpleName();
                            }
                            activity.recordFailure(entryUri, "Inspect entry", message);
                        }
                    }
                }
            }
            // Continues only when traversal had no errors. Otherwise control goes to the final
            // failure with the error count.
            if (errors <= 0) {
                // Each CUE sheet and each audio file is one unit of progress. Example: 3 sheets
                // and 10 audio files give a total of 13.
                int total = audioEntries.size() + cueEntries.size();
                synchronized (SafLibraryScanner.stateLock) {
                    ScanState progress = SafLibraryScanner.scanState;
                    progress.total = total;
                    if (total > 0 && !checkpoint.isEmpty()) {
                        int done = checkpoint.size();
                        // The checkpoint may list more files than now exist. Example: 15 saved
                        // stamps against a total of 13 shows 13 processed and 100 percent instead
                        // of more than 100.
                        if (done > total) {
                            done = total;
                        }
                        progress.scanned = done;
                        progress.progressPct = (double) done / total * 100.0;
                    }
                }
                // With nothing found, control skips to the zero-files handling after this block.
                if (!audioEntries.isEmpty() || !cueEntries.isEmpty()) {
                    String statePath = outputPath.concat(".state");
                    File outputFile = new File(outputPath);
                    File stateFile = new File(statePath);
                    File parentFile = outputFile.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    CoroutineUtils.moveFile(outputFile, stateFile);
                    File repairTarget = new File(outputFile.getAbsolutePath());
                    if (repairTarget.exists()) {
                        try {
                            // Opens the output for in-place truncation so it ends exactly after
                            // its last complete line.
                            RandomAccessFile randomAccessFile = new RandomAccessFile(repairTarget, "rw");
                            try {
                                // Cut a partially written last line so new records start on a fresh line
                                long offset = randomAccessFile.length() - 1L;
                                // Walks back from the last byte to the last newline. Example:
                                // "a\nb\npart" (8 bytes) has its last newline at offset 3, so the
                                // length becomes 4 and "part" is dropped. With no newline at all
                                // the file is emptied.
                                while (true) {
                                    if (offset < 0L) {
                                        randomAccessFile.setLength(0L);
                                        break;
                                    }
                                    randomAccessFile.seek(offset);
                                    // 10 is the ASCII line feed.
                                    if (randomAccessFile.readByte() == 10) {
                                        randomAccessFile.setLength(offset + 1L);
                                        break;
                                    }
                                    offset--;
                                }
                            } catch (Throwable e) {
                                CloseUtil.closeSuppressed(randomAccessFile, e);
                                throw e;
                            }
                            randomAccessFile.close();
                        } catch (Exception e) {
                            DownloadLog.logError("SAF scan: failed repairing output: ", e.getMessage(), "Welvanor");
                        }
                    }
                    // The map read from the state file is then replaced by what LineParser
                    // collects from the output's lines. The output file therefore decides which
                    // URIs count as done. If parsing fails, the state-file map is kept.
                    LinkedHashMap stateMap = CommonUtils2.loadCheckpoint(statePath);
                    File existingOutput = new File(outputFile.getAbsolutePath());
                    if (existingOutput.exists()) {
                        LinkedHashMap reconciled = new LinkedHashMap<>();
                        try {
                            FilesKt.forEachLine(existingOutput, Charsets.UTF_8, new PlaylistLineParser(reconciled, (byte) 2));
                            stateMap.clear();
                            stateMap.putAll(reconciled);
                        } catch (Exception e) {
                            DownloadLog.logError("SAF scan: failed reconciling checkpoint: ", e.getMessage(), "Welvanor");
                        }
                    }
                    Charset charset = Charsets.UTF_8;
                    // Both writers append (the true flag), so earlier records survive. The state
                    // writer buffers 32768 characters and the output writer 16384.
                    BufferedWriter stateWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(statePath), true), charset), 32768);
                    Charset charset2 = Charsets.UTF_8;
                    BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(outputPath), true), charset2), 16384);
                    Counter written = new Counter();
                    // Starts from the lines already in the output, so the returned count covers
                    // earlier runs as well as this one.
                    written.value = CoroutineUtils.countLines(outputPath);
                    Counter batchCount = new Counter();
                    // Both counters are shared by recordCheckpoint and flushBatch, which decide
                    // between them when buffered records reach disk.
                    Counter checkpointCount = new Counter();
                    try {
                        Counter processed = new Counter();
                        int savedCount = stateMap.size();
                        // Already-finished files count as processed from the start, capped at the
                        // total as in the traversal step.
                        processed.value = savedCount > total ? total : savedCount;
                        Counter errorCount = new Counter();
                        errorCount.value = errors;
                        // Audio files referenced by any CUE sheet, including unchanged sheets. The
                        // audio pass only checkpoints these and does not read them as separate
                        // tracks.
                        Set<String> cueAudioUris = new LinkedHashSet<>();
                        int cueCount = cueEntries.size();
                        int cueIndex = 0;
                        while (cueIndex < cueCount) {
                            CueCandidate cue = cueEntries.get(cueIndex);
                            cueIndex++;
                            DocumentRef cueDocument = cue.doc;
                            DocumentRef cueFolder = cue.folder;
                            String cueUri = cueDocument.uri.toString();
                            long stamp = cue.lastModified;
                            Long savedStamp = (Long) stateMap.get(cueUri);
                            // Unchanged means a stamp was saved for this sheet's URI and it equals
                            // the current stamp.
                            boolean unchanged = savedStamp != null && savedStamp.longValue() == stamp;
                            // Buffered records and stamps are flushed and both writers closed
                            // before cancelScan, so finished work is on disk when the scan stops.
                            if (SafLibraryScanner.awaitResume(activity)) {
                                SafLibraryScanner.flushPendingBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                                outputWriter.close();
                                stateWriter.close();
                                SafLibraryScanner.throwCancelled(activity, outputPath);
                                throw null;
                            }
                            String cueName = cue.name;
                            synchronized (SafLibraryScanner.stateLock) {
                                SafLibraryScanner.scanState.setCurrentFile(cueName);
                            }
                            String tempCue = null;
                            try {
                                try {
                                    // The sheet is read from a temp copy. A null result counts as
                                    // an error and one processed unit, then the loop moves to the
                                    // next sheet without updating progress.
                                    tempCue = MediaFileUtils.copySafUriToTemp(activity, activity.getBackendHost(), cueDocument.uri, ".cue", cueName);
                                    if (tempCue == null) {
                                        errorCount.value++;
                                        activity.recordFailure(cueUri, "Read CUE", "Failed to copy CUE file");
                                        processed.value++;
                                        continue;
                                    }
                                    // Finds the sheet's audio file from the parsed sheet and the
                                    // listings cached during traversal, not by listing folders
                                    // again.
                                    DocumentRef audio = CueUtils.resolveAudioFile(activity, cueFolder, cueName, CueUtils.readAudioReference(activity, tempCue), folderListings);
                                    if (audio == null) {
                                        activity.recordFailure(cueUri, "Resolve CUE audio", "No audio file found for " + cueName);
                                        errorCount.value++;
                                        processed.value++;
                                        continue;
                                    }
                                    String audioUri = audio.getUri().toString();
                                    cueAudioUris.add(audioUri);
                                    // An unchanged sheet still adds its audio URI above but writes
                                    // nothing. It also skips the processed increment, because the
                                    // starting count already includes it through the checkpoint.
                                    if (unchanged) {
                                        continue;
                                    }
                                    // Each element of the returned array is one track and is
                                    // written as its own record after the folder info is added.
                                    JSONArray tracks = CueUtils.buildTrackEntries(activity, tempCue, audio, cueUri, cue.lastModified, new EntryMapper(cueDocument, (byte) 9));
                                    int trackCount = tracks.length();
                                    for (int t = 0; t < trackCount; t++) {
                                        JSONObject track = tracks.getJSONObject(t);
                                        folderState.attachCover(track, cue.entry);
                                        SafLibraryScanner.writeFileEntry(outputWriter, null, written, track);
                                    }
                                    // The sheet is checkpointed only after all its tracks are
                                    // written. A stop in the middle leaves no stamp, so the whole
                                    // sheet is redone on the next run.
                                    SafLibraryScanner.writeCacheEntry(stateWriter, stateMap, batchCount, checkpointCount, outputWriter, cueUri, cue.lastModified);
                                } catch (Exception e) {
                                    errorCount.value++;
                                    String message = e.getMessage();
                                    if (message == null) {
                                        message = e.getClass().getSimpleName();
                                    }
                                    activity.recordFailure(cueUri, "Scan CUE", message);
                                }
                            } finally {
                                // The temp copy is deleted on every path, including the continue
                                // statements above, since continue passes through finally.
                                if (tempCue != null) {
                                    try {
                                        new File(tempCue).delete();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            processed.value++;
                            SafLibraryScanner.updateScanProgress(processed, total, activity, errorCount);
                        }
                        // Audio files that still need their metadata read, handed in one list to
                        // processAudioEntries.
                        ArrayList pending = new ArrayList<>();
                        int audioCount = audioEntries.size();
                        int audioIndex = 0;
                        while (audioIndex < audioCount) {
                            AudioCandidate audioEntry = audioEntries.get(audioIndex);
                            audioIndex++;
                            DocumentRef document = audioEntry.doc;
                            if (SafLibraryScanner.awaitResume(activity)) {
                                SafLibraryScanner.flushPendingBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                                outputWriter.close();
                                stateWriter.close();
                                SafLibraryScanner.throwCancelled(activity, outputPath);
                                throw null;
                            }
                            String audioUri = document.getUri().toString();
                            long stamp = audioEntry.lastModified;
                            Long savedStamp = (Long) stateMap.get(audioUri);
                            // Unchanged files are skipped without a processed increment, since the
                            // starting count already covers them.
                            if (savedStamp != null && savedStamp.longValue() == stamp) {
                                continue;
                            }
                            if (cueAudioUris.contains(audioUri)) {
                                // Audio already covered by a CUE sheet is only checkpointed
                                SafLibraryScanner.writeCacheEntry(stateWriter, stateMap, batchCount, checkpointCount, outputWriter, audioUri, stamp);
                                // Example: with total 13, the seventh processed unit gives 7 / 13
                                // × 100 ≈ 53.8 percent.
                                double percent = (double) ++processed.value / total * 100.0;
                                synchronized (SafLibraryScanner.stateLock) {
                                    ScanState progress = SafLibraryScanner.scanState;
                                    progress.scanned = processed.value;
                                    progress.progressPct = percent;
                                }
                            } else {
                                pending.add(audioEntry);
                            }
                        }
                        DatasetDefinitions progressCallback = new DatasetDefinitions(activity, new IncrementalScanCallback((byte) 5), (byte) 3);
                        LazyObject entryReader = new LazyObject(activity, folderState, (byte) 1);
                        // Shares the error, processed, written and batch counters and both writers
                        // with the code above, so records and progress from the audio pass add to
                        // those from the CUE pass.
                        AudioResultHandler resultWriter = new AudioResultHandler(errorCount, activity, processed, outputWriter, null, written, stateWriter, stateMap, batchCount, checkpointCount, total);
                        // true means every pending file was handled. false means the scan was
                        // stopped and goes to the cancel path below.
                        if (CloseUtil.processInParallel(pending, progressCallback, entryReader, resultWriter)) {
                            synchronized (SafLibraryScanner.stateLock) {
                                ScanState progress = SafLibraryScanner.scanState;
                                progress.complete = true;
                                progress.progressPct = 100.0;
                            }
                            SafLibraryScanner.flushPendingBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                            outputWriter.close();
                            stateWriter.close();
                            // count reports all lines in the output, earlier runs included, and
                            // error_count includes per-sheet and per-file failures.
                            KeyValue[] pairs = new KeyValue[3];
                            pairs[0] = new KeyValue("path", outputPath);
                            Integer count = written.value;
                            pairs[1] = new KeyValue("count", count);
                            pairs[2] = new KeyValue("error_count", errorCount.value);
                            return MapFactory.mapOf(pairs);
                        }
                        SafLibraryScanner.flushPendingBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                        outputWriter.close();
                        stateWriter.close();
                        SafLibraryScanner.throwCancelled(activity, outputPath);
                        throw null;
                    } catch (Exception e) {
                        try {
                            SafLibraryScanner.flushPendingBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                        } catch (Exception ignored) {
                        }
                        try {
                            outputWriter.close();
                        } catch (Exception ignored) {
                        }
                        try {
                            stateWriter.close();
                        } catch (Exception ignored) {
                        }
                        throw e;
                    }
                }
                // Reached when traversal succeeded but found no CUE or audio file.
                synchronized (SafLibraryScanner.stateLock) {
                    ScanState progress = SafLibraryScanner.scanState;
                    progress.complete = true;
                    progress.progressPct = 100.0;
                }
                Integer zero = 0;
                // When a checkpoint and the output both exist, an empty result is refused, so
                // previous scan data is not overwritten by an empty file.
                if (!checkpoint.isEmpty() && new File(outputPath).exists()) {
                    ErrorReporter.illegalState("SAF scan returned no files while a resumable scan exists");
                    return null;
                }
                // A fresh scan with no files leaves an empty output and no state file, and reports
                // zero records and zero errors.
                FilesKt.writeText(new File(outputPath), "", Charsets.UTF_8);
                try {
                    new File(outputPath.concat(".state")).delete();
                } catch (Exception e) {
                }
                return MapFactory.mapOf(new KeyValue("path", outputPath), new KeyValue("count", zero), new KeyValue("error_count", zero));
            }
            // The failure message is built from the traversal error count and the two text
            // fragments.
            ErrorReporter.illegalState("SAF traversal failed for " + errors + " entries");
            return null;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged through sneakyThrow, so callers see the
            // original throwable.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (taskKind) {
            case 0:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 0);
            case 1:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 1);
            case 2:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 2);
            case 3:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 3);
            case 4:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 4);
            case 5:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 5);
            case 6:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 6);
            case 7:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 7);
            case 8:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 8);
            case 9:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 9);
            case 10:
                return new SafMetadataTask(activity, firstArg, secondArg, continuation, (byte) 10);
            case 11:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 11);
            case 12:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 12);
            case 13:
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 13);
            default:
                // Unknown kinds are stored as 14, which invokeSuspend also handles in its default
                // branch.
                return new SafMetadataTask(firstArg, activity, secondArg, continuation, (byte) 14);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (taskKind) {
                case 0: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    // Kinds 0 and 1 clear the shared scanning flag before they call the backend.
                    SafLibraryScanner._scanning = false;
                    MainActivity activity = this.activity;
                    BackendHost backend = activity.getBackendHost();
                    String path = firstArg;
                    String value = secondArg;
                    // The task runs inside withReadAccess for the single path, and its String
                    // result is passed through wrapResult.
                    return activity.wrapResult((String) backend.withReadAccess(DocumentQueries.singletonList(path), new ExtensionManagerTask(path, value, (byte) 2)));
                }
                case 1: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    SafLibraryScanner._scanning = false;
                    KeyValue[] pairs = new KeyValue[3];
                    BackendHost backend = activity.getBackendHost();
                    String path = firstArg;
                    String value = secondArg;
                    // The task is built with value and path in the opposite order from kind 0, and
                    // the "path" key below reports secondArg.
                    long count = ((Number) backend.withReadAccess(DocumentQueries.singletonList(path), new ExtensionManagerTask(value, path, (byte) 1))).longValue();
                    pairs[0] = new KeyValue("path", secondArg);
                    pairs[1] = new KeyValue("count", Long.valueOf(count));
                    // error_count is read from the backend's status JSON, not counted here.
                    int errorCount = new JSONObject(activity.getBackendHost().getStatusJson()).getInt("error_count");
                    pairs[2] = new KeyValue("error_count", Integer.valueOf(errorCount));
                    return MapFactory.mapOf(pairs);
                }
                case 2: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    MainActivity activity = this.activity;
                    String treeUri = firstArg;
                    String stampsJson = secondArg;
                    LinkedHashMap stamps = new LinkedHashMap<>();
                    try {
                        // Bad JSON is swallowed, leaving the map empty or partly filled. optLong
                        // falls back to 0 for values that are not numbers. Example:
                        // {"x":5,"y":"abc"} gives x → 5 and y → 0.
                        JSONObject json = new JSONObject(stampsJson);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            stamps.put(key, json.optLong(key, 0L));
                        }
                    } catch (Exception e) {
                    }
                    // The stamps map lets runIncrementalScan compare saved stamps for the tree in
                    // firstArg.
                    return SafLibraryScanner.runSafIncrementalScan(activity, treeUri, stamps, new IncrementalScanCallback((byte) 5));
                }
                case 3:
                    return runSafScan(obj);
                case 4: {
                    String value = secondArg;
                    String path = firstArg;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Content URIs are read through the document provider; any other path goes
                        // to the backend's checkHiRes.
                        boolean isContentUri = path.startsWith("content://");
                        MainActivity activity = this.activity;
                        if (isContentUri) {
                            BackendHost backend = activity.getBackendHost();
                            Uri uri = Uri.parse(path);
                            JSONObject metadata = MediaFileUtils.readMetadataJsonWithDefaults(activity, backend, uri, null, new BackendFileTask(backend, value, (byte) 1), 124);
                            JSONObject withPath = null;
                            if (metadata != null) {
                                // put returns the same object, so withPath is the metadata with
                                // file_path set to the URI.
                                withPath = metadata.put("file_path", uri.toString());
                            }
                            if (withPath != null) {
                                result = withPath.toString();
                                if (result != null) {
                                    return result;
                                }
                            }
                            // Reached when no metadata was read; the caller gets an error JSON
                            // instead of null.
                            result = MediaFileUtils.buildErrorJson("Failed to read SAF audio file");
                        } else {
                            result = activity.getBackendHost().checkHiRes(path, value);
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // Any exception becomes an error JSON, with a fixed message when the
                        // exception has none.
                        result = MediaFileUtils.buildErrorJson(message == null ? "Hi-Res check failed" : message);
                    }
                    return result;
                }
                case 5: {
                    String value = secondArg;
                    MainActivity activity = this.activity;
                    String path = firstArg;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    try {
                        // Plain paths are edited in place by the backend.
                        if (!path.startsWith("content://")) {
                            return activity.getBackendHost().editMetadata(path, value);
                        }
                        Uri uri = Uri.parse(path);
                        BackendHost backend = activity.getBackendHost();
                        // SAF documents are edited through a temp copy; a null path means the copy
                        // failed and nothing was changed.
                        String tempPath = MediaFileUtils.copySafUriToTempWithDefaults(activity, backend, uri, null, null, 12);
                        if (tempPath == null) {
                            return "{\"error\":\"Failed to copy SAF file to temp\"}";
                        }
                        try {
                            String result = activity.getBackendHost().editMetadata(tempPath, value);
                            JSONObject json = new JSONObject(result);
                            // For the ffmpeg method the temp copy is not deleted. Its path and the
                            // original URI are returned so that a later write-back can put it in
                            // place.
                            if (Intrinsics.areEqual(json.optString("method", ""), "ffmpeg")) {
                                // The temp copy is handed back to the caller for the ffmpeg path
                                json.put("temp_path", tempPath);
                                json.put("saf_uri", path);
                                return json.toString();
                            }
                            // For other methods the edited copy goes back to the URI now, and the
                            // temp file is deleted whether or not the write-back worked.
                            if (MediaFileUtils.copyFileToUri(activity, uri, tempPath)) {
                                try {
                                    new File(tempPath).delete();
                                } catch (Exception ignored) {
                                }
                                return result;
                            }
                            try {
                                new File(tempPath).delete();
                            } catch (Exception ignored) {
                            }
                            return "{\"error\":\"Failed to write metadata back to SAF file\"}";
                        } catch (Exception e) {
                            try {
                                new File(tempPath).delete();
                            } catch (Exception ignored) {
                            }
                            throw e;
                        }
                    } catch (Exception e) {
                        // The message is logged with its stack trace, then returned as {"error":
                        // ...} with JSONObject.quote escaping it into a JSON string.
                        Log.e("Welvanor", "editFileMetadata failed: " + e.getMessage(), e);
                        String message = e.getMessage();
                        return DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message != null ? message : "unknown"), "}");
                    }
                }
                case 6: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Both arguments go to the backend unchanged; only exceptions are
                        // converted here.
                        result = activity.getBackendHost().ensureAc4Config(firstArg, secondArg);
                    } catch (Exception e) {
                        Log.e("Welvanor", "ensureAC4Config failed: " + e.getMessage(), e);
                        String message = e.getMessage();
                        result = DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message != null ? message : "unknown"), "}");
                    }
                    return result;
                }
                case 7: {
                    String value = secondArg;
                    String path = firstArg;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    // Success is assumed unless the write throws.
                    String result = "{\"success\":true}";
                    try {
                        boolean isContentUri = path.startsWith("content://");
                        MainActivity activity = this.activity;
                        if (isContentUri) {
                            BackendHost backend = activity.getBackendHost();
                            Uri uri = Uri.parse(path);
                            // Content URIs use the document-based writer; plain paths use the
                            // backend's writer with an empty third argument.
                            MediaFileUtils.readDocumentArtwork(activity, backend, uri, value);
                        } else {
                            activity.getBackendHost().writeEmbeddedArtwork(path, value, "");
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        String escaped = null;
                        if (message != null) {
                            // The message is placed inside a hand-built JSON string literal, so
                            // double quotes become single quotes to keep the result parseable.
                            escaped = StringsKt.replace(message, "\"", "'", false);
                        }
                        result = DownloadLog.formatJsonError("{\"success\":false,\"error\":\"", escaped, "\"}");
                    }
                    return result;
                }
                case 8: {
                    String path = firstArg;
                    MainActivity activity = this.activity;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Plain paths go straight to the backend with secondArg; content URIs are
                        // copied to a temp file with a .cue suffix first.
                        if (!path.startsWith("content://")) {
                            result = activity.getBackendHost().readCueInfo(path, secondArg);
                        } else {
                            Uri uri = Uri.parse(path);
                            BackendHost backend = activity.getBackendHost();
                            String tempCue = MediaFileUtils.copySafUriToTempWithDefaults(activity, backend, uri, ".cue", null, 8);
                            if (tempCue == null) {
                                return "{\"error\":\"Failed to copy CUE file to temp\"}";
                            }
                            try {
                                String cueSheet = CueUtils.readAudioReference(activity, tempCue);
                                DocumentRef audio = null;
                                // The audio file is searched for in the sheet's parent document
                                // using the sheet's name; if the name cannot be read, the empty
                                // string is used.
                                DocumentRef parent = MediaFileUtils.getSafParentDocument(activity, uri);
                                if (parent != null) {
                                    String cueName;
                                    try {
                                        cueName = DocumentRef.fromSingleUri(activity, uri).getName();
                                        if (cueName == null) {
                                            cueName = "";
                                        }
                                    } catch (Exception e) {
                                        cueName = "";
                                    }
                                    audio = CommonUtils2.findAudioFile(activity, parent, cueName, cueSheet);
                                }
                                // A resolved document that no longer exists counts as not found.
                                if (audio != null && audio.exists()) {
                                    BackendHost cueBackend = activity.getBackendHost();
                                    String audioUri = audio.getUri().toString();
                                    // The temp sheet's canonical path is used, and read access is
                                    // granted for its parent directory while CueReadTask reads it
                                    // with the audio URI.
                                    File canonicalFile = new File(tempCue).getCanonicalFile();
                                    String info = (String) cueBackend.withReadAccess(DocumentQueries.singletonList(canonicalFile.getParent()),
                                            new CueReadTask(canonicalFile, audioUri, (byte) 7));
                                    // cue_path reports the caller's original URI, not the temp
                                    // copy.
                                    result = new JSONObject(info).put("cue_path", path).toString();
                                } else {
                                    result = new JSONObject().put("error", "Audio file not found for CUE sheet").toString();
                                }
                            } catch (Throwable e) {
                                // The temp sheet is deleted on failure as well as on success, then
                                // the exception reaches the outer catch.
                                try {
                                    new File(tempCue).delete();
                                } catch (Exception ignored) {
                                }
                                throw e;
                            }
                            try {
                                new File(tempCue).delete();
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        result = DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message != null ? message : "unknown"), "}");
                    }
                    return result;
                }
                case 9: {
                    String value = secondArg;
                    MainActivity activity = this.activity;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String requestJson = firstArg;
                    JSONObject request;
                    // A blank request is treated as an empty JSON object, so all fields below fall
                    // back to "".
                    if (!StringsKt.isBlank(requestJson)) {
                        request = new JSONObject(requestJson);
                    } else {
                        request = new JSONObject();
                    }
                    String uriString = request.optString("uri", "");
                    String path = request.optString("path", "");
                    // The document URI comes from "uri" when it is a content URI, otherwise from
                    // "path" when that is one, otherwise it is empty and the request takes the
                    // plain-file branch.
                    if (!uriString.startsWith("content://")) {
                        if (path.startsWith("content://")) {
                            uriString = path;
                        } else {
                            uriString = "";
                        }
                    }
                    String result;
                    if (!StringsKt.isBlank(uriString)) {
                        BackendHost backend = activity.getBackendHost();
                        String itemId = request.optString("item_id", "");
                        Uri uri = Uri.parse(uriString);
                        DocumentRef document = DocumentRef.fromSingleUri(activity, uri);
                        Context context = activity;
                        // The backend post-processes a temp copy; the temp file is deleted in the
                        // finally block whatever happens.
                        String tempPath = MediaFileUtils.copySafUriToTempWithDefaults(context, backend, uri, null, null, 12);
                        if (tempPath == null) {
                            result = MediaFileUtils.buildErrorJson("Failed to copy SAF file to temp");
                        } else {
                            File tempFile = new File(tempPath);
                            try {
                                JSONObject postRequest = new JSONObject();
                                postRequest.put("item_id", itemId);
                                postRequest.put("path", tempPath);
                                postRequest.put("uri", uriString);
                                String documentName = document.getName();
                                // The name is the document's display name, or the temp file's name
                                // when the provider gives none.
                                postRequest.put("name", documentName == null ? new File(tempPath).getName() : documentName);
                                String mimeType = DocumentQueries.queryStringColumn(document.context, document.uri, "mime_type");
                                // A directory MIME type is treated as unknown; the lookup then
                                // falls back to the content resolver and finally to "".
                                if ("vnd.android.document/directory".equals(mimeType)) {
                                    mimeType = null;
                                }
                                if (mimeType == null) {
                                    mimeType = context.getContentResolver().getType(uri);
                                    if (mimeType == null) {
                                        mimeType = "";
                                    }
                                }
                                postRequest.put("mime_type", mimeType);
                                postRequest.put("size", document.length());
                                postRequest.put("is_saf", true);
                                result = backend.postProcess(postRequest.toString(), value);
                                JSONObject response = new JSONObject(result);
                                // Only a successful response is followed up. Any other response is
                                // returned exactly as the backend produced it.
                                if (response.optBoolean("success", false)) {
                                    String newPath = response.optString("new_file_path", "");
                                    if (StringsKt.isBlank(newPath)) {
                                        // A blank new_file_path means the backend changed the temp
                                        // copy in place.
                                        newPath = tempPath;
                                    }
                                    File processedFile = new File(newPath);
                                    // A success response that names a missing file is turned into
                                    // a failure, keeping the backend's other fields.
                                    if (!processedFile.exists()) {
                                        response.put("success", false);
                                        response.put("error", "postProcess output not found");
                                        result = response.toString();
                                    } else {
                                        String processedName = processedFile.getName();
                                        if (processedName != null && !StringsKt.isBlank(processedName) && document.getName() != null
                                                && !Intrinsics.areEqual(document.getName(), processedName)) {
                                            try {
                                                document.rename(processedName);
                                                throw null;
                                            } catch (Exception e) {
                                            }
                                        }
                                        String absolutePath = processedFile.getAbsolutePath();
                                        // The processed file is copied back to the original URI.
                                        // If that fails, the response becomes a failure and the
                                        // document keeps its old content.
                                        if (!MediaFileUtils.copyFileToUri(context, uri, absolutePath)) {
                                            response.put("success", false);
                                            response.put("error", "failed to write postProcess output to SAF");
                                            result = response.toString();
                                        } else {
                                            try {
                                                // A separate output file is deleted here; the temp
                                                // copy itself is removed in the finally block.
                                                if (!newPath.equals(tempPath)) {
                                                    processedFile.delete();
                                                }
                                            } catch (Exception e) {
                                            }
                                            // Both path fields are rewritten to the document URI,
                                            // because the local files no longer exist once this
                                            // branch returns.
                                            response.put("new_file_path", uri.toString());
                                            response.put("file_path", uri.toString());
                                            result = response.toString();
                                        }
                                    }
                                }
                            } finally {
                                try {
                                    tempFile.delete();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        // For plain files the request gets the file name and is_saf false only
                        // when a path was given; the request is then sent on as it is.
                        if (!StringsKt.isBlank(path)) {
                            request.put("name", new File(path).getName());
                            request.put("is_saf", false);
                        }
                        BackendHost backend = activity.getBackendHost();
                        result = backend.postProcess(request.toString(), value);
                    }
                    return result;
                }
                case 10: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        BackendHost backend = activity.getBackendHost();
                        String path = firstArg;
                        String value = secondArg;
                        // Runs under withWriteAccess, not read access, because this task writes to
                        // the file at path.
                        result = (String) backend.withWriteAccess(DocumentQueries.singletonList(path), new ExtensionManagerTask(path, value, (byte) 3));
                    } catch (Exception e) {
                        Log.e("Welvanor", "writeM4AFreeformTags failed: " + e.getMessage(), e);
                        String message = e.getMessage();
                        result = DownloadLog.formatJsonError("{\"error\":", JSONObject.quote(message != null ? message : "unknown"), "}");
                    }
                    return result;
                }
                case 11: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String name = firstArg;
                    Object result = null;
                    // The sibling lookup runs only when isAudioUri accepts firstArg; otherwise the
                    // result is null.
                    if (AudioChecks.isAudioUri(name)) {
                        MainActivity activity = this.activity;
                        Uri uri = Uri.parse(secondArg);
                        try {
                            DocumentRef parent = MediaFileUtils.getSafParentDocument(activity, uri);
                            if (parent != null) {
                                // Looks up a document called firstArg in the parent of the
                                // document at secondArg.
                                DocumentRef sibling = DownloadWidgetHelpers.findDocumentByName(activity, parent, name);
                                if (sibling != null) {
                                    if (!sibling.exists()) {
                                        sibling = null;
                                    }
                                    if (sibling != null) {
                                        // The map holds the sibling's URI, size and last-modified
                                        // value. If the parent or sibling is missing, or the
                                        // sibling does not exist, the result stays null.
                                        KeyValue[] pairs = new KeyValue[3];
                                        pairs[0] = new KeyValue("uri", sibling.getUri().toString());
                                        pairs[1] = new KeyValue("size", sibling.length());
                                        pairs[2] = new KeyValue("modified", sibling.lastModified());
                                        result = MapFactory.mapOf(pairs);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Failures are only logged, and the caller gets null.
                            DownloadLog.logError("Sibling lookup failed: ", e.getMessage(), "Welvanor");
                        }
                    }
                    return result;
                }
                case 12: {
                    String extension = firstArg;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    Object result = null;
                    try {
                        // Only 1 to 8 lowercase letters or digits are accepted. Example: "lrc"
                        // passes, while "LRC" or "../x" return null without reading anything.
                        Pattern pattern = Pattern.compile("[a-z0-9]{1,8}");
                        if (pattern.matcher(extension).matches()) {
                            Uri uri = Uri.parse(secondArg);
                            result = MediaFileUtils.readSidecarText(activity, uri, extension);
                        }
                    } catch (Exception e) {
                    }
                    return result;
                }
                case 13: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result = "{\"success\":true}";
                    try {
                        Uri uri = Uri.parse(firstArg);
                        // Writes secondArg as an lrc sidecar next to the document at firstArg; a
                        // false return becomes a failure JSON.
                        if (!MediaFileUtils.writeSidecarFile(activity, uri, secondArg, "lrc")) {
                            result = "{\"success\":false,\"error\":\"Failed to write LRC sidecar\"}";
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        String escaped = null;
                        if (message != null) {
                            escaped = StringsKt.replace(message, "\"", "'", false);
                        }
                        result = "{\"success\":false,\"error\":\"" + escaped + "\"}";
                    }
                    return result;
                }
                default: {
                    String path = secondArg;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    // Success unless writeBackToUri returns false; an exception reaches the outer
                    // handler instead of becoming JSON.
                    String result = "{\"success\":true}";
                    try {
                        Uri uri = Uri.parse(firstArg);
                        if (!MediaFileUtils.copyFileToUri(activity, uri, path)) {
                            result = "{\"success\":false,\"error\":\"Failed to write back to SAF\"}";
                        }
                    } finally {
                        // The local file is deleted after the write-back in every case, including
                        // failure, so the caller cannot retry from it.
                        try {
                            new File(path).delete();
                        } catch (Exception e) {
                        }
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
