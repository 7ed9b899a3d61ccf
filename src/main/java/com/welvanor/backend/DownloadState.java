/*
 * Wraps a native download-state object, known only by its long handle, and offers cancelling a
 * download, clearing an item's progress and subscribing to progress. Each method raises refCount
 * with a compare-and-set loop and calls the native function on a handle from cloneHandle. It
 * checks the status byte and drops the count in a finally block, and the count reaching zero
 * triggers the cleanable registered at construction. String arguments are encoded to UTF-8 and
 * copied into a freshly allocated RustBuffer before the native call.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;
import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import com.welvanor.backend.CancellationException;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.ErrorReporter;
import com.welvanor.backend.DownloadProgressException;
import unnamed.RustCallHelper;

public final class DownloadState implements AutoCloseable {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * One reference belongs to the object itself and is given up by close; each running call adds
     * one more.
     */
    public final AtomicLong refCount = new AtomicLong(1L);
    public final long handle;
    public final CleanerHandle cleanable;
    /**
     * Registers this object with the library's shared cleaner, together with a HandleCleaner
     * holding the same handle.
     */
    public DownloadState(long handle) {
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        HandleCleaner handleCleaner = new HandleCleaner(handle, (byte) 4);
        this.cleanable = ((CleanerRegistry) cleaner).register(this, handleCleaner);
    }

    /**
     * Cancels the download with the given id on the native side. Failures are lifted by
     * DownloadHandlers.errorLifter, and when the object is destroyed or the counter is saturated
     * the method reports and returns without a native call.
     */
    public void cancelDownload(String downloadId) {
        // The outer try covers the whole body, including the checked CharacterCodingException that
        // encoding can raise, and hands every throwable to rethrow unchanged.
        try {
            long refcount;
            CleanerHandle cleanable = this.cleanable;
            // Dereferences the id so that a null argument fails here with NullPointerException,
            // before the reference count is touched.
            downloadId.getClass();
            do {
                refcount = refCount.get();
                if (refcount == 0L) {
                    ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " object has already been destroyed");
                    return;
                } else if (refcount == Long.MAX_VALUE) {
                    ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " call counter would overflow");
                    return;
                }
            } while (!refCount.compareAndSet(refcount, refcount + 1L));

            try {
                long clonedHandle = cloneHandle();
                RegistryErrorHandler errorHandler = CancellationException.ERROR_HANDLER;
                Pointer status = RustCallHelper.allocateStatus();
                // the string is passed as UTF-8 bytes in a RustBuffer
                CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                // Malformed input such as an unpaired surrogate then raises an exception instead
                // of being silently replaced.
                encoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encoded = encoder.encode(CharBuffer.wrap(downloadId));
                // The buffer is sized by the encoded byte count, not the string length. For
                // example, "héllo" has 5 characters but encodes to 6 bytes, so 6 bytes are
                // allocated.
                RustBuffer.ByValue lowered = RustBufferOps.allocRustBuffer(encoded.limit());
                lowered.asByteBuffer().put(encoded);
                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_downloadstate_cancel_download(clonedHandle, lowered, status);
                // a non-zero status code means the native call failed; raise always throws
                if (status.getByte(0L) != 0) {
                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                    throw null;
                }
            } finally {
                // Balances the increment even when encoding or the native call throws. If close
                // ran meanwhile, this decrement may be the one that reaches zero and triggers the
                // cleanable.
                long immediateRefcount =  refCount.decrementAndGet();
                if (immediateRefcount == 0L) {
                    if (cleanable != null) {
                        cleanable.release();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the same encoding and counting steps as cancelDownload, but calls the clear-progress
     * native function and lifts failures through ProgressHandlers.errorLifter.
     */
    public void clearItemProgress(String downloadId) {
        try {
            long refcount;
            CleanerHandle cleanable = this.cleanable;
            downloadId.getClass();
            do {
                refcount = refCount.get();
                if (refcount == 0L) {
                    ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " object has already been destroyed");
                    return;
                } else if (refcount == Long.MAX_VALUE) {
                    ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " call counter would overflow");
                    return;
                }
            } while (!refCount.compareAndSet(refcount, refcount + 1L));

            try {
                long clonedHandle = cloneHandle();
                RecordLifter errorHandler = DownloadProgressException.ERROR_HANDLER;
                Pointer status = RustCallHelper.allocateStatus();
                CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                encoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encoded = encoder.encode(CharBuffer.wrap(downloadId));
                RustBuffer.ByValue lowered = RustBufferOps.allocRustBuffer(encoded.limit());
                lowered.asByteBuffer().put(encoded);
                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_downloadstate_clear_item_progress(clonedHandle, lowered, status);
                if (status.getByte(0L) != 0) {
                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                    throw null;
                }
            } finally {
                long immediateRefcount =  refCount.decrementAndGet();
                if (immediateRefcount == 0L) {
                    if (cleanable != null) {
                        cleanable.release();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public synchronized void close() {
        // Attempt to set closed to true
        if (closed.compareAndSet(false, true)) {
            long refs = refCount.decrementAndGet();
            // if immediate reference count is 0L
            if (refs == 0L) {
                // Kill the cleanable if active
                CleanerHandle cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.release();
                }
            }
        }
    }

    /**
     * Obtains a new native subscription and wraps its handle in a DownloadProgressSubscription,
     * which is a separate object from this one. If the object is destroyed or the counter is
     * saturated, it reports and returns null.
     */
    public DownloadProgressSubscription subscribeProgress() {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " object has already been destroyed");
                return null;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(DownloadState.class.getSimpleName() + " call counter would overflow");
                return null;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        long subscriptionHandle;
        try {
            long clonedHandle = cloneHandle();
            RecordLifter errorHandler = DownloadProgressException.ERROR_HANDLER;
            Pointer status = RustCallHelper.allocateStatus();
            subscriptionHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_downloadstate_subscribe_progress(clonedHandle, status);
            if (status.getByte(0L) != 0) {
                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                throw null;
            }
        } finally {
            long immediateRefcount =  refCount.decrementAndGet();
            if (immediateRefcount == 0L) {
                if (cleanable != null) {
                    cleanable.release();
                }
            }
        }
        // The wrapper is built only after the finally block, once the status check has passed.
        return new DownloadProgressSubscription(subscriptionHandle);
    }

    /**
     * Duplicates the stored handle through the native clone function. A handle of 0 raises
     * NoHandleException first, and a non-zero status is raised through CallErrorHandler.
     */
    public long cloneHandle() {
        try {
            long l = handle;
            if (l == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }

            Pointer status = RustCallHelper.allocateStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_downloadstate(
                    l,
                    status
            );
            if (status.getByte(0L) != 0) {
                UniffiRustCallStatus callStatus = RustCallHelper.readStatus(status);
                NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, callStatus);
                throw null;
            }
            return cloned;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets checked exceptions pass through methods that declare none; callers write throw
        // rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
