/*
 * Scans a storage-access-framework document tree incrementally against a map of previously seen
 * keys to last-modified times, and reports progress through a shared ScanState guarded by
 * stateLock. runSafIncrementalScan first walks folders breadth-first, sorting files into changed
 * audio, changed CUE sheets and unchanged CUE sheets, and records every key it sees in allPaths.
 * It then turns changed CUE sheets into track entries and resolves the audio referenced by
 * unchanged sheets, so those audio files are not read again as standalone tracks. The remaining
 * audio goes to a parallel worker whose results stream into a JSON result file. Other threads can
 * pause or cancel through the volatile flags, which the scan polls between steps, and can read a
 * snapshot of progress with getScanProgressJson at any time.
 */
package unnamed;

import android.content.Context;

import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 SAF 增量扫描和进度跟踪。
 */
public abstract class SafLibraryScanner {
    /**
     * Cleared at the start of every runSafIncrementalScan, so only a request made while a scan is
     * running takes effect; volatile so a write from another thread is seen by the scanning thread
     * without locking.
     */
    public static volatile boolean _cancelRequested;
    /**
     * While true, shouldAbortScanning and awaitResume hold the scanning thread in 100 ms sleeps
     * until it is cleared or cancellation is requested.
     */
    public static volatile boolean _paused;
    /**
     * Raised when runSafIncrementalScan begins its walk.
     */
    public static volatile boolean _scanning;
    // 扫描进度状态
    public static final Object stateLock = new Object();
    /**
     * reset replaces this whole object rather than clearing its fields, and every read or write of
     * it or its fields happens under stateLock, so a progress reader always sees one consistent
     * set of counters.
     */
    public static ScanState scanState = new ScanState();
    /**
     * Source of the MessageDigest that libraryKey resets before each use.
     */
    public static final ThreadLocalProvider DIGEST = new ThreadLocalProvider((byte) 8);
    /**
     * Lowercase hex digits indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Entries carry a leading dot and are lowercase; the scan lowercases the suffix with
     * Locale.ROOT and prepends a dot before testing, so a file named "Song.FLAC" matches ".flac".
     */
    public static final Set AUDIO_EXTENSIONS = SetsKt.setOf(new String[]{".flac", ".m4a", ".mp4", ".aac", ".mp3",
            ".opus", ".ogg", ".ac3", ".ec3", ".eac3", ".ac4", ".ape", ".wv", ".mpc", ".wav", ".aiff", ".aif", ".dsf", ".dff"});

    // 生成 "lib_" 加名称摘要十六进制形式的键
    public static final String libraryKey(MainActivity activity, String name) {
        // The digest instance is reused, so reset clears any input left from an earlier call that
        // would otherwise change the hash.
        MessageDigest digest = DIGEST.get();
        digest.reset();
        // Hashing the UTF-8 bytes keeps the key independent of the platform's default charset.
        byte[] hash = digest.digest(name.getBytes(Charsets.UTF_8));
        // Two hex characters per hash byte plus four for the prefix; for example, a 16-byte hash
        // gives a 36-character key.
        char[] chars = new char[(hash.length << 1) + 4];
        chars[0] = 'l';
        chars[1] = 'i';
        chars[2] = 'b';
        chars[3] = '_';
        for (int index = 0; index < hash.length; index++) {
            byte byteVal = hash[index];
            int pos = index << 1;
            // High nibble first, so the byte 0xA7 becomes 'a' then '7'; the 0xff mask stops a
            // negative byte from sign-extending before the shift.
            chars[pos + 4] = HEX_CHARS[(byteVal & 0xff) >>> 4];
            chars[pos + 5] = HEX_CHARS[byteVal & 0xf];
        }
        return new String(chars);
    }

    /**
     * Swaps in a fresh state under the lock, so a concurrent progress reader sees either the old
     * state or the new one, never a half-cleared mix.
     */
    public static final void reset(MainActivity activity) {
        synchronized (stateLock) {
            scanState = new ScanState();
        }
    }

    /**
     * Copies every field while holding the lock and builds the JSON after releasing it, which
     * keeps the lock held only briefly.
     */
    public static final String getScanProgressJson(MainActivity activity) throws JSONException {
        int total, scanned, errorCount;
        String currentFile;
        double progressPct;
        boolean complete;
        List failures;
        synchronized (stateLock) {
            ScanState state = scanState;
            total = state.total;
            scanned = state.scanned;
            currentFile = state.currentFile;
            errorCount = state.errorCount;
            progressPct = state.progressPct;
            complete = state.complete;
            failures = state.failures;
        }
        JSONObject json = new JSONObject();
        json.put("total_files", total);
        json.put("scanned_files", scanned);
        json.put("current_file", currentFile);
        json.put("error_count", errorCount);
        json.put("progress_pct", progressPct);
        json.put("is_complete", complete);
        // Failure details appear only once the scan is complete and at least one failure exists;
        // in every other case the "failures" key is absent.
        if (complete && !failures.isEmpty()) {
            ArrayList failArray = new ArrayList(CollectionsKt.collectionSizeOrDefault(failures, 10));
            for (KeyValue failure : (List<KeyValue>) failures) {
                failArray.add(new JSONObject()
                    .put("path", (String) failure.key)
                    .put("message", (String) failure.value));
            }
            json.put("failures", new JSONArray(failArray));
        }
        return json.toString();
    }

    /**
     * 暂停时每 100ms 轮询一次。如果扫描或调用方请求取消则返回 true。
     */
    public static final boolean shouldAbortScanning(MainActivity activity, Function0 cancelSignal)
            throws InterruptedException {
        // Loops only while paused, and each pass re-checks both cancel sources, so a cancel that
        // arrives during a pause ends the wait within about 100 ms.
        while (_paused && !_cancelRequested && !((Boolean) cancelSignal.invoke())) {
            Thread.sleep(100L);
        }
        // Checked again after the loop, so the method returns true when a cancel is pending even
        // without a pause, and false when the scan has simply resumed.
        return _cancelRequested || (Boolean) cancelSignal.invoke();
    }

    /**
     * Pause/resume/cancel 循环使用：等待恢复或检测取消。
     * 在暂停时每 100ms 轮询一次。如果扫描被取消则返回 true。
     */
    public static boolean awaitResume(MainActivity activity) throws InterruptedException {
        // Unlike shouldAbortScanning, this takes no caller signal and watches only the shared
        // cancel flag.
        while (_paused && !_cancelRequested) {
            Thread.sleep(100L);
        }
        return _cancelRequested;
    }

    /**
     * 标记扫描完成并抛出 CancellationException。
     */
    public static final void throwCancelled(MainActivity activity, String reason) {
        // Sets complete before throwing, so progress readers stop waiting even though no result is
        // returned.
        synchronized (stateLock) {
            scanState.complete = true;
        }
        throw new CancellationException("SAF library scan cancelled");
    }

    /**
     * Flushes both writers when at least one entry is pending; either writer may be null and is
     * then skipped.
     */
    public static final void flushPendingBatch(
            Counter entriesInBatch,
            BufferedWriter cacheWriter,
            BufferedWriter cacheUpdateWriter,
            Counter bytesInBatch) throws IOException {
        // Returns at once when nothing is pending, so calling it after every write costs little.
        if (entriesInBatch.value == 0) return;
        if (cacheWriter != null) cacheWriter.flush();
        if (cacheUpdateWriter != null) cacheUpdateWriter.flush();
        // Both counters are reset together, so the next batch in writeCacheEntry is measured from
        // zero.
        entriesInBatch.value = 0;
        bytesInBatch.value = 0;
    }

    /**
     * Writes one entry either as a line of the cache file or as an element of a JSON array on the
     * lister's writer.
     */
    public static final void writeFileEntry(
            BufferedWriter cacheWriter,
            DirectoryLister writer,
            Counter entriesInBatch,
            JSONObject entry) throws IOException {
        // With a cache writer, each entry is one JSON object per line. Without one, the first
        // entry opens the array with '[' and later entries get a ',' separator; the caller must
        // write the closing ']'.
        if (cacheWriter != null) {
            cacheWriter.write(entry.toString());
            cacheWriter.newLine();
        } else {
            Writer tmp2 = writer.writer;
            String sep = entriesInBatch.value == 0 ? "[" : ",";
            tmp2.write(sep);
            tmp2.write(entry.toString());
        }
        // The counter is incremented in both branches, so it also decides between '[' and ',' for
        // the next entry.
        entriesInBatch.value++;
    }

    /**
     * Appends a path and its time to the cache file, mirrors the pair into the map and flushes in
     * batches.
     */
    public static final void writeCacheEntry(
            BufferedWriter cacheWriter,
            LinkedHashMap emptyCache,
            Counter entriesInBatch,
            Counter bytesInBatch,
            BufferedWriter cacheUpdateWriter,
            String pathString,
            long lastModified) throws IOException {
        // A missing cache writer or a blank path is ignored, and then neither the map nor the
        // counters change.
        if (cacheWriter == null || StringsKt.isBlank(pathString)) return;
        String lastModStr = String.valueOf(lastModified);
        emptyCache.put(pathString, lastModified);

        cacheWriter.write(pathString);
        // Writes a tab (character code 9) between path and time, so each entry is one
        // tab-separated line.
        cacheWriter.write(9);
        cacheWriter.write(lastModStr);
        cacheWriter.newLine();
        entriesInBatch.value++;
        // Estimates the line's size as its characters plus one for the tab and one for the
        // newline; for the path "a/b.flac" and the time 1000 that is 8+1+4+1 = 14.
        bytesInBatch.value += pathString.length() + 1 + lastModStr.length() + 1;

        // A batch is flushed after 32 entries or about 16384 characters, whichever comes first.
        if (entriesInBatch.value >= 32 || bytesInBatch.value >= 16384) {
            flushPendingBatch(entriesInBatch, cacheUpdateWriter, cacheWriter, bytesInBatch);
        }
    }

    public static final void updateScanProgress(Counter scanned, int total, MainActivity activity, Counter errorCount) {
        // Computed before taking the lock; the caller must pass a positive total, because a zero
        // total gives NaN or infinity.
        double pct = (double) scanned.value / total * 100.0;
        synchronized (stateLock) {
            ScanState state = scanState;
            state.scanned = scanned.value;
            state.errorCount = errorCount.value;
            state.progressPct = pct;
        }
    }

    /**
     * Returns a JSON string when the scan is cancelled or finds nothing to process, and null if
     * any folder or entry failed during the walk. Otherwise it returns either the full result JSON
     * text or a one-entry map that points at the result file when the output is too large to
     * return inline.
     */
    public static final Object runSafIncrementalScan(MainActivity activity, String treeUri, LinkedHashMap existingFiles,
            Function0 cancelSignal) throws IOException, InterruptedException, JSONException {
        // The root is listed once, before the state is reset, and its direct children are reused
        // when the root comes off the queue, so it is not listed twice.
        RootListing treeResult = CloseUtil.listTree(activity, treeUri);
        DocumentRef treeRoot = treeResult.root;
        List rootChildren = (List) treeResult.children;
        // The state is reset before the flags are set, so a progress reader does not see the
        // previous scan's counters once this scan is running.
        reset(activity);
        _cancelRequested = false;
        _scanning = true;

        synchronized (stateLock) {
            scanState.currentFile = "Scanning folders...";
        }

        // 阶段 1：遍历子树
        List audioCandidates = new ArrayList();
        List cueCandidates = new ArrayList();
        List unchangedCueChecks = new ArrayList();
        // Collects every key treated as present: file URIs, the track keys of unchanged CUE sheets
        // and later the processed track paths. Any existingFiles key missing from this set is
        // reported as removed.
        LinkedHashSet allPaths = new LinkedHashSet();
        // Deduplicates folders by URI string, so a folder reached twice is listed only once.
        Set visitedDirs = new LinkedHashSet();
        // Filled with each listed folder's entries and passed to the CUE audio lookups that run
        // later.
        LinkedHashMap cueLibraryCache = new LinkedHashMap();
        BackendHost backend = activity.getBackendHost();
        StateHolder stateRestorer = new StateHolder(activity, backend);

        // 提取 existingFiles 键中的 CUE jsonKey 以进行懒加载匹配
        LinkedHashMap existingKeysByCuePath = new LinkedHashMap();
        // Keys that contain "#track" after their first character are grouped by the text before
        // the marker; for example, "x.cue#track2" goes under "x.cue". This lets a CUE file's URI
        // find its stored track keys.
        for (String k : (Set<String>) existingFiles.keySet()) {
            int marker = StringsKt.indexOf(k, "#track", 0, false);
            if (marker > 0) {
                String cuePath = k.substring(0, marker);
                List group = (List) existingKeysByCuePath.get(cuePath);
                if (group == null) {
                    group = new ArrayList();
                    existingKeysByCuePath.put(cuePath, group);
                }
                group.add(k);
            }
        }

        // 迭代遍历 — 逐个目录列出
        ArrayDeque dirQueue = new ArrayDeque();
        // Each queue item pairs a folder document with its path relative to the root; the root's
        // relative path is empty.
        dirQueue.addLast(new KeyValue(treeRoot, ""));
        DirectoryLister writer = new DirectoryLister((Context) activity);

        int errorCount = 0;
        // Breadth-first: subfolders are added at the tail and listed after every folder already in
        // the queue.
        while (!dirQueue.isEmpty()) {
            // A cancel during the walk reports zero totals, because counting has not finished yet.
            if (shouldAbortScanning(activity, cancelSignal)) {
                synchronized (stateLock) {
                    scanState.complete = true;
                }
                JSONObject cancelResult = new JSONObject();
                cancelResult.put("files", new JSONArray());
                cancelResult.put("removedUris", new JSONArray());
                cancelResult.put("skippedCount", 0);
                cancelResult.put("totalFiles", 0);
                cancelResult.put("cancelled", true);
                return cancelResult.toString();
            }

            KeyValue relDirPair = (KeyValue) dirQueue.removeFirst();
            DocumentRef dirDocFile = (DocumentRef) relDirPair.key;
            String relDirPath = (String) relDirPair.value;

            String dirUri = dirDocFile.getUri().toString();
            // add returns false for a URI already visited, and that folder is then skipped.
            if (!visitedDirs.add(dirUri)) continue;

            // 对于根目录，重用 listTree 结果中的直接子项。
            Object tryResult;
            if (Intrinsics.areEqual(dirDocFile.getUri(), treeRoot.getUri())) {
                tryResult = rootChildren;
            } else {
                tryResult = writer.listFolder(dirDocFile, dirQueue, visitedDirs);
            }
            // A failed Result becomes null. The failure is counted and recorded with its message,
            // or with a fixed text when there is none, and the walk goes on with the other
            // folders.
            List folderEntries = (List) (tryResult instanceof Result.Failure ? null : tryResult);
            if (folderEntries == null) {
                errorCount++;
                synchronized (stateLock) {
                    scanState.errorCount = errorCount;
                }
                Throwable failure = tryResult instanceof Result.Failure ? ((Result.Failure) tryResult).exception : null;
                String msg = failure != null ? failure.getMessage() : null;
                activity.recordFailure(dirUri, "List folder",
                    msg != null ? msg : "No directory listing");
                continue;
            }

            CueUtils.cacheFolderEntries(dirDocFile, folderEntries, cueLibraryCache);
            ListingEntry folderDir = stateRestorer.resolveFolderCover(dirDocFile, relDirPath, folderEntries);

            // Each entry checks for cancellation first, so a large folder can be stopped partway
            // through.
            for (ListingEntry entry : (List<ListingEntry>) folderEntries) {
                if (shouldAbortScanning(activity, cancelSignal)) {
                    synchronized (stateLock) {
                        scanState.complete = true;
                    }
                    JSONObject cancelResult = new JSONObject();
                    cancelResult.put("files", new JSONArray());
                    cancelResult.put("removedUris", new JSONArray());
                    cancelResult.put("skippedCount", 0);
                    cancelResult.put("totalFiles", 0);
                    cancelResult.put("cancelled", true);
                    return cancelResult.toString();
                }

                try {
                    // A directory is queued with a relative path of the current path, '/' and its
                    // name, unless its URI equals the current folder's or was already visited; a
                    // directory without a name is skipped.
                    if (entry.isDirectory) {
                        String entryRelPath = entry.name;
                        if (entryRelPath == null) continue;
                        if (!StringsKt.isBlank(relDirPath))
                            entryRelPath = relDirPath + "/" + entryRelPath;

                        String childUri = entry.document.uri.toString();
                        if (!childUri.equals(dirUri) && !visitedDirs.contains(childUri)) {
                            dirQueue.addLast(new KeyValue(entry.document, entryRelPath));
                        }
                        continue;
                    }

                    // 文件 — 处理扩展名
                    String entryDocUri = entry.document.uri.toString();
                    String entryName = entry.name;
                    // Partial files are skipped before they are recorded, so they are neither
                    // scanned nor kept out of the removed list.
                    if (entryName != null && MediaAudioUtils.isPartialFile(entryName)) continue;
                    // Every other file URI is recorded as present even when it turns out not to be
                    // audio.
                    allPaths.add(entryDocUri);
                    if (entryName == null) continue;
                    // Takes the text after the last dot, lowercased; a name without a dot gives an
                    // empty extension, which the audio check below rejects.
                    String ext = StringsKt.substringAfterLast(entryName, '.', "").toLowerCase(Locale.ROOT);

                    // A CUE sheet counts as unchanged only when the time stored under its first
                    // known track key equals its current time.
                    if (ext.equals("cue")) {
                        long entryLastModified = entry.lastModified;
                        List cuePathsWithKey = (List) existingKeysByCuePath.get(entryDocUri);
                        Long existingLastModified = null;
                        if (cuePathsWithKey != null) {
                            String firstTrackKey = (String) CollectionsKt.firstOrNull(cuePathsWithKey);
                            if (firstTrackKey != null) {
                                existingLastModified = (Long) existingFiles.get(firstTrackKey);
                            }
                        }
                        // The Long is unboxed for this comparison, so values are compared
                        // numerically rather than as object references.
                        if (existingLastModified != null && existingLastModified == entryLastModified) {
                            unchangedCueChecks.add(new CueCandidate(
                                entry.document, dirDocFile, entryName, entryLastModified, folderDir));
                            // Mark existing file paths as seen so they aren't deleted
                            for (String existingKey : (List<String>) cuePathsWithKey) {
                                // The stored track keys are kept as present, because an unchanged
                                // sheet produces no new entries that would add them.
                                allPaths.add(existingKey);
                            }
                        } else {
                            cueCandidates.add(new CueCandidate(
                                entry.document, dirDocFile, entryName, entryLastModified, folderDir));
                        }
                        continue;
                    }

                    if (StringsKt.isBlank(ext) || !AUDIO_EXTENSIONS.contains("." + ext)) continue;

                    Long existingLastModified = (Long) existingFiles.get(entryDocUri);
                    long entryLastModified = entry.lastModified;
                    // Audio with the same stored time is skipped; a new file, or any difference in
                    // time in either direction, makes it a candidate.
                    if (existingLastModified != null && existingLastModified == entryLastModified) continue;

                    audioCandidates.add(new AudioCandidate(
                        entry.document, entryName, entryLastModified, folderDir));
                } catch (Exception e) {
                    errorCount++;
                    synchronized (stateLock) {
                        scanState.errorCount = errorCount;
                    }
                    String errPathStr = entry.document.uri.toString();
                    String msg = e.getMessage();
                    activity.recordFailure(errPathStr, "Inspect entry",
                        msg != null ? msg : e.getClass().getSimpleName());
                }
            }
        }

        // 如果遍历中出现任何错误，中止而不清理。
        if (errorCount > 0) {
            ErrorReporter.illegalState("SAF traversal failed for " + errorCount + " entries");
            return null;
        }

        // This list is used only in the nothing-to-process result below; the full result builds
        // its list again after processing adds track paths.
        List removedUris = new ArrayList();
        for (var key : (Iterable) existingFiles.keySet()) {
            if (!allPaths.contains(key)) removedUris.add(key);
        }

        int total = allPaths.size();
        // The number of keys seen minus the number to be processed; for example, 120 keys with 15
        // audio and 5 CUE candidates gives 100. The result is held at zero or above.
        int skippedCount = total - audioCandidates.size() - cueCandidates.size();
        if (skippedCount < 0) skippedCount = 0;

        synchronized (stateLock) {
            scanState.total = total;
        }

        // With nothing to process, the state is filled in as finished at once and a complete
        // result is returned without creating an output file.
        if (audioCandidates.isEmpty() && cueCandidates.isEmpty()) {
            synchronized (stateLock) {
                ScanState state = scanState;
                state.complete = true;
                state.scanned = total;
                state.progressPct = 100.0;
            }
            JSONObject empty = new JSONObject();
            empty.put("files", new JSONArray());
            empty.put("removedUris", new JSONArray(removedUris));
            empty.put("skippedCount", skippedCount);
            empty.put("totalFiles", total);
            return empty.toString();
        }

        // 将所有结果流式写入 DirectoryLister
        DirectoryLister metadataWriter = new DirectoryLister(activity);
        metadataWriter.writer.write("{\"files\":[");
        // The result file starts with {"files":[ and is closed after processing; filesWritten
        // decides whether writeJsonEntry adds a comma before an entry.
        Counter filesWritten = new Counter();

        Counter processed = new Counter();
        Counter metaErrorCount = new Counter();
        // Metadata errors start from the walk's count, which is always zero here because any walk
        // error has already returned.
        metaErrorCount.value = errorCount;

        // Holds the URIs of audio files that CUE sheets point to, so step 4 does not scan those
        // files again as separate tracks.
        Set cueExtractedPaths = new LinkedHashSet();

        // 3a. CUE 处理 — 逐个写入条目
        int cueTotal = cueCandidates.size();
        for (int cueIndex = 0; cueIndex < cueTotal; ++cueIndex) {
            CueCandidate candidate = (CueCandidate) cueCandidates.get(cueIndex);
            var doc = candidate.doc;
            var parent = candidate.folder;
            String cueName = candidate.name;
            long lastModified = candidate.lastModified;
            ListingEntry entry = candidate.entry;
            // A cancel here discards the partial result file but still reports the skipped and
            // total counts.
            if (shouldAbortScanning(activity, cancelSignal)) {
                synchronized (stateLock) {
                    scanState.complete = true;
                }
                metadataWriter.discard();
                JSONObject cancelResult = new JSONObject();
                cancelResult.put("files", new JSONArray());
                cancelResult.put("removedUris", new JSONArray());
                cancelResult.put("skippedCount", skippedCount);
                cancelResult.put("totalFiles", total);
                cancelResult.put("cancelled", true);
                return cancelResult.toString();
            }

            synchronized (stateLock) {
                scanState.setCurrentFile(cueName);
            }

            String localCuePath = null;
            try {
                // The sheet is copied to a local temporary file for parsing; the finally block
                // deletes that copy whether parsing succeeds or fails.
                localCuePath = MediaFileUtils.copySafUriToTemp(
                    activity, activity.getBackendHost(), doc.uri, ".cue", cueName);
                if (localCuePath != null) {
                    DocumentRef cueSafUri = CueUtils.resolveAudioFile(
                        activity, parent, cueName,
                        CueUtils.readAudioReference(activity, localCuePath), cueLibraryCache);
                    if (cueSafUri == null) {
                        String filePath = doc.uri.toString();
                        String msg = "No audio file found for " + cueName;
                        activity.recordFailure(filePath, "Resolve CUE audio", msg);
                        metaErrorCount.value++;
                        processed.value++;
                        // continue skips the progress update at the end of the loop, but processed
                        // is still advanced, so the counts stay in step.
                        continue;
                    }
                    String cueAudioPath = cueSafUri.getUri().toString();
                    cueExtractedPaths.add(cueAudioPath);
                    var cp = doc.uri.toString();
                    long lm = lastModified;
                    JSONArray tracks = CueUtils.buildTrackEntries(
                        activity, localCuePath, cueSafUri, cp, lm,
                        () -> Long.valueOf(lm));
                    for (int trackIndex = 0; trackIndex < tracks.length(); ++trackIndex) {
                        JSONObject trackEntry = tracks.getJSONObject(trackIndex);
                        // Each track is written at once rather than buffered, and its filePath is
                        // added to allPaths, so stored keys that match the new tracks are not
                        // reported as removed.
                        stateRestorer.attachCover(trackEntry, entry);
                        writeJsonEntry(filesWritten, metadataWriter, trackEntry);
                        String trackPath = trackEntry.optString("filePath", "");
                        if (!StringsKt.isBlank(trackPath)) allPaths.add(trackPath);
                    }
                } else {
                    metaErrorCount.value++;
                    String msg = "Failed to copy CUE file";
                    String cuePath = doc.uri.toString();
                    activity.recordFailure(cuePath, "Read CUE", msg);
                    processed.value++;
                    continue;
                }
            } catch (Exception e) {
                // An exception counts as an error, then falls through to the shared progress
                // update after the finally block.
                metaErrorCount.value++;
                String cuePath = doc.uri.toString();
                String msg = e.getMessage();
                activity.recordFailure(cuePath, "Scan CUE",
                    msg != null ? msg : e.getClass().getSimpleName());
            } finally {
                if (localCuePath != null) {
                    try { new File(localCuePath).delete(); } catch (Exception ignored) {}
                }
            }
            processed.value++;
            // Progress counts from the skipped total, because unchanged files are treated as
            // already scanned.
            updateScanProgressWithTotal(skippedCount, processed, total, activity, metaErrorCount);
        }

        // 3b. 用音频路径填充 cueExtractedPaths
        int unchangedCranesize = unchangedCueChecks.size();
        // Unchanged sheets produce no entries and are read only to learn which audio file they
        // point to. They are read through a stream source instead of a temporary copy, with no
        // cancel check or progress update.
        for (int unchangedIndex = 0; unchangedIndex < unchangedCranesize; ++unchangedIndex) {
            CueCandidate unchanged = (CueCandidate) unchangedCueChecks.get(unchangedIndex);
            var doc = unchanged.doc;
            var parent = unchanged.folder;
            String cueName = unchanged.name;
            try {
                DatasetDefinitions cueSource = new DatasetDefinitions(activity, doc, (byte) 2);
                boolean retryable = MediaFileUtils.isMediaStoreUri(doc.uri);
                CueContent cueContent;
                try {
                    cueContent = CueUtils.parseCue(cueSource);
                } catch (SecurityException securityException) {
                    // 仅对可重试的 URI 再读取一次
                    if (!retryable) throw securityException;
                    cueContent = CueUtils.parseCue(cueSource);
                }
                // A sheet that cannot be parsed, or whose audio cannot be found, is passed over
                // without counting an error.
                if (cueContent == null) continue;
                DocumentRef audioRef = CueUtils.resolveAudioFile(
                    activity, parent, cueName, cueContent.audioFile, cueLibraryCache);
                if (audioRef == null) continue;
                cueExtractedPaths.add(audioRef.getUri().toString());
            } catch (Exception e) {
                // Failures are only logged, so the referenced audio file may then be scanned on
                // its own in step 4.
                DownloadLog.log("SAF incremental scan: failed to resolve audio for unchanged CUE: ", e.getMessage(), "Welvanor");
            }
        }

        // 4. 非 CUE 处理
        List filteredAudioCandidates = new ArrayList();
        int audioTotal = audioCandidates.size();
        for (int audioIndex = 0; audioIndex < audioTotal; ++audioIndex) {
            AudioCandidate candidate = (AudioCandidate) audioCandidates.get(audioIndex);
            if (shouldAbortScanning(activity, cancelSignal)) {
                return cancelledResult(activity, metadataWriter, skippedCount, total);
            }

            // Audio already covered by a CUE sheet counts as processed without being read.
            if (cueExtractedPaths.contains(candidate.doc.uri.toString())) {
                processed.value++;
                updateScanProgressWithTotal(skippedCount, processed, total, activity, metaErrorCount);
            } else {
                filteredAudioCandidates.add(candidate);
            }
        }

        // The candidates are handed to processInParallel, whose result handler shares the error,
        // path and progress counters and writes into the same result file; a false return is
        // treated as cancellation.
        if (!CloseUtil.processInParallel(
                filteredAudioCandidates,
                new DatasetDefinitions(activity, cancelSignal, (byte) 3),
                new LazyObject(activity, stateRestorer, (byte) 1),
                new AudioResultHandler(activity, metaErrorCount, allPaths, processed, filesWritten, metadataWriter,
                    skippedCount, total))) {
            return cancelledResult(activity, metadataWriter, skippedCount, total);
        }

        // 计算将被删除的路径
        List removedPaths = new ArrayList();
        // Computed again because CUE and audio processing may have added track paths to allPaths
        // since the first list was made.
        for (var key : (Iterable) existingFiles.keySet()) {
            if (!allPaths.contains(key)) removedPaths.add(key);
        }

        // scanned is left at the last value written by the progress updates; only complete and the
        // percentage are forced here.
        synchronized (stateLock) {
            ScanState state = scanState;
            state.complete = true;
            state.progressPct = 100.0;
        }

        metadataWriter.writer.write("],\"removedUris\":");
        String removedJson = new JSONArray(removedPaths).toString();
        metadataWriter.writer.write(removedJson);
        // Closes the object with the skipped count and total, as
        // ,"skippedCount":N,"totalFiles":T}.
        String tail = new StringBuilder(",\"skippedCount\":").append(skippedCount).append(",\"totalFiles\":").append(total).append("}").toString();
        metadataWriter.writer.write(tail);
        metadataWriter.writer.close();

        File outputFile = metadataWriter.outputFile;
        long outputLength = outputFile.length();
        MainActivity owner = metadataWriter.activity;
        Object fullResult;
        // Output smaller than the activity's inlineResultLimit is read back, deleted and returned
        // as text. Larger output stays on disk, and the caller receives a map from resultPathKey
        // to the file's absolute path.
        if (outputLength < owner.inlineResultLimit) {
            fullResult = FilesKt.readText(outputFile, Charsets.UTF_8);
            outputFile.delete();
        } else {
            fullResult = Collections.singletonMap(owner.resultPathKey, outputFile.getAbsolutePath());
        }
        return fullResult;
    }

    /**
     * 构造一个取消的 JSON 结果字符串。
     */
    public static final String cancelledResult(MainActivity activity, DirectoryLister writer, int skippedCount, int total)
            throws JSONException {
        // Marks the scan complete and discards the partial output file, so a cancelled scan
        // reports no files and no removals.
        synchronized (stateLock) {
            scanState.complete = true;
        }
        writer.discard();
        JSONObject cancelled = new JSONObject();
        cancelled.put("files", new JSONArray());
        cancelled.put("removedUris", new JSONArray());
        cancelled.put("skippedCount", skippedCount);
        cancelled.put("totalFiles", total);
        cancelled.put("cancelled", true);
        return cancelled.toString();
    }

    /**
     * A comma goes before every entry except the first, so the entries form a valid array between
     * the caller's '[' and ']'.
     */
    public static final void writeJsonEntry(Counter counter, DirectoryLister writer, JSONObject json) throws IOException {
        Writer tmp = writer.writer;
        if (counter.value > 0) {
            tmp.write(",");
        }
        tmp.write(json.toString());
        counter.value++;
    }

    /**
     * 辅助函数：使用共享文件计数状态报告进度。
     */
    public static final void updateScanProgressWithTotal(
            int totalKnown,
            Counter processed,
            int total,
            MainActivity activity,
            Counter errorCount) {
        // scanned is totalKnown plus processed; with 100 skipped, 7 processed and a total of 120,
        // progress is 107/120, about 89.2%. A total of zero reports 100%.
        int scanned = totalKnown + processed.value;
        double pct = 100.0;
        if (total > 0) {
            pct = 100.0 * ((double) scanned / total);
        }
        synchronized (stateLock) {
            ScanState state = scanState;
            state.scanned = scanned;
            state.errorCount = errorCount.value;
            state.progressPct = pct;
        }
    }
}
