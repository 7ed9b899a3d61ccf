/*
 * Nine MainActivity operations packaged as one coroutine body and chosen by actionId. They clean
 * the cache, cancel, pause or resume a library scan, report scan progress, record an installation
 * marker, and toggle the library controller. As in the other lambdas here, invoke runs a fresh
 * instance from create with Unit, and no branch suspends. Each native scan call increments
 * ExtensionManager's callCounter with compare-and-set before the call and decrements it in a
 * finally block; whichever call brings the counter to zero runs the cleanable. Every throwable,
 * including checked ones, leaves invokeSuspend unchanged through rethrowUnchecked.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.welvanor.backend.CallErrorHandler;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;
import com.cyrodex.welvanor.MainActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;

public final class MainActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 is cache cleanup, 1 cancel scan, 2 progress, 3 pause, 4 resume, 5 install marker, 6
     * deactivate, 7 activate, and anything else progress with raw text.
     */
    public final byte actionId;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, Continuation continuation, byte actionId) {
        super(2, continuation);
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        byte actionId = this.actionId;
        CoroutineScope taskScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (actionId) {
            case 0:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MainActivityTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte actionId = this.actionId;
        MainActivity mainActivity = this.activity;
        switch (actionId) {
            case 0:
                return new MainActivityTask(mainActivity, continuation, (byte) 0);
            case 1:
                return new MainActivityTask(mainActivity, continuation, (byte) 1);
            case 2:
                return new MainActivityTask(mainActivity, continuation, (byte) 2);
            case 3:
                return new MainActivityTask(mainActivity, continuation, (byte) 3);
            case 4:
                return new MainActivityTask(mainActivity, continuation, (byte) 4);
            case 5:
                return new MainActivityTask(mainActivity, continuation, (byte) 5);
            case 6:
                return new MainActivityTask(mainActivity, continuation, (byte) 6);
            case 7:
                return new MainActivityTask(mainActivity, continuation, (byte) 7);
            default:
                // Ids above 7 are normalized to 8, which reaches the default branch of
                // invokeSuspend.
                return new MainActivityTask(mainActivity, continuation, (byte) 8);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // One try covers every branch so that checked exceptions can escape without a throws
        // clause.
        try {
            byte actionId = this.actionId;
            // Ignored, since no branch ever suspends.
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (actionId) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    // Removes bridge and scan temp files in the cache that are older than one hour.
                    try {
                        // For example, with now at 10,000,000 ms the cutoff is 6,400,000, so only
                        // files last modified before that instant are candidates.
                        long currentTimeMillis = System.currentTimeMillis() - 3600000;
                        File[] listFiles = this.activity.getCacheDir().listFiles();
                        // listFiles returns null when the directory cannot be listed, and then
                        // nothing is deleted.
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                if (file.isFile() && file.lastModified() < currentTimeMillis) {
                                    String name = file.getName();
                                    name.getClass();
                                    // The nested checks reach continue only when none of the four
                                    // prefixes match. A match on any prefix falls through to
                                    // delete, so "saf_a.tmp" is removed while "other.tmp" is kept.
                                    if (!name.startsWith("bridge_json_")) {
                                        String name2 = file.getName();
                                        name2.getClass();
                                        if (!name2.startsWith("saf_")) {
                                            String name3 = file.getName();
                                            name3.getClass();
                                            if (!name3.startsWith("native_saf_")) {
                                                String name4 = file.getName();
                                                name4.getClass();
                                                if (!name4.startsWith("ms_")) {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    // The result of delete is ignored. A file that cannot be
                                    // deleted is simply left in place.
                                    file.delete();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    return Unit.INSTANCE;
                case 1: {
                    ResultKt.throwOnFailure(result);
                    // The scanner's static flags change before the native call, so the cancel
                    // takes effect on the SAF scanner even when no ExtensionManager exists.
                    SafLibraryScanner._cancelRequested = true;
                    SafLibraryScanner._paused = false;
                    ExtensionManager manager;
                    // The static manager reference is read while holding the backend host's
                    // monitor.
                    synchronized (this.activity.getBackendHost()) {
                        manager = BackendHost.extensionManager;
                    }
                    if (manager != null) {
                        CleanerHandle cleanable = manager.cleanable;
                        AtomicLong callCounter = manager.callCount;
                        long count;
                        // Retries whenever another thread changes the counter between get and
                        // compareAndSet. Zero means the manager was destroyed, and Long.MAX_VALUE
                        // would overflow on increment. In both cases StateChecks.fail is called
                        // and no native call is made.
                        do {
                            count = callCounter.get();
                            if (count == 0L) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" object has already been destroyed"));
                                return null;
                            }
                            if (count == Long.MAX_VALUE) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" call counter would overflow"));
                                return null;
                            }
                        } while (!callCounter.compareAndSet(count, count + 1L));
                        try {
                            // The pointer is cloned only while the incremented counter is held, so
                            // the manager cannot be cleaned during the call.
                            long handle = manager.uniffiCloneHandle();
                            CallErrorHandler handler = CallErrorHandler.INSTANCE;
                            Pointer status = RustCallHelper.allocateStatus();
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_cancel_library_scan(handle,
                                    status);
                            // A nonzero first status byte marks a failed native call.
                            if (status.getByte(0L) != 0) {
                                // raise always throws for a failed call status
                                NativeCall.checkCallStatus(handler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            // Runs even when raise throws. For example, a counter of 2 drops to 1
                            // and nothing happens, but a counter of 1 drops to 0 and the cleanable
                            // runs.
                            if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                                cleanable.release();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    ResultKt.throwOnFailure(result);
                    String progress;
                    // Progress comes from the SAF scanner while it is scanning, otherwise from the
                    // backend. Either way the JSON text is parsed before it is returned.
                    if (SafLibraryScanner._scanning) {
                        progress = SafLibraryScanner.getScanProgressJson(this.activity);
                    } else {
                        progress = this.activity.getBackendHost().libraryScanProgress();
                    }
                    return MainActivity.parseJson(progress);
                }
                case 3: {
                    ResultKt.throwOnFailure(result);
                    // Pausing sets only the paused flag and leaves cancelRequested untouched. It
                    // then uses the same counter-guarded native call pattern.
                    SafLibraryScanner._paused = true;
                    ExtensionManager manager;
                    synchronized (this.activity.getBackendHost()) {
                        manager = BackendHost.extensionManager;
                    }
                    if (manager != null) {
                        CleanerHandle cleanable = manager.cleanable;
                        AtomicLong callCounter = manager.callCount;
                        long count;
                        do {
                            count = callCounter.get();
                            if (count == 0L) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" object has already been destroyed"));
                                return null;
                            }
                            if (count == Long.MAX_VALUE) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" call counter would overflow"));
                                return null;
                            }
                        } while (!callCounter.compareAndSet(count, count + 1L));
                        try {
                            long handle = manager.uniffiCloneHandle();
                            CallErrorHandler handler = CallErrorHandler.INSTANCE;
                            Pointer status = RustCallHelper.allocateStatus();
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_pause_library_scan(handle,
                                    status);
                            if (status.getByte(0L) != 0) {
                                // raise always throws for a failed call status
                                NativeCall.checkCallStatus(handler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                                cleanable.release();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    ResultKt.throwOnFailure(result);
                    // Resuming clears paused before asking the native side to resume.
                    SafLibraryScanner._paused = false;
                    ExtensionManager manager;
                    synchronized (this.activity.getBackendHost()) {
                        manager = BackendHost.extensionManager;
                    }
                    if (manager != null) {
                        CleanerHandle cleanable = manager.cleanable;
                        AtomicLong callCounter = manager.callCount;
                        long count;
                        do {
                            count = callCounter.get();
                            if (count == 0L) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" object has already been destroyed"));
                                return null;
                            }
                            if (count == Long.MAX_VALUE) {
                                ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                        .concat(" call counter would overflow"));
                                return null;
                            }
                        } while (!callCounter.compareAndSet(count, count + 1L));
                        try {
                            long handle = manager.uniffiCloneHandle();
                            CallErrorHandler handler = CallErrorHandler.INSTANCE;
                            Pointer status = RustCallHelper.allocateStatus();
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_resume_library_scan(handle,
                                    status);
                            if (status.getByte(0L) != 0) {
                                // raise always throws for a failed call status
                                NativeCall.checkCallStatus(handler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                                cleanable.release();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultKt.throwOnFailure(result);
                    Context context = this.activity;
                    context.getClass();
                    // The marker's existence is read before any write, so marker_existed reports
                    // the state at the time of the call.
                    File marker = new File(context.getNoBackupFilesDir(), "installation_state_v1");
                    boolean isFile = marker.isFile();
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Math.abs accepts either order of the two times. For example, 4,000 ms apart
                    // counts as fresh, and 60,000 ms apart does not.
                    boolean freshInstall = Math.abs(packageInfo.lastUpdateTime - packageInfo.firstInstallTime) <= 10000;
                    // Stays true when the marker already existed, even though nothing is written
                    // in that case.
                    boolean markerCreated = true;
                    if (!isFile) {
                        try {
                            File parentFile = marker.getParentFile();
                            if (parentFile != null) {
                                // The result of mkdirs is ignored. If the directory is still
                                // missing, the write fails and is handled by the catch below.
                                parentFile.mkdirs();
                            }
                            // The marker holds the creation time and a fixed version_code line.
                            FilesKt.writeText(marker, "created_at=" + System.currentTimeMillis() + "\nversion_code=181\n", Charsets.UTF_8);
                        } catch (Exception e) {
                            // A write failure is logged and reported as marker_created false
                            // instead of being thrown.
                            DownloadLog.log("Failed to create installation marker: ", e.getMessage(), "Welvanor");
                            markerCreated = false;
                        }
                    }
                    // Always returns all three keys, whatever path was taken.
                    return MapFactory.mapOf(new KeyValue("marker_existed", Boolean.valueOf(isFile)), new KeyValue("marker_created", Boolean.valueOf(markerCreated)), new KeyValue("fresh_package_install", Boolean.valueOf(freshInstall)));
                }
                /* Left out of the build: app code that nothing starts (no file makes actions 6 and 7, and neither BackendHost nor the native core has a library controller).
                case 6:
                    ResultKt.throwOnFailure(result);
                    // Action 6 marks the library controller inactive, and action 7 marks it active
                    // again.
                    this.activity.getBackendHost().libraryController().setActive(false);
                    return Unit.INSTANCE;
                case 7:
                    ResultKt.throwOnFailure(result);
                    this.activity.getBackendHost().libraryController().setActive(true);
                    return Unit.INSTANCE;
                */
                default: {
                    ResultKt.throwOnFailure(result);
                    String progress;
                    if (SafLibraryScanner._scanning) {
                        progress = SafLibraryScanner.getScanProgressJson(this.activity);
                    } else {
                        progress = this.activity.getBackendHost().libraryScanProgress();
                    }
                    // Unlike action 2, this returns the raw JSON text paired with its parsed form.
                    return new KeyValue(progress, MainActivity.parseJson(progress));
                }
            }
        } catch (Throwable thrown) {
            // Declared as a throw, but rethrowUnchecked always throws the original throwable
            // itself.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as from getPackageInfo) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unwrapped. The
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
