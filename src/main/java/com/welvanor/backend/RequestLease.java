/*
 * A lease on one cancellable request, handed out by CancellationRegistry.acquire and passed, as an
 * optional argument, to the calls it may cancel.
 * The native object is known by its handle and freed once close has given up the
 * object's own reference and no call holds another.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.ErrorReporter;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;

public final class RequestLease implements AutoCloseable {
    public final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    // The object's own reference plus one per call in flight.
    public final AtomicLong callCounter = new AtomicLong(1L);
    public final long handle;
    public final CleanerHandle cleanable;

    public RequestLease(long handle) {
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        this.cleanable = cleaner.register(this, new HandleCleaner(handle, (byte) 11));
    }

    /** A new native handle to the same object, for one call to consume. */
    public final long uniffiCloneHandle() {
        if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        Pointer status = RustCallHelper.allocateStatus();
        long cloned = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_requestlease(handle, status);
        if (status.getByte(0L) != 0) {
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
        }
        return cloned;
    }

    /** Whether the request this lease stands for was cancelled (by its id, or with the registry). */
    public final boolean isCancelled() {
        while (true) {
            long count = callCounter.get();
            if (count == 0L || count == Long.MAX_VALUE) {
                ErrorReporter.illegalState(RequestLease.class.getSimpleName()
                        .concat(count == 0L ? " object has already been destroyed" : " call counter would overflow"));
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    Pointer status = RustCallHelper.allocateStatus();
                    byte cancelled = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_requestlease_is_cancelled(uniffiCloneHandle(), status);
                    if (status.getByte(0L) != 0) {
                        NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
                    }
                    return cancelled != 0;
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.release();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void close() {
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            cleanable.release();
        }
    }
}
