/*
 * Runs one of two suspend tasks chosen by kind. Kind 0 asks MainActivity's backend to save a cover
 * image and returns a JSON result string; kind 1 writes a long into the shared preferences
 * selected by the Pigeon options. create rebuilds an instance of the same kind bound to a new
 * continuation, f calls create and then invokeSuspend, and invokeSuspend does all the work without
 * reaching a suspension point.
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

/* Left out of the build: shared_preferences_android (not served).
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
*/

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * Suspend body shared by two tasks: saving a cover image (kind 0) and
 * writing a long value into shared preferences (kind 1).
 */
public final class SaveCoverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte kind;

    public final Object owner;

    public final Object extra;

    public final String key;

    public final long value;

    /**
     * Kind 0: key is the destination path, which may be replaced by a temp file, and source is
     * passed on to saveCover.
     */
    public SaveCoverCoroutine(String key, MainActivity mainActivity, String source, long value, Continuation continuation) {
        // Arity 2 matches the scope and continuation that f receives.
        super(2, continuation);
        this.kind = 0;
        this.key = key;
        this.owner = mainActivity;
        this.extra = source;
        this.value = value;
    }

    @Override
    public final Continuation create(Object scopeArg, Continuation continuation) {
        // Copies the captured fields into a fresh instance so each call gets its own continuation;
        // the default branch rebuilds kind 1 by putting extra and owner back into that
        // constructor's argument order.
        byte kind = this.kind;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                return new SaveCoverCoroutine(this.key, (MainActivity) owner, (String) extra, this.value, continuation);
            /* Left out of the build: shared_preferences_android (not served).
            default:
                return new SaveCoverCoroutine((DirectoryLister) extra, (SharedPreferencesPigeonOptions) owner, this.key, this.value, continuation);
            */
        }
        throw new IllegalStateException("No kind " + kind);
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int kind = this.kind;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (kind) {
            case 0:
                return ((SaveCoverCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SaveCoverCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte kind = this.kind;
        long value = this.value;
        String key = this.key;
        Object owner = this.owner;
        Object extra = this.extra;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Rethrows if the coroutine was resumed with a failure, before any work starts.
                ResultKt.throwOnFailure(result);
                File file = null;
                try {
                    // When the key is blank, a temp file named cover_*.jpg is created and
                    // its path becomes the key, so the success JSON always reports where the cover
                    // was written.
                    if (StringsKt.isBlank(key)) {
                        file = mainActivity.getBackendHost().createTempFile(mainActivity, "cover_", ".jpg");
                        key = file.getAbsolutePath();
                    }
                    mainActivity.getBackendHost().saveCover(value, (String) extra, key);
                    return new JSONObject().put("success", true).put("file_path", key).toString();
                } catch (Exception e) {
                    // Only a temp file created here is deleted on failure; a path supplied by the
                    // caller is left untouched.
                    if (file != null) {
                        file.delete();
                    }
                    // The message goes through QuoteEscaper.escape with a double quote and an
                    // apostrophe before being spliced between the hand-built JSON prefix and
                    // suffix; a null message is passed on as null.
                    String message = e.getMessage();
                    return DownloadLog.formatJsonError("{\"success\":false,\"error\":\"",
                            message != null ? StringsKt.replace(message, "\"", "'", false) : null, "\"}");
                }
            /* Left out of the build: shared_preferences_android (not served).
            default:
                CoroutineSupport.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                ((DirectoryLister) extra).getPreferences((SharedPreferencesPigeonOptions) owner).edit().putLong(key, value).apply();
                return Unit.INSTANCE;
            */
        }
        throw new IllegalStateException("No kind " + kind);
    }

    /**
     * Kind 1: directoryLister supplies the preferences for these options, and key with value form
     * the stored entry.
     */
    /* Left out of the build: shared_preferences_android (not served).
    public SaveCoverCoroutine(DirectoryLister directoryLister, SharedPreferencesPigeonOptions options, String key, long value, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.extra = directoryLister;
        this.owner = options;
        this.key = key;
        this.value = value;
    }
    */
}
