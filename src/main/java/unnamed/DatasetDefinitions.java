/*
 * Lambdas of the SAF scans: kind 2 reads a document's text (a CUE sheet); kind 3 tells whether
 * the scan should stop (SafLibraryScanner.shouldAbortScanning with the caller's signal, which
 * also waits while the scan is paused).
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class DatasetDefinitions implements Function0<Object> {
    public final MainActivity activity;
    public final Object target;
    public final byte kind;

    public DatasetDefinitions(MainActivity activity, Object target, byte kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            if (kind == 3) {
                return SafLibraryScanner.shouldAbortScanning(activity, (Function0) target);
            }
            try (InputStream input = activity.getContentResolver().openInputStream(((DocumentRef) target).uri)) {
                return input == null ? null : new String(ByteStreamsKt.readBytes(input), Charsets.UTF_8);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
