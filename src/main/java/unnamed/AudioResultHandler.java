/*
 * The SAF scans' sink for each audio file's outcome. A failure is counted and recorded; metadata
 * is written as the scan's next entry. The incremental scan (the 8-argument form) writes into its
 * JSON result; the NDJSON scan (the 11-argument form) writes a line and checkpoints the file.
 * Either way the file counts as processed and the progress moves on.
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each outcome takes one of two write paths, chosen by whether allPaths is set. The 8-argument
 * constructor supplies allPaths. The 11-argument constructor passes null for it, so its outcomes
 * always take the writer path.
 */
public final class AudioResultHandler implements Function1<Object, Object> {
    public final MainActivity activity;
    public final Counter errorCount;
    public final Counter processed;
    public final Counter written;
    public final int total;
    // the incremental scan
    public final Set allPaths;
    public final DirectoryLister resultWriter;
    public final int skippedCount;
    // the NDJSON scan
    public final BufferedWriter outputWriter;
    public final BufferedWriter stateWriter;
    public final LinkedHashMap stateMap;
    public final Counter batchCount;
    public final Counter checkpointCount;

    public AudioResultHandler(MainActivity activity, Counter errorCount, Set allPaths, Counter processed, Counter written,
            DirectoryLister resultWriter, int skippedCount, int total) {
        // The NDJSON-only fields (the two writers, the state map and the batch and checkpoint
        // counters) are left null, which is why invoke must pick its branch by allPaths.
        this(activity, errorCount, allPaths, processed, written, resultWriter, skippedCount, total, null, null, null, null, null);
    }

    public AudioResultHandler(Counter errorCount, MainActivity activity, Counter processed, BufferedWriter outputWriter,
            DirectoryLister resultWriter, Counter written, BufferedWriter stateWriter, LinkedHashMap stateMap, Counter batchCount,
            Counter checkpointCount, int total) {
        // allPaths is null and skippedCount is 0 here, so invoke takes the writer branch and
        // reports progress without a skipped offset.
        this(activity, errorCount, null, processed, written, resultWriter, 0, total, outputWriter, stateWriter, stateMap, batchCount,
                checkpointCount);
    }

    private AudioResultHandler(MainActivity activity, Counter errorCount, Set allPaths, Counter processed, Counter written,
            DirectoryLister resultWriter, int skippedCount, int total, BufferedWriter outputWriter, BufferedWriter stateWriter,
            LinkedHashMap stateMap, Counter batchCount, Counter checkpointCount) {
        this.activity = activity;
        this.errorCount = errorCount;
        this.allPaths = allPaths;
        this.processed = processed;
        this.written = written;
        this.resultWriter = resultWriter;
        this.skippedCount = skippedCount;
        this.total = total;
        this.outputWriter = outputWriter;
        this.stateWriter = stateWriter;
        this.stateMap = stateMap;
        this.batchCount = batchCount;
        this.checkpointCount = checkpointCount;
    }

    @Override
    public Object invoke(Object value) {
        // Any value that is not a SafAudioScanOutcome fails here with a ClassCastException before
        // any counter moves.
        SafAudioScanOutcome outcome = (SafAudioScanOutcome) value;
        try {
            // A set error, or metadata that is absent, counts as a failure. The recorded reason is
            // the error text, or "No metadata" when there is no error but also no metadata.
            if (outcome.error != null || outcome.metadata == null) {
                errorCount.value++;
                activity.recordFailure(outcome.uri, "Read metadata", outcome.error != null ? outcome.error : "No metadata");
            } else if (allPaths != null) {
                SafLibraryScanner.writeJsonEntry(written, resultWriter, outcome.metadata);
                // The path falls back to the uri when the metadata has no filePath. Because
                // allPaths is a Set, a duplicate path is kept only once.
                allPaths.add(outcome.metadata.optString("filePath", outcome.uri));
            } else {
                SafLibraryScanner.writeFileEntry(outputWriter, resultWriter, written, outcome.metadata);
                // The cache entry is written after the file entry, with the file's uri and
                // lastModified. This way the checkpoint follows the line that the output writer
                // already holds.
                SafLibraryScanner.writeCacheEntry(stateWriter, stateMap, batchCount, checkpointCount, outputWriter, outcome.uri,
                        outcome.lastModified);
            }
        } catch (IOException e) {
            // invoke cannot declare checked exceptions, so I/O failures are rethrown unchecked.
            // When that happens, the processed count and the progress update below are skipped for
            // this outcome.
            throw new IllegalStateException(e.getMessage(), e);
        }
        // processed is counted for failures as well as successes. For example, 3 good files and 1
        // unreadable file bring it to 4.
        processed.value++;
        if (allPaths != null) {
            // The incremental form passes skippedCount along, so progress can include the files
            // that scan skipped as well as the ones processed.
            SafLibraryScanner.updateScanProgressWithTotal(skippedCount, processed, total, activity, errorCount);
        } else {
            SafLibraryScanner.updateScanProgress(processed, total, activity, errorCount);
        }
        return Unit.INSTANCE;
    }
}
