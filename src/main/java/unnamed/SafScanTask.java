package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.welvanor.backend.Welvanor_mobileKt;
import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suspend lambda behind several MainActivity bridge calls; {@link #kind} selects the operation.
 */
public final class SafScanTask extends SuspendLambda implements SuspendFunction2 {
    /**
     * Selects the branch in invoke, create and invokeSuspend. create passes it on unchanged for 0
     * to 11 and turns any other value into 12, which invokeSuspend handles in its default branch.
     */
    public final byte kind;
    public final MainActivity activity;
    public final String sourceUri;
    /**
     * Its meaning depends on kind: the reported output file for kinds 1 and 3, a checkpoint JSON
     * object for kind 2, the local file to copy back and delete for the default branch, and an
     * extra argument handed to the backend or helper elsewhere.
     */
    public final String outputPath;

    /**
     * Takes activity before sourceUri, while the second constructor takes sourceUri first; both
     * set the same four fields. The arity 2 given to super matches invoke's scope and continuation
     * arguments.
     */
    public SafScanTask(MainActivity activity, String sourceUri, String outputPath, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.activity = activity;
        this.sourceUri = sourceUri;
        this.outputPath = outputPath;
    }

    /**
     * Walks a SAF folder tree, appends one JSON row per track to the output file and
     * resumes from the ".state" checkpoint file next to it.
     */
    private final Object scanSafTree(Object result) {
        // Any throwable from the body, checked or not, leaves through sneakyThrow unchanged.
        try {
            // The suspension marker is fetched but never compared, because nothing below suspends.
            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            // Rethrows a failure carried in the resume value before any file or progress state is
            // touched.
            ResultKt.throwOnFailure(result);
            MainActivity activity = this.activity;
            String treeUri = this.sourceUri;
            String outputPath = this.outputPath;
            String resumePath;
            // A resume needs both the output file and its .state sibling. If either one is
            // missing, checkpointAtStart is empty and progress starts from zero.
            if (new File(outputPath).exists()) {
                String statePath = outputPath.concat(".state");
                if (new File(statePath).exists()) {
                    resumePath = outputPath;
                } else {
                    resumePath = null;
                }
            } else {
                resumePath = null;
            }
            // This map only seeds the progress counters and the final empty-listing check. The
            // checkpoints that decide what to skip are loaded again further down, after the output
            // has been repaired.
            Map checkpointAtStart = resumePath != null ? StateFile.load(resumePath.concat(".state")) : new LinkedHashMap<>();
            // The root is listed once here. The traversal reuses rootChildren when it dequeues the
            // root instead of listing it a second time.
            ListingResult listing = SafListing.listTree(activity, treeUri);
            SafFile root = (SafFile) listing.root;
            List rootChildren = (List) listing.children;
            // Clears scanCancelled after the reset and before safScanActive is raised, so a cancel
            // flag left from an earlier run does not stop this one at its first check.
            ScanHelper.resetScan(activity);
            activity.scanCancelled = false;
            activity.safScanActive = true;
            // Progress fields are only written while scanLock is held. done starts at the number
            // of checkpointed files, so a resumed scan shows the work it already has.
            synchronized (activity.scanLock) {
                ScanProgress progress = activity.scanProgress;
                progress.done = checkpointAtStart.size();
                progress.status = checkpointAtStart.isEmpty() ? "Scanning folders..." : "Resuming scan...";
            }
            // The set holds extensions with a leading dot, which is why the lookup below prepends
            // one.
            Set audioExtensions = ScanHelper.AUDIO_EXTENSIONS;
            ArrayList audioEntries = new ArrayList<>();
            ArrayList cueEntries = new ArrayList<>();
            // visited holds folder uri strings and stops a folder from being listed twice.
            // folderIndex is filled per folder and read later when CUE sheets look up their audio.
            LinkedHashSet visited = new LinkedHashSet<>();
            LinkedHashMap folderIndex = new LinkedHashMap<>();
            // Breadth-first walk. Each queued pair holds a folder and its path relative to the
            // root, and that path is the empty string for the root itself.
            FolderQueue queue = new FolderQueue();
            queue.addLast(new KeyValue(root, ""));
            DirectoryLister lister = new DirectoryLister(activity, (byte) 3);
            // Counts failed listings and failed entries. Any nonzero value at the end fails the
            // whole scan before any output is written.
            int errorCount = 0;
            while (!queue.isEmpty()) {
                // Cancellation is checked once per folder here and once per entry inside the
                // folder loop, so a cancel takes effect without waiting for the folder to finish.
                if (ScanHelper.isCancelled(activity)) {
                    ScanHelper.abortScan(activity, outputPath);
                    throw null;
                }
                KeyValue next = (KeyValue) queue.removeFirst();
                SafFile folder = (SafFile) next.first;
                String relativePath = (String) next.second;
                Uri folderUriValue = folder.getUri();
                String folderUri = folderUriValue.toString();
                // add returns false for a uri seen before, so a folder queued twice is only listed
                // once.
                if (!visited.add(folderUri)) {
                    continue;
                }
                Uri currentUri = folder.getUri();
                Object childrenResult;
                // Only the root reuses the earlier listing. Other folders go through the lister,
                // which also gets the queue and the visited set.
                if (Intrinsics.areEqual(currentUri, root.getUri())) {
                    childrenResult = Result.constructor_impl(rootChildren);
                } else {
                    childrenResult = lister.listChildren(folder, queue, visited);
                }
                // Both a failed Result and a null success value become null here, and both take
                // the error branch.
                List children = (List) (Result.isFailure_impl(childrenResult) ? null : childrenResult);
                if (children == null) {
                    errorCount++;
                    synchronized (activity.scanLock) {
                        ScanProgress progress = activity.scanProgress;
                        progress.errors = errorCount;
                    }
                    Throwable error = Result.exceptionOrNull_impl(childrenResult);
                    String message;
                    // Uses a fixed message when the failure has no throwable or the throwable has
                    // no message.
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "No directory listing";
                    }
                    activity.reportScanError(folderUri, "List folder", message);
                } else {
                    // Indexes this folder before its entries are walked. Every listed folder is
                    // therefore in folderIndex by the time CUE sheets are resolved after
                    // traversal.
                    CueSupport.indexFolder(folder, children, folderIndex);
                    Iterator iterator = children.iterator();
                    while (iterator.hasNext()) {
                        ChildEntry entry = (ChildEntry) iterator.next();
                        if (ScanHelper.isCancelled(activity)) {
                            ScanHelper.abortScan(activity, outputPath);
                            throw null;
                        }
                        try {
                            boolean isDirectory = entry.isDirectory;
                            String name = entry.name;
                            // A child folder's relative path is built from its parent's path. For
                            // example, relativePath "Rock" and name "Album" give "Rock/Album",
                            // while at the root the bare name is used.
                            if (isDirectory) {
                                if (name == null) {
                                    continue;
                                }
                                if (!StringUtil.isBlank(relativePath)) {
                                    name = relativePath + "/" + name;
                                }
                                String childUri = entry.file.uri.toString();
                                // Skips an entry that points back at the folder being listed, and
                                // any folder already visited, before it is queued.
                                if (childUri.equals(folderUri)) {
                                    continue;
                                }
                                if (visited.contains(childUri)) {
                                    continue;
                                }
                                queue.addLast(new KeyValue(entry.file, name));
                            } else {
                                if (name == null) {
                                    continue;
                                }
                                // Files whose names JsonUtil marks as ignored are dropped before
                                // their extension is looked at.
                                if (JsonUtil.isIgnoredName(name)) {
                                    continue;
                                }
                                long lastModified = entry.lastModified;
                                // The extension is the text after the last dot, lowercased with
                                // Locale.ROOT, so "Track.FLAC" gives "flac". A name with no dot
                                // gives "" and is skipped by the blank check.
                                String extension = StringUtil.substringAfterLast(name, '.', "");
                                String lowerExtension = extension.toLowerCase(Locale.ROOT);
                                // A CUE sheet keeps its containing folder so its audio can be
                                // resolved against that folder later. Its own extension is tested
                                // first, so it is never treated as audio.
                                if (lowerExtension.equals("cue")) {
                                    cueEntries.add(new CueEntry(entry.file, folder, name, lastModified));
                                } else if (!StringUtil.isBlank(lowerExtension) && audioExtensions.contains("." + lowerExtension)) {
                                    audioEntries.add(new AudioEntry(entry.file, name, lastModified));
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one entry is counted, mirrored into progress and
                            // reported, and the rest of the folder is still walked.
                            errorCount++;
                            synchronized (activity.scanLock) {
                                ScanProgress progress = activity.scanProgress;
                                progress.errors = errorCount;
                            }
                            String entryUri = entry.file.uri.toString();
                            String message = e.getMessage();
                            if (message == null) {
                                message = e.getClass().getSimpleName();
                            }
                            activity.reportScanError(entryUri, "Inspect entry", message);
                        }
                    }
                }
            }
            // Goes on only when traversal had no errors at all. Otherwise execution falls through
            // to the failure at the end of the method.
            if (errorCount <= 0) {
                int audioCount = audioEntries.size();
                // total counts CUE sheets plus every audio file, including audio that a CUE sheet
                // will cover.
                int total = cueEntries.size() + audioCount;
                synchronized (activity.scanLock) {
                    ScanProgress progress = activity.scanProgress;
                    progress.total = total;
                    // On resume, done is clamped to total. For example, 120 checkpoints against
                    // 100 found files show 100 done and 100.0 percent, and 30 against 100 show
                    // 30.0 percent.
                    if (total > 0 && !checkpointAtStart.isEmpty()) {
                        int resumedCount = checkpointAtStart.size();
                        if (resumedCount > total) {
                            resumedCount = total;
                        }
                        progress.done = resumedCount;
                        progress.percent = (double) resumedCount / total * 100.0;
                    }
                }
                // With no CUE or audio files found, this block is skipped and the empty-result
                // path after it runs.
                if (!audioEntries.isEmpty() || !cueEntries.isEmpty()) {
                    String statePath = outputPath.concat(".state");
                    File outputFile = new File(outputPath);
                    File stateFile = new File(statePath);
                    // Creates the parent folders so the appending writers below can open the
                    // files.
                    File parentFile = outputFile.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // Output and checkpoint only make sense together; drop whichever is alone.
                    if (outputFile.exists() && !stateFile.exists()) {
                        try {
                            outputFile.delete();
                        } catch (Exception ignored) {
                        }
                    } else if (!outputFile.exists() && stateFile.exists()) {
                        try {
                            stateFile.delete();
                        } catch (Exception ignored) {
                        }
                    }
                    // The repair works on an absolute-path copy of the output file. It runs only
                    // when the output survived the pairing check above.
                    File repairTarget = new File(outputFile.getAbsolutePath());
                    if (repairTarget.exists()) {
                        try {
                            // Cut off a partial last row left behind by an interrupted scan.
                            RandomAccessFile randomAccessFile = new RandomAccessFile(repairTarget, "rw");
                            try {
                                // Walks back from the last byte to the nearest newline (byte 10)
                                // and truncates just after it. A file ending in a complete row
                                // followed by half a row keeps only the complete row, and a file
                                // with no newline at all is emptied.
                                long position = randomAccessFile.length() - 1L;
                                while (true) {
                                    if (position < 0L) {
                                        randomAccessFile.setLength(0L);
                                        break;
                                    }
                                    randomAccessFile.seek(position);
                                    if (randomAccessFile.readByte() == 10) {
                                        randomAccessFile.setLength(position + 1L);
                                        break;
                                    }
                                    position += -1L;
                                }
                            } catch (Throwable t) {
                                // Closes the file with the pending throwable attached. An
                                // exception then reaches the outer catch and is only logged.
                                try {
                                    throw t;
                                } finally {
                                    CloseableUtil.closeFinally(randomAccessFile, t);
                                }
                            }
                            // Closes the file on the normal path, after the truncation.
                            randomAccessFile.close();
                        } catch (Exception e) {
                            // A failed repair is only logged, and the scan carries on with the
                            // file as it is.
                            StringHelper.logWarning("SAF scan: failed repairing output: ", e.getMessage(), "Welvanor");
                        }
                    }
                    String outputAbsolutePath = outputFile.getAbsolutePath();
                    // Loads the stamps written to .state by earlier runs, keyed by file uri.
                    LinkedHashMap checkpoints = StateFile.load(statePath);
                    File existingOutput = new File(outputAbsolutePath);
                    reconcile: {
                        // When the output exists, the map rebuilt from its rows replaces what was
                        // loaded from .state. If reading the output fails, the loaded map is kept
                        // and only a warning is logged.
                        if (existingOutput.exists()) {
                            // Rebuild the checkpoint from the rows already written to the output.
                            LinkedHashMap reconciled = new LinkedHashMap<>();
                            try {
                                FileUtil.forEachLine(existingOutput, Encodings.UTF_8, new CheckpointMerger(reconciled, (byte) 2));
                            } catch (Exception e) {
                                StringHelper.logWarning("SAF scan: failed reconciling checkpoint: ", e.getMessage(), "Welvanor");
                                break reconcile;
                            }
                            checkpoints.clear();
                            checkpoints.putAll(reconciled);
                        }
                    }
                    // Both writers open their files in append mode, so earlier rows and
                    // checkpoints stay. The state writer is opened first and is closed last on the
                    // success path.
                    BufferedWriter stateWriter = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(new File(statePath), true), Encodings.UTF_8), 8192);
                    BufferedWriter outputWriter = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(new File(outputPath), true), Encodings.UTF_8), 8192);
                    IntRef rowCount = new IntRef();
                    File countedOutput = new File(outputPath);
                    int existingRows;
                    // Counts the rows already in the output so that the count returned at the end
                    // covers earlier runs too.
                    if (!countedOutput.exists()) {
                        existingRows = 0;
                    } else {
                        try {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(new FileInputStream(countedOutput), Encodings.UTF_8), 8192);
                            try {
                                Iterator lines = new OnceOnlySequence(new LineSequence(reader, (byte) 0)).iterator();
                                existingRows = 0;
                                while (lines.hasNext()) {
                                    // Blank lines are not counted, so a trailing empty line adds
                                    // nothing. The check throws if the counter wraps past the
                                    // largest int into a negative value.
                                    if (!StringUtil.isBlank((String) lines.next()) && ++existingRows < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            } catch (Throwable t) {
                                try {
                                    throw t;
                                } finally {
                                    CloseableUtil.closeFinally(reader, t);
                                }
                            }
                            reader.close();
                        } catch (Exception e) {
                            StringHelper.logWarning("SAF scan: failed counting existing rows: ", e.getMessage(), "Welvanor");
                            // If counting fails, the count restarts at zero and only a warning is
                            // logged.
                            existingRows = 0;
                        }
                    }
                    // New rows written through ScanHelper.writeRow and the result handler add to
                    // this shared counter.
                    rowCount.element = existingRows;
                    try {
                        IntRef doneCount = new IntRef();
                        int checkpointCount = checkpoints.size();
                        // done starts at the checkpoint count clamped to total, for example
                        // min(120, 100) = 100. Files skipped as unchanged were counted here, which
                        // is why the skip paths below add nothing to done.
                        doneCount.element = checkpointCount > total ? total : checkpointCount;
                        IntRef errors = new IntRef();
                        errors.element = errorCount;
                        // Collects the uri of every audio file that a CUE sheet resolves to, so
                        // the audio loop below can leave those files out of the per-file scan.
                        LinkedHashSet cueAudioUris = new LinkedHashSet<>();
                        int cueCount = cueEntries.size();
                        for (int cueIndex = 0; cueIndex < cueCount; cueIndex++) {
                            CueEntry cue = (CueEntry) cueEntries.get(cueIndex);
                            SafFile cueFile = cue.file;
                            SafFile cueFolder = cue.folder;
                            String cueUri = cueFile.uri.toString();
                            long cueStamp = cue.lastModified;
                            Long savedStamp = (Long) checkpoints.get(cueUri);
                            // A CUE sheet is unchanged only when its saved stamp equals its
                            // current lastModified. A missing entry or any other stamp makes it be
                            // read again.
                            boolean unchanged = savedStamp != null && savedStamp.longValue() == cueStamp;
                            // The output writer is closed before the scan is aborted, so rows
                            // already written reach the file.
                            if (ScanHelper.isCancelled(activity)) {
                                outputWriter.close();
                                ScanHelper.abortScan(activity, outputPath);
                                throw null;
                            }
                            String cueName = cue.name;
                            synchronized (activity.scanLock) {
                                ScanProgress progress = activity.scanProgress;
                                progress.setCurrentItem(cueName);
                            }
                            // Starts as null so that the finally block only deletes a temp copy
                            // that was actually made.
                            String tempPath = null;
                            try {
                                NativeBridge bridge = activity.getBackend();
                                tempPath = SafIo.copyToTemp(activity, bridge, cueFile.uri, ".cue", cueName);
                                // A failed copy counts as both an error and a done file. The
                                // continue skips the shared increment further down, so done still
                                // rises by exactly one.
                                if (tempPath == null) {
                                    errors.element++;
                                    activity.reportScanError(cueUri, "Read CUE", "Failed to copy CUE file");
                                    doneCount.element++;
                                    continue;
                                }
                                // Looks the sheet's audio up through folderIndex, which the
                                // traversal filled in, starting from the sheet's own folder.
                                SafFile audioFile = CueSupport.resolveAudioFile(activity, tempPath, cueFolder, cueName, folderIndex);
                                if (audioFile == null) {
                                    activity.reportScanError(cueUri, "Resolve CUE audio", "No audio file found for " + cueName);
                                    errors.element++;
                                    doneCount.element++;
                                    continue;
                                }
                                String audioUri = audioFile.getUri().toString();
                                // The audio uri is recorded before the unchanged check, so audio
                                // behind an unchanged sheet is still kept out of the audio loop.
                                cueAudioUris.add(audioUri);
                                // Checkpointed with the same stamp: its rows are already in the output.
                                if (unchanged) {
                                    continue;
                                }
                                // Reads the track list from the temp copy against the resolved
                                // audio file, passing the sheet's uri and stamp along.
                                JSONArray tracks = CueSupport.readTracks(activity, tempPath, audioFile, cueUri, cue.lastModified,
                                        new EntryAction(cueFile, (byte) 7));
                                int trackCount = tracks.length();
                                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                                    JSONObject track = tracks.getJSONObject(trackIndex);
                                    // Each track becomes one output row, and rowCount rises with
                                    // each row written.
                                    ScanHelper.writeRow(outputWriter, null, rowCount, track);
                                }
                                // Rows are flushed before the checkpoint for the sheet is written,
                                // so a checkpoint never refers to rows still held in the buffer.
                                outputWriter.flush();
                                ScanHelper.writeCheckpoint(stateWriter, checkpoints, cueUri, cue.lastModified);
                            } catch (Exception e) {
                                // A failure while reading one sheet is counted and reported, and
                                // the loop goes on to the next sheet.
                                errors.element++;
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getSimpleName();
                                }
                                activity.reportScanError(cueUri, "Scan CUE", message);
                            } finally {
                                // The finally block deletes the temp copy on every path, including
                                // the continue paths above.
                                if (tempPath != null) {
                                    try {
                                        new File(tempPath).delete();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Only sheets that went past the copy and resolve steps reach this
                            // increment and the progress report.
                            doneCount.element++;
                            ScanHelper.reportProgress(doneCount, total, activity, errors);
                        }
                        // Collects audio files that are neither unchanged nor covered by a CUE
                        // sheet. They are then handed to processAudioEntries together.
                        ArrayList pendingAudio = new ArrayList<>();
                        int audioEntryCount = audioEntries.size();
                        for (int audioIndex = 0; audioIndex < audioEntryCount; audioIndex++) {
                            AudioEntry audio = (AudioEntry) audioEntries.get(audioIndex);
                            SafFile audioFile = audio.file;
                            if (ScanHelper.isCancelled(activity)) {
                                outputWriter.close();
                                ScanHelper.abortScan(activity, outputPath);
                                throw null;
                            }
                            String audioUri = audioFile.uri.toString();
                            long lastModified = audio.lastModified;
                            Long savedStamp = (Long) checkpoints.get(audioUri);
                            // An audio file whose stamp matches its checkpoint is skipped
                            // outright, because it was already counted in the starting done value.
                            boolean unchanged = savedStamp != null && savedStamp.longValue() == lastModified;
                            if (unchanged) {
                                continue;
                            }
                            // Audio already covered by a CUE sheet is only checkpointed, not scanned again.
                            if (cueAudioUris.contains(audioUri)) {
                                // Audio covered by a sheet gets a checkpoint and a done step, with
                                // the percent computed as done / total × 100. For example, 41 of
                                // 50 gives 82.0, and total is above zero here because files were
                                // found.
                                ScanHelper.writeCheckpoint(stateWriter, checkpoints, audioUri, lastModified);
                                double percent = (double) ++doneCount.element / total * 100.0;
                                synchronized (activity.scanLock) {
                                    ScanProgress progress = activity.scanProgress;
                                    progress.done = doneCount.element;
                                    progress.percent = percent;
                                }
                            } else {
                                pendingAudio.add(audio);
                            }
                        }
                        // The result handler shares errors, doneCount, rowCount, both writers and
                        // the checkpoint map with the loops above, so its counts continue from
                        // where those loops stopped.
                        ScanErrorCallback errorCallback = new ScanErrorCallback(activity, (byte) 2);
                        ScanProgressCallback progressCallback = new ScanProgressCallback(activity, (byte) 0);
                        AudioResultHandler resultHandler = new AudioResultHandler(errors, activity, outputWriter, doneCount, null,
                                rowCount, stateWriter, checkpoints, total);
                        // A false return is handled like a cancel: the output writer is closed and
                        // the scan is aborted.
                        if (!SafListing.processAudioEntries(pendingAudio, errorCallback, progressCallback, resultHandler)) {
                            outputWriter.close();
                            ScanHelper.abortScan(activity, outputPath);
                            throw null;
                        }
                        // Marks progress finished at 100 percent before the writers are closed and
                        // the result is returned.
                        synchronized (activity.scanLock) {
                            ScanProgress progress = activity.scanProgress;
                            progress.finished = true;
                            progress.percent = 100.0;
                        }
                        // The output writer is closed before the state writer, keeping the order
                        // used while rows were written.
                        outputWriter.close();
                        stateWriter.close();
                        // count is the number of rows now in the output, both those from earlier
                        // runs and those added here. error_count includes the traversal errors,
                        // which are zero on this path.
                        return MapsUtil.mapOf(new KeyValue("path", outputPath), JsonUtil.pairOf("count", rowCount.element),
                                JsonUtil.pairOf("error_count", errors.element));
                    } catch (Exception e) {
                        // Closes both writers while ignoring any failure to close, then rethrows
                        // the caught exception.
                        try {
                            try {
                                outputWriter.close();
                            } catch (Exception ignored) {
                            }
                            stateWriter.close();
                        } catch (Exception ignored) {
                        }
                        throw e;
                    }
                }
                // Reached only when traversal had no errors and found no CUE or audio files.
                synchronized (activity.scanLock) {
                    ScanProgress progress = activity.scanProgress;
                    progress.finished = true;
                    progress.percent = 100.0;
                }
                Integer zero = 0;
                // An empty listing fails instead of wiping the earlier results when a resumable
                // output and its checkpoints exist.
                if (!checkpointAtStart.isEmpty() && new File(outputPath).exists()) {
                    Logger.fail("SAF scan returned no files while a resumable scan exists");
                    return null;
                }
                // Otherwise the output is made an empty file and the .state file is removed, and a
                // zero row and error count is returned.
                FileUtil.writeText(new File(outputPath), "", Encodings.UTF_8);
                try {
                    String statePath = outputPath.concat(".state");
                    new File(statePath).delete();
                } catch (Exception ignored) {
                }
                return MapsUtil.mapOf(new KeyValue("path", outputPath), new KeyValue("count", zero), new KeyValue("error_count", zero));
            }
            // Reached when at least one folder listing or entry failed during traversal. In that
            // case nothing is written to the output or state files.
            Logger.fail(StringJoin.wrap(errorCount, "SAF traversal failed for ", " entries"));
            return null;
        } catch (Throwable thrown) {
            // Every throwable from the scan reaches the caller unchanged, whether or not it is
            // checked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every kind takes the same route: create a fresh instance for the given continuation, then
     * run its body once with Unit. The scope is passed to create, which does not use it.
     */
    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        byte kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) continuationArg;
        switch (kind) {
            case 0:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SafScanTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Builds an instance with the same activity, sourceUri, outputPath and kind for the new
     * continuation. Kinds 4, 5, 7, 8, 9, 11 and the default use the sourceUri-first constructor,
     * and the default branch always yields kind 12.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        switch (kind) {
            case 0:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 0);
                }
            case 1:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 1);
                }
            case 2:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 2);
                }
            case 3:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 3);
                }
            case 4:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 4);
                }
            case 5:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 5);
                }
            case 6:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 6);
                }
            case 7:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 7);
                }
            case 8:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 8);
                }
            case 9:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 9);
                }
            case 10:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(activity, this.sourceUri, outputPath, continuation, (byte) 10);
                }
            case 11:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 11);
                }
            default:
                {
                    String outputPath = this.outputPath;
                    return new SafScanTask(this.sourceUri, activity, outputPath, continuation, (byte) 12);
                }
        }
    }

    /**
     * status starts as the success JSON, and only the failure paths of kinds 7, 11 and the default
     * replace it. unknownMessage stands in for a missing exception message in the error JSON of
     * kinds 5, 6, 8 and 10.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte kind = this.kind;
            String status = "{\"success\":true}";
            String unknownMessage = "unknown";
            switch (kind) {
                case 0:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        // Clears safScanActive before the backend call. The source goes to
                        // runWithAccess as a one-item list, and the returned string is turned into
                        // the result by buildScanResult.
                        this.activity.safScanActive = false;
                        MainActivity activity = this.activity;
                        NativeBridge bridge = activity.getBackend();
                        String source = this.sourceUri;
                        String outputPath = this.outputPath;
                        BackendBridge backend = (BackendBridge) bridge;
                        return activity.buildScanResult((String) backend.runWithAccess(ListUtil.listOf(source),
                                new BridgeAction(source, outputPath, (byte) 2)));
                    }
                case 1:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        this.activity.safScanActive = false;
                        KeyValue[] pairs = new KeyValue[3];
                        NativeBridge bridge = this.activity.getBackend();
                        String source = this.sourceUri;
                        String outputPath = this.outputPath;
                        BackendBridge backend = (BackendBridge) bridge;
                        // The backend result is read as a Number and widened to long. Here the
                        // action receives outputPath first and source second, the reverse of kind
                        // 0.
                        long count = ((Number) backend.runWithAccess(ListUtil.listOf(source),
                                new BridgeAction(outputPath, source, (byte) 1))).longValue();
                        pairs[0] = new KeyValue("path", this.outputPath);
                        pairs[1] = new KeyValue("count", Long.valueOf(count));
                        // error_count comes from the backend's scan status JSON. getInt throws if
                        // the key is missing, and that failure leaves through sneakyThrow.
                        int errorCount = new JSONObject(((BackendBridge) this.activity.getBackend()).getScanStatus()).getInt("error_count");
                        pairs[2] = new KeyValue("error_count", Integer.valueOf(errorCount));
                        return MapsUtil.mapOf(pairs);
                    }
                case 2:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        MainActivity activity = this.activity;
                        String source = this.sourceUri;
                        // In this kind outputPath carries a JSON object of checkpoint stamps
                        // rather than a path.
                        String checkpointJson = this.outputPath;
                        LinkedHashMap checkpoints = new LinkedHashMap<>();
                        try {
                            JSONObject object = new JSONObject(checkpointJson);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Each key maps to its value as a long, with 0 when the value is
                                // not numeric. For example, {"a":123} gives a=123. A malformed
                                // string leaves the map empty, so the scan runs as if nothing had
                                // been checkpointed.
                                checkpoints.put(key, object.optLong(key, 0L));
                            }
                        } catch (Exception ignored) {
                        }
                        return ScanHelper.scanWithCheckpoints(activity, source, checkpoints, new NoArgAction((byte) 2));
                    }
                case 3:
                    return scanSafTree(result);
                case 4:
                    {
                        String outputPath = this.outputPath;
                        String source = this.sourceUri;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        String response;
                        try {
                            // Content uris are read through SafIo with the hi-res check action.
                            // Plain paths go straight to the native checkHiresAuthenticity call.
                            boolean isContentUri = source.startsWith("content://");
                            MainActivity activity = this.activity;
                            if (isContentUri) {
                                NativeBridge bridge = activity.getBackend();
                                Uri uri = Uri.parse(source);
                                JSONObject info = SafIo.readAudioInfo(activity, bridge, uri, null, new HiresCheckAction(bridge, outputPath), 124);
                                JSONObject withPath;
                                if (info != null) {
                                    // file_path is added to the info JSON. When no info comes
                                    // back, an error JSON is returned instead.
                                    withPath = info.put("file_path", uri.toString());
                                } else {
                                    withPath = null;
                                }
                                if (withPath != null) {
                                    response = withPath.toString();
                                    if (response != null) {
                                        return response;
                                    }
                                }
                                response = SafIo.errorJson("Failed to read SAF audio file");
                            } else {
                                activity.getBackend();
                                response = Welvanor_mobileKt.checkHiresAuthenticity(source, outputPath, null);
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                            // Any exception in either path becomes an error JSON, using a fixed
                            // text when the exception has no message.
                            response = SafIo.errorJson(message == null ? "Hi-Res check failed" : message);
                        }
                        return response;
                    }
                case 5:
                    {
                        String outputPath = this.outputPath;
                        MainActivity activity = this.activity;
                        String source = this.sourceUri;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        try {
                            // Plain paths are edited in place by the backend. Content uris are
                            // copied to a temp file, edited there, and then copied back.
                            if (!source.startsWith("content://")) {
                                return ((BackendBridge) activity.getBackend()).editFileMetadata(source, outputPath);
                            }
                            Uri uri = Uri.parse(source);
                            NativeBridge bridge = activity.getBackend();
                            String tempPath = SafIo.copyToTempDefault(activity, bridge, uri, null, null, 12);
                            if (tempPath == null) {
                                return "{\"error\":\"Failed to copy SAF file to temp\"}";
                            }
                            String response;
                            boolean writtenBack;
                            try {
                                response = ((BackendBridge) activity.getBackend()).editFileMetadata(tempPath, outputPath);
                                JSONObject json = new JSONObject(response);
                                // When the edit reports the ffmpeg method, the response is
                                // returned without writing back or deleting the temp copy.
                                if (Intrinsics.areEqual(json.optString("method", ""), "ffmpeg")) {
                                    // The temp copy is kept and handed back together with the SAF uri.
                                    json.put("temp_path", tempPath);
                                    json.put("saf_uri", source);
                                    response = json.toString();
                                    return response;
                                }
                                // For any other method, the edited temp file is written back to
                                // the uri. The temp copy is then deleted whether or not the write
                                // succeeded.
                                writtenBack = SafIo.writeBack(activity, uri, tempPath);
                            } catch (Exception e) {
                                // Deletes the temp copy before the exception goes on to the outer
                                // catch, which logs it and returns an error JSON.
                                try {
                                    new File(tempPath).delete();
                                } catch (Exception ignored) {
                                }
                                throw e;
                            }
                            if (writtenBack) {
                                try {
                                    new File(tempPath).delete();
                                } catch (Exception ignored) {
                                }
                                return response;
                            }
                            try {
                                new File(tempPath).delete();
                            } catch (Exception ignored) {
                            }
                            return "{\"error\":\"Failed to write metadata back to SAF file\"}";
                        } catch (Exception e) {
                            Log.e("Welvanor", "editFileMetadata failed: " + e.getMessage(), e);
                            String message = e.getMessage();
                            // The message is quoted with JSONObject.quote, so quotes inside it
                            // stay valid in the returned JSON.
                            return StringHelper.concat("{\"error\":", JSONObject.quote(message != null ? message : unknownMessage), "}");
                        }
                    }
                case 6:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        String response;
                        try {
                            NativeBridge bridge = this.activity.getBackend();
                            String source = this.sourceUri;
                            String outputPath = this.outputPath;
                            BackendBridge backend = (BackendBridge) bridge;
                            // Both strings are converted with toNativeArg before the native call,
                            // and the third argument is null.
                            response = backend.getNative().ensureAc4Config(BackendBridge.toNativeArg(source),
                                    BackendBridge.toNativeArg(outputPath), null);
                        } catch (Exception e) {
                            Log.e("Welvanor", "ensureAC4Config failed: " + e.getMessage(), e);
                            String message = e.getMessage();
                            // Failures are logged and returned as an error JSON instead of being
                            // thrown.
                            response = StringHelper.concat("{\"error\":", JSONObject.quote(message != null ? message : unknownMessage), "}");
                        }
                        return response;
                    }
                case 7:
                    {
                        String outputPath = this.outputPath;
                        String source = this.sourceUri;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        try {
                            // Content uris are updated through SafIo. Plain paths go to the
                            // backend's updateFile with an empty third argument.
                            boolean isContentUri = source.startsWith("content://");
                            MainActivity activity = this.activity;
                            if (isContentUri) {
                                NativeBridge bridge = activity.getBackend();
                                Uri uri = Uri.parse(source);
                                SafIo.updateSafFile(activity, bridge, uri, outputPath);
                            } else {
                                ((BackendBridge) activity.getBackend()).updateFile(source, outputPath, "");
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                            // Double quotes in the message become single quotes because the
                            // message is placed inside a JSON string literal without escaping. For
                            // example, the message bad "tag" yields "error":"bad 'tag'".
                            status = StringHelper.concat("{\"success\":false,\"error\":\"",
                                    message != null ? StringReplacer.replace(message, "\"", "'") : null, "\"}");
                        }
                        return status;
                    }
                case 8:
                    {
                        String source = this.sourceUri;
                        MainActivity activity = this.activity;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        String cueFileName = "";
                        String response;
                        try {
                            // Plain paths go straight to the backend's CUE scan. Content uris go
                            // through a temp .cue copy and a lookup of the audio file next to the
                            // sheet.
                            if (!source.startsWith("content://")) {
                                NativeBridge bridge = activity.getBackend();
                                String outputPath = this.outputPath;
                                response = ((BackendBridge) bridge).scanCueSheet(source, outputPath);
                            } else {
                                Uri uri = Uri.parse(source);
                                NativeBridge bridge = activity.getBackend();
                                String tempPath = SafIo.copyToTempDefault(activity, bridge, uri, ".cue", null, 8);
                                if (tempPath == null) {
                                    return "{\"error\":\"Failed to copy CUE file to temp\"}";
                                }
                                try {
                                    // The sheet's file name defaults to "" when the uri gives no
                                    // name or lookup throws. The audio file is then resolved in
                                    // the sheet's parent folder.
                                    String audioName = CueSupport.readAudioFileName(activity, tempPath);
                                    SafFile cueFolder = SafIo.parentFolder(activity, uri);
                                    SafFile audioFile;
                                    if (cueFolder != null) {
                                        try {
                                            String name = SafFile.fromSingleUri(activity, uri).getName();
                                            if (name != null) {
                                                cueFileName = name;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        audioFile = StateFile.resolveCueAudio(activity, cueFolder, cueFileName, audioName);
                                    } else {
                                        audioFile = null;
                                    }
                                    if (audioFile != null && audioFile.exists()) {
                                        NativeBridge cueBridge = activity.getBackend();
                                        String audioUri = audioFile.getUri().toString();
                                        BackendBridge backend = (BackendBridge) cueBridge;
                                        // The canonical parent folder of the temp copy is the
                                        // single entry passed to runWithAccess, alongside the temp
                                        // file and the audio uri.
                                        File canonicalFile = new File(tempPath).getCanonicalFile();
                                        String cueResult = (String) backend.runWithAccess(ListUtil.listOf(canonicalFile.getParent()),
                                                new FileAction(canonicalFile, audioUri, (byte) 11));
                                        // cue_path is set to the content uri that was passed in,
                                        // not to the temp path that was parsed.
                                        response = new JSONObject(cueResult).put("cue_path", source).toString();
                                    } else {
                                        response = new JSONObject().put("error", "Audio file not found for CUE sheet")
                                                .toString();
                                    }
                                } catch (Throwable t) {
                                    try {
                                        // The temp copy is deleted on the exception path as well
                                        // as after success, and the throwable then goes on to the
                                        // outer catch.
                                        new File(tempPath).delete();
                                    } catch (Exception ignored) {
                                    }
                                    throw t;
                                }
                                try {
                                    new File(tempPath).delete();
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                            // Any exception, including one thrown by the backend, becomes an error
                            // JSON with the message quoted.
                            response = StringHelper.concat("{\"error\":", JSONObject.quote(message != null ? message : unknownMessage), "}");
                        }
                        return response;
                    }
                case 9:
                    {
                        String outputPath = this.outputPath;
                        MainActivity activity = this.activity;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        String request = this.sourceUri;
                        JSONObject object;
                        // A blank request is treated as an empty object. A non-blank one that is
                        // not valid JSON throws through sneakyThrow.
                        if (!StringUtil.isBlank(request)) {
                            object = new JSONObject(request);
                        } else {
                            object = new JSONObject();
                        }
                        String safUri = object.optString("uri", "");
                        String path = object.optString("path", "");
                        if (!safUri.startsWith("content://")) {
                            if (path.startsWith("content://")) {
                                safUri = path;
                            } else {
                                safUri = "";
                            }
                        }
                        String response;
                        if (!StringUtil.isBlank(safUri)) {
                            NativeBridge bridge = activity.getBackend();
                            String itemId = object.optString("item_id", "");
                            Uri uri = Uri.parse(safUri);
                            SafFile safFile = SafFile.fromSingleUri(activity, uri);
                            Context context = activity;
                            // The SAF file is copied to a temp path, and the backend
                            // post-processes that copy. It never reads the uri itself.
                            String tempPath = SafIo.copyToTempDefault(context, bridge, uri, null, null, 12);
                            if (tempPath == null) {
                                response = SafIo.errorJson("Failed to copy SAF file to temp");
                            } else {
                                File tempFile = new File(tempPath);
                                try {
                                    JSONObject info = new JSONObject();
                                    info.put("item_id", itemId);
                                    info.put("path", tempPath);
                                    info.put("uri", safUri);
                                    String name = safFile.getName();
                                    info.put("name", name == null ? new File(tempPath).getName() : name);
                                    String mimeType = ContentQuery.queryString(safFile.context, safFile.uri, "mime_type");
                                    // A directory mime type is treated as unknown. The content
                                    // resolver's type is tried next, and "" is used when both give
                                    // nothing.
                                    if ("vnd.android.document/directory".equals(mimeType)) {
                                        mimeType = null;
                                    }
                                    if (mimeType == null) {
                                        mimeType = context.getContentResolver().getType(uri);
                                        if (mimeType == null) {
                                            mimeType = "";
                                        }
                                    }
                                    info.put("mime_type", mimeType);
                                    info.put("size", safFile.length());
                                    info.put("is_saf", true);
                                    String infoJson = info.toString();
                                    response = bridge.postProcess(infoJson, outputPath);
                                    JSONObject processed = new JSONObject(response);
                                    // A response without success=true is returned to the caller as
                                    // the backend produced it.
                                    if (processed.optBoolean("success", false)) {
                                        String newFilePath = processed.optString("new_file_path", "");
                                        // A blank new_file_path means the backend changed the temp
                                        // copy in place.
                                        if (StringUtil.isBlank(newFilePath)) {
                                            newFilePath = tempPath;
                                        }
                                        File newFile = new File(newFilePath);
                                        // A missing output file turns the response into a failure
                                        // even though the backend reported success.
                                        if (!newFile.exists()) {
                                            processed.put("success", false);
                                            processed.put("error", "postProcess output not found");
                                            response = processed.toString();
                                        } else {
                                            String newName = newFile.getName();
                                            if (newName != null && !StringUtil.isBlank(newName) && safFile.getName() != null
                                                    && !Intrinsics.areEqual(safFile.getName(), newName)) {
                                                try {
                                                    safFile.renameTo(newName);
                                                    throw null;
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            String absolutePath = newFile.getAbsolutePath();
                                            // The post-processed file is copied back over the SAF
                                            // uri. A failed copy turns the response into a
                                            // failure.
                                            if (!SafIo.writeBack(context, uri, absolutePath)) {
                                                processed.put("success", false);
                                                processed.put("error", "failed to write postProcess output to SAF");
                                                response = processed.toString();
                                            } else {
                                                try {
                                                    // A separate output file is deleted after the
                                                    // write-back. The temp copy itself is removed in the
                                                    // finally block below.
                                                    if (!newFilePath.equals(tempPath)) {
                                                        newFile.delete();
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                                // Both path fields are set to the SAF uri, so the
                                                // caller never sees the temp paths.
                                                processed.put("new_file_path", uri.toString());
                                                processed.put("file_path", uri.toString());
                                                response = processed.toString();
                                            }
                                        }
                                    }
                                } finally {
                                    try {
                                        // The temp copy is deleted on every path, including
                                        // failures and exceptions.
                                        tempFile.delete();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        } else {
                            // Without a SAF uri, a non-blank path adds its file name and is_saf
                            // false, and the request is then passed to postProcess as is.
                            if (!StringUtil.isBlank(path)) {
                                object.put("name", new File(path).getName());
                                object.put("is_saf", false);
                            }
                            NativeBridge bridge = activity.getBackend();
                            String requestJson = object.toString();
                            response = bridge.postProcess(requestJson, outputPath);
                        }
                        return response;
                    }
                case 10:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        String response;
                        try {
                            NativeBridge bridge = this.activity.getBackend();
                            String source = this.sourceUri;
                            String outputPath = this.outputPath;
                            BackendBridge backend = (BackendBridge) bridge;
                            // Uses runWithWriteAccess rather than runWithAccess, with the source
                            // as the only entry.
                            response = (String) backend.runWithWriteAccess(ListUtil.listOf(source),
                                    new BridgeAction(source, outputPath, (byte) 3));
                        } catch (Exception e) {
                            Log.e("Welvanor", "writeM4AFreeformTags failed: " + e.getMessage(), e);
                            String message = e.getMessage();
                            response = StringHelper.concat("{\"error\":", JSONObject.quote(message != null ? message : unknownMessage), "}");
                        }
                        return response;
                    }
                case 11:
                    {
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        try {
                            // The LRC text in outputPath is written next to the file at the uri. A
                            // false return gives a fixed failure JSON.
                            Uri uri = Uri.parse(this.sourceUri);
                            MainActivity activity = this.activity;
                            if (!SafIo.writeLrcSidecar(activity, uri, this.outputPath)) {
                                status = "{\"success\":false,\"error\":\"Failed to write LRC sidecar\"}";
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                            // Quotes are swapped for single quotes here in the same way as in kind
                            // 7, because the message is placed raw into a JSON string.
                            status = StringHelper.concat("{\"success\":false,\"error\":\"",
                                    message != null ? StringReplacer.replace(message, "\"", "'") : null, "\"}");
                        }
                        return status;
                    }
                default:
                    {
                        // In this branch outputPath is a local file that is copied back over the
                        // uri.
                        String localPath = this.outputPath;
                        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        ResultKt.throwOnFailure(result);
                        try {
                            Uri uri = Uri.parse(this.sourceUri);
                            MainActivity activity = this.activity;
                            // A failed write-back gives a failure JSON. An exception is not caught
                            // here and leaves through sneakyThrow.
                            if (!SafIo.writeBack(activity, uri, localPath)) {
                                status = "{\"success\":false,\"error\":\"Failed to write back to SAF\"}";
                            }
                        } finally {
                            // The local file is deleted whether the write-back succeeded, failed
                            // or threw.
                            try {
                                new File(localPath).delete();
                            } catch (Exception ignored) {
                            }
                        }
                        return status;
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows any throwable from the chosen branch unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the same fields as the first constructor with sourceUri taken first. create uses this
     * form for kinds 4, 5, 7, 8, 9, 11 and 12.
     */
    public SafScanTask(String sourceUri, MainActivity activity, String outputPath, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.sourceUri = sourceUri;
        this.activity = activity;
        this.outputPath = outputPath;
    }

    /**
     * The cast to the type parameter T does nothing at runtime because of erasure, so the
     * throwable is thrown as is, even when checked. The RuntimeException return type only lets
     * callers write throw sneakyThrow(...) so the compiler sees that the path ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
