/*
 * Holds a subscription handle passed in by the caller rather than created here, and registers it
 * with the library cleaner. The handle is released through a reference count that starts at 1. No
 * method here takes a call reference, so the count stays at 1 until close drops it to zero and
 * cleans the handle immediately.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import unnamed.UniffiCleaner;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.ErrorReporter;
import unnamed.RustCallHelper;

public final class DownloadProgressSubscription implements AutoCloseable {
    public final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    public final AtomicLong callCounter = new AtomicLong(1L);
    public final long handle;
    public final CleanerHandle cleanable;

    /**
     * Accepts any handle value, including zero; a zero handle is only rejected later, when
     * uniffiCloneHandle is called.
     */
    public DownloadProgressSubscription(long handle) {
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        HandleCleaner cleanAction = new HandleCleaner(handle, (byte) 3);
        cleanable = ((CleanerRegistry) cleaner).register(this, cleanAction);
    }

    /**
     * Clones the handle natively, throwing InternalException for a zero handle and rethrowing any
     * lifted native error unchanged.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            Pointer status = RustCallHelper.allocateStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_downloadprogresssubscription(handle,
                    status);
            if (status.getByte(0L) != 0) {
                UniffiRustCallStatus callStatus = RustCallHelper.readStatus(status);
                NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, callStatus);
                throw null;
            }
            return clonedHandle;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Waits up to timeoutMs for progress newer than sinceVersion and returns it as JSON text.
     */
    public final String waitDelta(long sinceVersion, long timeoutMs) {
        long count;
        do {
            count = callCounter.get();
            if (count == 0L) {
                ErrorReporter.illegalState(DownloadProgressSubscription.class.getSimpleName() + " object has already been destroyed");
                return null;
            }
        } while (!callCounter.compareAndSet(count, count + 1L));
        RustBuffer.ByValue buffer;
        try {
            Pointer status = RustCallHelper.allocateStatus();
            buffer = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_downloadprogresssubscription_wait_delta(uniffiCloneHandle(), sinceVersion, timeoutMs, status);
            if (status.getByte(0L) != 0) {
                NativeCall.checkCallStatus(DownloadProgressException.ERROR_HANDLER, RustCallHelper.readStatus(status));
                throw null;
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                cleanable.release();
            }
        }
        try {
            byte[] bytes = new byte[(int) buffer.len];
            buffer.asByteBuffer().get(bytes);
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        } finally {
            RustBufferOps.freeRustBuffer(buffer);
        }
    }

    /**
     * The first close flips wasDestroyed and takes the count from 1 to 0, which cleans the handle;
     * repeated closes do nothing.
     */
    @Override
    public final synchronized void close() {
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            CleanerHandle cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.release();
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
