/*
 * Wraps a native resampler object, known only by its long handle, with no native methods besides
 * cloning. The object holds one reference from construction in refCount, and release or close
 * gives it up exactly once, guarded by closed. When the count reaches zero, the cleanable
 * registered in the constructor is triggered.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;

public final class UsbResampler implements AutoCloseable {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicLong refCount = new AtomicLong(1L);
    public final long handle;
    public final CleanerHandle cleanable;
    /**
     * Registers this instance with the library's shared cleaner, paired with a HandleCleaner for
     * the same handle.
     */
    public UsbResampler(long handle) {
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        HandleCleaner handleCleaner = new HandleCleaner(handle, (byte) 13);
        this.cleanable = ((CleanerRegistry) cleaner).register(this, handleCleaner);
    }
    /**
     * The compare-and-set on closed makes repeated calls harmless; only the first one decrements.
     */
    public void release() {
        if (closed.compareAndSet(false, true)) {
            long refs = refCount.decrementAndGet();
            if (refs == 0L) {
                CleanerHandle cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.release();
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        release();
    }

    /**
     * Returns a native duplicate of the stored handle, or throws NoHandleException for a handle of
     * 0, without touching refCount.
     */
    public long cloneHandle() {
        try {
            long l = handle;
            if (l == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }

            Pointer status = RustCallHelper.allocateStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_usbresampler(
                    l,
                    status
            );
            // a non-zero status code means the native call failed; raise always throws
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
        // The unchecked cast to T lets a checked throwable pass through without a throws clause.
        throw (T) thrown;
    }
}
