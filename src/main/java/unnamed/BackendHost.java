/*
 * Holds the native core for the whole app: the ExtensionManager, created once over the app's data
 * directory, and the environment it gives; runs the native data jobs and applies extension logins.
 * It also makes the native calls of the metadata, tag, cover, CUE and library-scan jobs, each the
 * native function of that name, with path grants for the files they touch; the library cover cache
 * folder's grant is kept in coverHandle.
 */
package unnamed;

import android.content.Context;

import com.welvanor.backend.RequestLease;
import java.io.File;
import java.io.IOException;

import com.welvanor.backend.DownloadProgressSubscription;
import com.welvanor.backend.ExtensionEnvironment;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.ExtensionManagerFactory;
import com.welvanor.backend.DownloadDirectoryScope;
import com.welvanor.backend.ExtensionManagerException;
import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.RustBuffer;
import com.welvanor.backend.RustBufferOps;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.jvm.functions.Function1;


import org.json.JSONObject;

public final class BackendHost {
    public static volatile BackendHost instance;
    public static volatile ExtensionManager extensionManager;

    public final Context context;

    public BackendHost(Context context) {
        this.context = context.getApplicationContext();
        synchronized (BackendHost.class) {
            if (extensionManager == null) {
                // No account and no lyrics service is configured at the start.
                extensionManager = ExtensionManagerFactory.create(this.context.getFilesDir().getPath(), "", "", "", "");
            }
            instance = this;
        }
    }

    /** A temp file in the cache folder, where the cache cleanup finds the ones left behind. */
    public File createTempFile(Context context, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, context.getCacheDir());
    }

    public ExtensionEnvironment getEnvironment() {
        return extensionManager.getEnvironment();
    }

    /** A subscription to the native download progress; waitDelta polls it. */
    public DownloadProgressSubscription newEventPoller() {
        return getEnvironment().getDownloadState().subscribeProgress();
    }

    /** Runs a native data job: the request as JSON, its bytes, and the token that may cancel it. */
    public String invokeJson(JSONObject request, byte[] bytes, RequestLease token) {
        return extensionManager.runNativeDataJob(request.toString(), bytes, token);
    }

    /** Hands an extension the session its login obtained, under the login's state. */
    public static void applyExtensionLogin(ExtensionEnvironment environment, String session, String state) {
        environment.setAuthCode(state, session);
    }

    /** The path with its links resolved (a /proc/self/fd/N path becomes the file's own path). */
    public static String resolvePath(String path) {
        if (path.isEmpty()) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    /** The library cover cache folder the native core writes to, and the grant that keeps it open. */
    public static DownloadDirectoryScope coverHandle;
    public static File coverDirectory;

    /** One native call on the manager's handle (0 for a top-level function) and a status. */
    public interface NativeFunction {
        Object call(long handle, Pointer status);
    }

    /**
     * Runs a native function of the ExtensionManager (the app's, unless one is given) the way its
     * bindings do: a call reference is held while it runs, a failed status throws the lifted
     * error; a text result is decoded.
     */
    public static Object callManager(NativeFunction function) {
        return callManager(extensionManager, function);
    }

    public static Object callManager(ExtensionManager manager, NativeFunction function) {
        AtomicLong counter = manager.callCount;
        long count;
        do {
            count = counter.get();
            if (count == 0L) {
                throw new IllegalStateException("ExtensionManager object has already been destroyed");
            }
        } while (!counter.compareAndSet(count, count + 1L));
        Object result;
        try {
            result = callNative(manager.uniffiCloneHandle(), function);
        } finally {
            if (counter.decrementAndGet() == 0L && manager.cleanable != null) {
                manager.cleanable.release();
            }
        }
        return result;
    }

    /** A top-level native function, or a method on a handle already cloned. */
    public static Object callNative(long handle, NativeFunction function) {
        Pointer status = RustCallHelper.allocateStatus();
        Object result = function.call(handle, status);
        if (status.getByte(0L) != 0) {
            NativeCall.checkCallStatus(ExtensionManagerException.ERROR_HANDLER, RustCallHelper.readStatus(status));
        }
        if (!(result instanceof RustBuffer.ByValue)) {
            return result;
        }
        RustBuffer.ByValue buffer = (RustBuffer.ByValue) result;
        try {
            byte[] bytes = new byte[(int) buffer.len];
            buffer.asByteBuffer().get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } finally {
            RustBufferOps.freeRustBuffer(buffer);
        }
    }

    private static RustBuffer.ByValue text(String value) {
        return FfiConverterString.INSTANCE.lower(value);
    }

    private static RustBuffer.ByValue noLease() {
        return OptionalHandleConverter.INSTANCE.lower(null);
    }

    /** Runs the task on the manager while the native core may read and write the given paths. */
    public Object withReadAccess(List paths, Function1 task) {
        try (DownloadDirectoryScope scope = getEnvironment().grantDownloadDirectories(paths)) {
            return task.invoke(extensionManager);
        }
    }

    public Object withWriteAccess(List paths, Function1 task) {
        return withReadAccess(paths, task);
    }

    public Object runWithPaths(List paths, Function1 task) {
        return withReadAccess(paths, task);
    }

    /** Grants the native core a folder (the cover cache folder) until the handle is closed. */
    public DownloadDirectoryScope openDirectory(String path) {
        return getEnvironment().grantDownloadDirectories(Collections.singletonList(path));
    }

    /** The native library scan's progress JSON. */
    public String libraryScanProgress() {
        return (String) callManager((handle, status) ->
                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_library_scan_progress(handle, status));
    }

    public String getStatusJson() {
        return libraryScanProgress();
    }

    /** The file's tags as JSON (read_file_metadata: the path and the file's display name). */
    public String readFileMetadata(String path, String fileName) {
        return (String) callNative(0L, (handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_read_file_metadata(
                text(resolvePath(path)), text(fileName), noLease(), status));
    }

    /** check_hires_authenticity on a file; its second argument is the caller's options text. */
    public String checkHiRes(String path, String options) {
        return (String) callNative(0L, (handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_check_hires_authenticity(
                text(resolvePath(path)), text(options), noLease(), status));
    }

    public String editMetadata(String path, String metadataJson) {
        return (String) callManager((handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_edit_file_metadata(
                handle, text(resolvePath(path)), text(metadataJson), noLease(), status));
    }

    public String ensureAc4Config(String path, String outputPath) {
        return (String) callManager((handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_ensure_ac4_config(
                handle, text(resolvePath(path)), text(outputPath), noLease(), status));
    }

    /** extract_cover_to_file; the native call takes no file name, so fileName is not passed on. */
    public void extractArtwork(String path, String outputPath, String fileName) {
        callManager((handle, status) -> {
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_extract_cover_to_file(
                    handle, text(resolvePath(path)), text(outputPath), noLease(), status);
            return null;
        });
    }

    public void writeEmbeddedArtwork(String path, String outputPath, String fileName) {
        extractArtwork(path, outputPath, fileName);
    }

    /** parse_cue_file_json: the sheet and the folder its audio file is looked up in. */
    public String readCueInfo(String cuePath, String audioDirectory) {
        return (String) callManager((handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json(
                handle, text(resolvePath(cuePath)), text(audioDirectory), noLease(), status));
    }

    /** run_post_processing on the request (a file and its details) with the metadata JSON; no timeout. */
    public String postProcess(String requestJson, String metadataJson) {
        return (String) callManager((handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_run_post_processing(
                handle, text(requestJson), text(metadataJson), 0L, status));
    }

    /** Re-enriches a file's tags from the request JSON. */
    public String writeMetadata(String requestJson) {
        return extensionManager.reenrichFile(requestJson);
    }

    /** read_audio_metadata for a plain file. */
    public String readMetadata(String path, String fileName, String mimeType) {
        return (String) new AudioMetadataTask(path, fileName, mimeType, (byte) 0).invoke(extensionManager);
    }

    /** Downloads a cover to outputPath, scaled to maxDimension (0: as it is). */
    public void saveCover(long maxDimension, String coverUrl, String outputPath) {
        callManager((handle, status) -> {
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_download_cover_to_file_sized(
                    handle, text(coverUrl), text(outputPath), maxDimension, noLease(), status);
            return null;
        });
    }

    /** write_ac4_metadata: the file, the metadata JSON and a cover image path. */
    public String writeAc4Metadata(String path, String metadataJson, String coverPath) {
        return (String) callManager((handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_write_ac4_metadata(
                handle, text(resolvePath(path)), text(metadataJson), text(coverPath), noLease(), status));
    }
}
