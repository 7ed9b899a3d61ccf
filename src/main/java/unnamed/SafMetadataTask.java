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
import kotlin.jvm.functions.Function2;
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
    /* Not built yet: issue 10 (the SAF library scan of kind 3).
    private final Object runSafScan(Object obj) {
        try {
            // The returned marker is not used; nothing in this body suspends.
            CoroutineSupport.getCOROUTINE_SUSPENDED();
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
            Map checkpoint = resumePath != null ? CoroutineUtils.readStateMap(resumePath.concat(".state")) : new LinkedHashMap<>();
            // The root listing fetched here is reused when the root comes off the queue, so the
            // root folder is listed only once.
            RootListing rootListing = ScanHelpers.resolveRoot(activity, treeUri);
            DocumentHandle rootDocument = (DocumentHandle) rootListing.root;
            List rootEntries = (List) rootListing.entries;
            // Progress and the cancel flag are reset before traversal so that a cancel left over
            // from an earlier run does not stop this one at the first awaitResume check.
            SafLibraryScanner.resetProgress(activity);
            SafLibraryScanner.cancelRequested = false;
            SafLibraryScanner.scanning = true;
            // All writes to the shared progress object happen under stateLock, and the same lock
            // is taken everywhere below.
            synchronized (SafLibraryScanner.stateLock) {
                ScanProgress progress = SafLibraryScanner.progress;
                progress.processed = checkpoint.size();
                progress.status = checkpoint.isEmpty() ? "Scanning folders..." : "Resuming scan...";
            }
            Set audioExtensions = SafLibraryScanner.AUDIO_EXTENSIONS;
            ArrayList<AudioEntry> audioEntries = new ArrayList<>();
            ArrayList<SafCueEntry> cueEntries = new ArrayList<>();
            // Folder URIs that have already been listed. It stops cycles and folders reachable by
            // two routes from being scanned twice.
            LinkedHashSet<String> visited = new LinkedHashSet<>();
            // Filled by recordListing with each folder's entries, so that resolveCueAudio can
            // later find a sheet's audio file without listing folders again.
            LinkedHashMap folderListings = new LinkedHashMap<>();
            BackendHost backend = activity.getBackend();
            // Resolves a per-folder entry once per folder during traversal. Later it copies folder
            // info onto every CUE track (applyFolderInfo) and is passed to the audio reader.
            StateHolder folderState = new StateHolder(activity, backend);
            WorkQueue workQueue = new WorkQueue();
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
                    SafLibraryScanner.cancelScan(activity, outputPath);
                    throw null;
                }
                KeyValue queued = (KeyValue) workQueue.removeFirst();
                DocumentHandle folder = (DocumentHandle) queued.key;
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
                if (Preconditions.areEqual(folder.getUri(), rootDocument.getUri())) {
                    listing = Result.constructor_impl(rootEntries);
                } else {
                    // The lister also receives the queue and the visited set.
                    listing = folderLister.listFolder(folder, workQueue, visited);
                }
                // A failed Result becomes null, which is counted as an error below; the
                // exception's message is used in the report.
                List entries = (List) (Result.isFailure_impl(listing) ? null : listing);
                if (entries == null) {
                    errors++;
                    synchronized (SafLibraryScanner.stateLock) {
                        SafLibraryScanner.progress.errorCount = errors;
                    }
                    Throwable error = Result.exceptionOrNull_impl(listing);
                    String message;
                    // Falls back to a fixed message when there is no exception or no message.
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "No directory listing";
                    }
                    activity.reportError(folderUri, "List folder", message);
                } else {
                    CueUtils.recordListing(folder, entries, folderListings);
                    // Computed once per folder and shared by every file entry found in it, through
                    // the CUE and audio records built below.
                    ListingEntry folderEntry = folderState.resolveFolderEntry(folder, relativePath, entries);
                    Iterator iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        ListingEntry entry = (ListingEntry) iterator.next();
                        // Checked per entry as well as per folder, so a very large folder can
                        // still be stopped part way through.
                        if (SafLibraryScanner.awaitResume(activity)) {
                            SafLibraryScanner.cancelScan(activity, outputPath);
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
                                String childPath = StringUtils.isBlank(relativePath) ? name : relativePath + "/" + name;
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
                                if (name == null || Preconditions.shouldSkipName(name)) {
                                    continue;
                                }
                                long stamp = entry.stamp;
                                // Takes the text after the last dot and lowercases it with the
                                // ROOT locale, so the result does not depend on the device
                                // language. Example: "Track.01.FLAC" gives "flac", and "README"
                                // (no dot) gives "", which matches neither branch.
                                String extension = StringUtils.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
                                if (extension.equals("cue")) {
                                    cueEntries.add(new SafCueEntry(entry.document, folder, name, stamp, folderEntry));
                                } else if (!StringUtils.isBlank(extension) && audioExtensions.contains("." + extension)) {
                                    audioEntries.add(new AudioEntry(entry.document, name, stamp, folderEntry));
                                }
                            }
                        } catch (Exception e) {
                            errors++;
                            synchronized (SafLibraryScanner.stateLock) {
                                SafLibraryScanner.progress.errorCount = errors;
                            }
                            String entryUri = entry.document.uri.toString();
                            String message = e.getMessage();
                            if (message == null) {
                                message = e.getClass().getSimpleName();
                            }
                            activity.reportError(entryUri, "Inspect entry", message);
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
                    ScanProgress progress = SafLibraryScanner.progress;
                    progress.total = total;
                    if (total > 0 && !checkpoint.isEmpty()) {
                        int done = checkpoint.size();
                        // The checkpoint may list more files than now exist. Example: 15 saved
                        // stamps against a total of 13 shows 13 processed and 100 percent instead
                        // of more than 100.
                        if (done > total) {
                            done = total;
                        }
                        progress.processed = done;
                        progress.percent = (double) done / total * 100.0;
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
                                ScanHelpers.closeSuppressed(randomAccessFile, e);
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
                    LinkedHashMap stateMap = CoroutineUtils.readStateMap(statePath);
                    File existingOutput = new File(outputFile.getAbsolutePath());
                    if (existingOutput.exists()) {
                        LinkedHashMap reconciled = new LinkedHashMap<>();
                        try {
                            FileIo.readLines(existingOutput, Charsets.UTF_8, new LineParser(reconciled, (byte) 2));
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
                            SafCueEntry cue = cueEntries.get(cueIndex);
                            cueIndex++;
                            DocumentHandle cueDocument = cue.document;
                            DocumentHandle cueFolder = cue.folder;
                            String cueUri = cueDocument.uri.toString();
                            long stamp = cue.stamp;
                            Long savedStamp = (Long) stateMap.get(cueUri);
                            // Unchanged means a stamp was saved for this sheet's URI and it equals
                            // the current stamp.
                            boolean unchanged = savedStamp != null && savedStamp.longValue() == stamp;
                            // Buffered records and stamps are flushed and both writers closed
                            // before cancelScan, so finished work is on disk when the scan stops.
                            if (SafLibraryScanner.awaitResume(activity)) {
                                SafLibraryScanner.flushBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                                outputWriter.close();
                                stateWriter.close();
                                SafLibraryScanner.cancelScan(activity, outputPath);
                                throw null;
                            }
                            String cueName = cue.name;
                            synchronized (SafLibraryScanner.stateLock) {
                                SafLibraryScanner.progress.setCurrentName(cueName);
                            }
                            String tempCue = null;
                            try {
                                try {
                                    // The sheet is read from a temp copy. A null result counts as
                                    // an error and one processed unit, then the loop moves to the
                                    // next sheet without updating progress.
                                    tempCue = MediaFileUtils.copyCueToTemp(activity, activity.getBackend(), cueDocument.uri, ".cue", cueName);
                                    if (tempCue == null) {
                                        errorCount.value++;
                                        activity.reportError(cueUri, "Read CUE", "Failed to copy CUE file");
                                        processed.value++;
                                        continue;
                                    }
                                    // Finds the sheet's audio file from the parsed sheet and the
                                    // listings cached during traversal, not by listing folders
                                    // again.
                                    DocumentHandle audio = CueUtils.resolveCueAudio(activity, cueFolder, cueName, CueUtils.readCueSheet(activity, tempCue), folderListings);
                                    if (audio == null) {
                                        activity.reportError(cueUri, "Resolve CUE audio", "No audio file found for " + cueName);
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
                                    JSONArray tracks = CueUtils.buildCueJson(activity, tempCue, audio, cueUri, cue.stamp, new EntryMapper(cueDocument, (byte) 9));
                                    int trackCount = tracks.length();
                                    for (int t = 0; t < trackCount; t++) {
                                        JSONObject track = tracks.getJSONObject(t);
                                        folderState.applyFolderInfo(track, cue.folderEntry);
                                        SafLibraryScanner.writeEntry(outputWriter, null, written, track);
                                    }
                                    // The sheet is checkpointed only after all its tracks are
                                    // written. A stop in the middle leaves no stamp, so the whole
                                    // sheet is redone on the next run.
                                    SafLibraryScanner.recordCheckpoint(stateWriter, stateMap, batchCount, checkpointCount, outputWriter, cueUri, cue.stamp);
                                } catch (Exception e) {
                                    errorCount.value++;
                                    String message = e.getMessage();
                                    if (message == null) {
                                        message = e.getClass().getSimpleName();
                                    }
                                    activity.reportError(cueUri, "Scan CUE", message);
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
                            SafLibraryScanner.updateProgress(processed, total, activity, errorCount);
                        }
                        // Audio files that still need their metadata read, handed in one list to
                        // processAudioEntries.
                        ArrayList pending = new ArrayList<>();
                        int audioCount = audioEntries.size();
                        int audioIndex = 0;
                        while (audioIndex < audioCount) {
                            AudioEntry audioEntry = audioEntries.get(audioIndex);
                            audioIndex++;
                            DocumentHandle document = audioEntry.document;
                            if (SafLibraryScanner.awaitResume(activity)) {
                                SafLibraryScanner.flushBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                                outputWriter.close();
                                stateWriter.close();
                                SafLibraryScanner.cancelScan(activity, outputPath);
                                throw null;
                            }
                            String audioUri = document.getUri().toString();
                            long stamp = audioEntry.stamp;
                            Long savedStamp = (Long) stateMap.get(audioUri);
                            // Unchanged files are skipped without a processed increment, since the
                            // starting count already covers them.
                            if (savedStamp != null && savedStamp.longValue() == stamp) {
                                continue;
                            }
                            if (cueAudioUris.contains(audioUri)) {
                                // Audio already covered by a CUE sheet is only checkpointed
                                SafLibraryScanner.recordCheckpoint(stateWriter, stateMap, batchCount, checkpointCount, outputWriter, audioUri, stamp);
                                // Example: with total 13, the seventh processed unit gives 7 / 13
                                // × 100 ≈ 53.8 percent.
                                double percent = (double) ++processed.value / total * 100.0;
                                synchronized (SafLibraryScanner.stateLock) {
                                    ScanProgress progress = SafLibraryScanner.progress;
                                    progress.processed = processed.value;
                                    progress.percent = percent;
                                }
                            } else {
                                pending.add(audioEntry);
                            }
                        }
                        ScanProgressCallback progressCallback = new ScanProgressCallback(activity, (byte) 2);
                        AudioEntryReader entryReader = new AudioEntryReader(activity, folderState, (byte) 0);
                        // Shares the error, processed, written and batch counters and both writers
                        // with the code above, so records and progress from the audio pass add to
                        // those from the CUE pass.
                        AudioResultWriter resultWriter = new AudioResultWriter(errorCount, activity, processed, outputWriter, null, written, stateWriter, stateMap, batchCount, checkpointCount, total);
                        // true means every pending file was handled. false means the scan was
                        // stopped and goes to the cancel path below.
                        if (ScanHelpers.processAudioEntries(pending, progressCallback, entryReader, resultWriter)) {
                            synchronized (SafLibraryScanner.stateLock) {
                                ScanProgress progress = SafLibraryScanner.progress;
                                progress.done = true;
                                progress.percent = 100.0;
                            }
                            SafLibraryScanner.flushBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                            outputWriter.close();
                            stateWriter.close();
                            // count reports all lines in the output, earlier runs included, and
                            // error_count includes per-sheet and per-file failures.
                            KeyValue[] pairs = new KeyValue[3];
                            pairs[0] = new KeyValue("path", outputPath);
                            Integer count = written.value;
                            pairs[1] = new KeyValue("count", count);
                            pairs[2] = KeyValueFactory.create("error_count", errorCount.value);
                            return MapFactory.of(pairs);
                        }
                        SafLibraryScanner.flushBatch(batchCount, outputWriter, stateWriter, checkpointCount);
                        outputWriter.close();
                        stateWriter.close();
                        SafLibraryScanner.cancelScan(activity, outputPath);
                        throw null;
                    } catch (Exception e) {
                        try {
                            SafLibraryScanner.flushBatch(batchCount, outputWriter, stateWriter, checkpointCount);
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
                    ScanProgress progress = SafLibraryScanner.progress;
                    progress.done = true;
                    progress.percent = 100.0;
                }
                Integer zero = 0;
                // When a checkpoint and the output both exist, an empty result is refused, so
                // previous scan data is not overwritten by an empty file.
                if (!checkpoint.isEmpty() && new File(outputPath).exists()) {
                    ScanErrors.fail("SAF scan returned no files while a resumable scan exists");
                    return null;
                }
                // A fresh scan with no files leaves an empty output and no state file, and reports
                // zero records and zero errors.
                FileIo.writeText(new File(outputPath), "", Charsets.UTF_8);
                try {
                    new File(outputPath.concat(".state")).delete();
                } catch (Exception e) {
                }
                return MapFactory.of(new KeyValue("path", outputPath), new KeyValue("count", zero), new KeyValue("error_count", zero));
            }
            // The failure message is built from the traversal error count and the two text
            // fragments.
            ScanErrors.fail(TextFormat.wrapNumber(errors, "SAF traversal failed for ", " entries"));
            return null;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged through sneakyThrow, so callers see the
            // original throwable.
            throw sneakyThrow(thrown);
        }
    }
    */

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
                /* Not built yet: issue 10 (metadata jobs and library scans, kinds 0 to 10).
                case 0: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    // Kinds 0 and 1 clear the shared scanning flag before they call the backend.
                    SafLibraryScanner.scanning = false;
                    MainActivity activity = this.activity;
                    BackendHost backend = activity.getBackend();
                    String path = firstArg;
                    String value = secondArg;
                    // The task runs inside withReadAccess for the single path, and its String
                    // result is passed through wrapResult.
                    return activity.wrapResult((String) backend.withReadAccess(DocumentQueries.singletonList(path), new ExtensionManagerTask(path, value, (byte) 2)));
                }
                case 1: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    SafLibraryScanner.scanning = false;
                    KeyValue[] pairs = new KeyValue[3];
                    BackendHost backend = activity.getBackend();
                    String path = firstArg;
                    String value = secondArg;
                    // The task is built with value and path in the opposite order from kind 0, and
                    // the "path" key below reports secondArg.
                    long count = ((Number) backend.withReadAccess(DocumentQueries.singletonList(path), new ExtensionManagerTask(value, path, (byte) 1))).longValue();
                    pairs[0] = new KeyValue("path", secondArg);
                    pairs[1] = new KeyValue("count", Long.valueOf(count));
                    // error_count is read from the backend's status JSON, not counted here.
                    int errorCount = new JSONObject(activity.getBackend().getStatusJson()).getInt("error_count");
                    pairs[2] = new KeyValue("error_count", Integer.valueOf(errorCount));
                    return MapFactory.of(pairs);
                }
                case 2: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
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
                    return SafLibraryScanner.runIncrementalScan(activity, treeUri, stamps, new IncrementalScanCallback((byte) 5));
                }
                case 3:
                    return runSafScan(obj);
                case 4: {
                    String value = secondArg;
                    String path = firstArg;
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Content URIs are read through the document provider; any other path goes
                        // to the backend's checkHiRes.
                        boolean isContentUri = path.startsWith("content://");
                        MainActivity activity = this.activity;
                        if (isContentUri) {
                            BackendHost backend = activity.getBackend();
                            Uri uri = Uri.parse(path);
                            JSONObject metadata = MediaFileUtils.readMetadata(activity, backend, uri, null, new BackendFileTask(backend, value, (byte) 1), 124);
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
                            result = activity.getBackend().checkHiRes(path, value);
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
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    try {
                        // Plain paths are edited in place by the backend.
                        if (!path.startsWith("content://")) {
                            return activity.getBackend().editMetadata(path, value);
                        }
                        Uri uri = Uri.parse(path);
                        BackendHost backend = activity.getBackend();
                        // SAF documents are edited through a temp copy; a null path means the copy
                        // failed and nothing was changed.
                        String tempPath = MediaFileUtils.copySafUriToTemp(activity, backend, uri, null, null, 12);
                        if (tempPath == null) {
                            return "{\"error\":\"Failed to copy SAF file to temp\"}";
                        }
                        try {
                            String result = activity.getBackend().editMetadata(tempPath, value);
                            JSONObject json = new JSONObject(result);
                            // For the ffmpeg method the temp copy is not deleted. Its path and the
                            // original URI are returned so that a later write-back can put it in
                            // place.
                            if (Preconditions.areEqual(json.optString("method", ""), "ffmpeg")) {
                                // The temp copy is handed back to the caller for the ffmpeg path
                                json.put("temp_path", tempPath);
                                json.put("saf_uri", path);
                                return json.toString();
                            }
                            // For other methods the edited copy goes back to the URI now, and the
                            // temp file is deleted whether or not the write-back worked.
                            if (MediaFileUtils.writeBackToUri(activity, uri, tempPath)) {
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
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Both arguments go to the backend unchanged; only exceptions are
                        // converted here.
                        result = activity.getBackend().ensureAc4Config(firstArg, secondArg);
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
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    // Success is assumed unless the write throws.
                    String result = "{\"success\":true}";
                    try {
                        boolean isContentUri = path.startsWith("content://");
                        MainActivity activity = this.activity;
                        if (isContentUri) {
                            BackendHost backend = activity.getBackend();
                            Uri uri = Uri.parse(path);
                            // Content URIs use the document-based writer; plain paths use the
                            // backend's writer with an empty third argument.
                            MediaFileUtils.writeEmbeddedArtwork(activity, backend, uri, value);
                        } else {
                            activity.getBackend().writeEmbeddedArtwork(path, value, "");
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        String escaped = null;
                        if (message != null) {
                            // The message is placed inside a hand-built JSON string literal, so
                            // double quotes become single quotes to keep the result parseable.
                            escaped = Replacer.replaceAll(message, "\"", "'");
                        }
                        result = DownloadLog.formatJsonError("{\"success\":false,\"error\":\"", escaped, "\"}");
                    }
                    return result;
                }
                case 8: {
                    String path = firstArg;
                    MainActivity activity = this.activity;
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        // Plain paths go straight to the backend with secondArg; content URIs are
                        // copied to a temp file with a .cue suffix first.
                        if (!path.startsWith("content://")) {
                            result = activity.getBackend().readCueInfo(path, secondArg);
                        } else {
                            Uri uri = Uri.parse(path);
                            BackendHost backend = activity.getBackend();
                            String tempCue = MediaFileUtils.copySafUriToTemp(activity, backend, uri, ".cue", null, 8);
                            if (tempCue == null) {
                                return "{\"error\":\"Failed to copy CUE file to temp\"}";
                            }
                            try {
                                String cueSheet = CueUtils.readCueSheet(activity, tempCue);
                                DocumentHandle audio = null;
                                // The audio file is searched for in the sheet's parent document
                                // using the sheet's name; if the name cannot be read, the empty
                                // string is used.
                                DocumentHandle parent = MediaFileUtils.getParentDocument(activity, uri);
                                if (parent != null) {
                                    String cueName;
                                    try {
                                        cueName = DocumentHandle.fromSingleUri(activity, uri).getName();
                                        if (cueName == null) {
                                            cueName = "";
                                        }
                                    } catch (Exception e) {
                                        cueName = "";
                                    }
                                    audio = CueAudioFinder.find(activity, parent, cueName, cueSheet);
                                }
                                // A resolved document that no longer exists counts as not found.
                                if (audio != null && audio.exists()) {
                                    BackendHost cueBackend = activity.getBackend();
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
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String requestJson = firstArg;
                    JSONObject request;
                    // A blank request is treated as an empty JSON object, so all fields below fall
                    // back to "".
                    if (!StringUtils.isBlank(requestJson)) {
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
                    if (!StringUtils.isBlank(uriString)) {
                        BackendHost backend = activity.getBackend();
                        String itemId = request.optString("item_id", "");
                        Uri uri = Uri.parse(uriString);
                        DocumentHandle document = DocumentHandle.fromSingleUri(activity, uri);
                        Context context = activity;
                        // The backend post-processes a temp copy; the temp file is deleted in the
                        // finally block whatever happens.
                        String tempPath = MediaFileUtils.copySafUriToTemp(context, backend, uri, null, null, 12);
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
                                String mimeType = DocumentQueries.queryString(document.context, document.uri, "mime_type");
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
                                    if (StringUtils.isBlank(newPath)) {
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
                                        if (processedName != null && !StringUtils.isBlank(processedName) && document.getName() != null
                                                && !Preconditions.areEqual(document.getName(), processedName)) {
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
                                        if (!MediaFileUtils.writeBackToUri(context, uri, absolutePath)) {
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
                        if (!StringUtils.isBlank(path)) {
                            request.put("name", new File(path).getName());
                            request.put("is_saf", false);
                        }
                        BackendHost backend = activity.getBackend();
                        result = backend.postProcess(request.toString(), value);
                    }
                    return result;
                }
                case 10: {
                    CoroutineSupport.getCOROUTINE_SUSPENDED();
                    ResultKt.throwOnFailure(obj);
                    String result;
                    try {
                        BackendHost backend = activity.getBackend();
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
                */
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
