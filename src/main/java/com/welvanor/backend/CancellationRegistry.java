/*
 * Owns one native cancellation-registry handle and uses a reference count to decide when that
 * handle is released. The constructor creates the handle and registers a cleaner for it. acquire,
 * cancel and shutdown each take a call reference, pass a cloned handle to one native call and drop
 * the reference in a finally block. close drops the object's own starting reference. Whichever
 * decrement brings callCounter to zero runs the cleaner, so a close that happens during a call
 * waits to release the handle until that call ends.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.welvanor.backend.RequestLease;
import kotlin.text.Charsets;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import unnamed.UniffiCleaner;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import com.welvanor.backend.CancellationException;
import unnamed.RequestType;
import unnamed.RustCallHelper;
import unnamed.ErrorReporter;

public final class CancellationRegistry implements AutoCloseable {
    /**
     * Set by the first close only, so a repeated close cannot drop the starting reference a second
     * time.
     */
    public final AtomicBoolean wasDestroyed;
    /**
     * Starts at 1 for the object itself, and each in-flight call adds one. Zero means the handle
     * has gone to the cleaner and no further call may start.
     */
    public final AtomicLong callCounter;
    /**
     * Native handle returned by the constructor; calls never receive it directly, it is only the
     * source that uniffiCloneHandle copies from.
     */
    public final long handle;
    /**
     * Cleaner registration whose clean() is invoked when callCounter reaches zero.
     */
    public final CleanerHandle cleanable;

    public CancellationRegistry() {
        Pointer status = RustCallHelper.allocateStatus();
        UniffiLib lib = UniffiLib.INSTANCE;
        // Creates the native registry, passing the lowered EXTENSION_REQUEST constant together
        // with a fresh call-status buffer.
        long newHandle = lib.uniffi_welvanor_mobile_fn_constructor_cancellationregistry_new(RequestTypeConverter.INSTANCE.lower(RequestType.EXTENSION_REQUEST),
                status);
        // A nonzero first status byte marks a failed call, and its status goes to the generic
        // handler. The fields below are never assigned in that case, so a failed construction
        // registers no cleaner.
        if (status.getByte(0L) != 0) {
            UniffiRustCallStatus callStatus = RustCallHelper.readStatus(status);
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, callStatus);
            throw null;
        }
        wasDestroyed = new AtomicBoolean(false);
        callCounter = new AtomicLong(1L);
        handle = newHandle;
        UniffiCleaner cleaner = lib.getCLEANER$android_app_release();
        HandleCleaner cleanAction = new HandleCleaner(handle, (byte) 0);
        cleanable = ((CleanerRegistry) cleaner).register(this, cleanAction);
    }

    /**
     * Wraps a handle the native library already made, as FfiConverterTypeCancellationRegistry lifts it.
     */
    public CancellationRegistry(long handle) {
        wasDestroyed = new AtomicBoolean(false);
        callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        cleanable = ((CleanerRegistry) cleaner).register(this, new HandleCleaner(handle, (byte) 0));
    }

    /**
     * Starts native tracking of requestId and wraps the returned token handle in a
     * CancellationToken. If the object is destroyed or the counter is saturated, the call goes to
     * StateErrors.illegalState instead.
     */
    public final RequestLease acquire(String requestId) {
        try {
            CleanerHandle cleanable = this.cleanable;
            // Take a call reference so the native handle is not freed during the call.
            while (true) {
                AtomicLong callCounter = this.callCounter;
                long currentCount = callCounter.get();
                // Zero means close already released the handle, so the loop exits and reports the
                // object as destroyed.
                if (currentCount == 0L) {
                    break;
                }
                // Refuses to increment past Long.MAX_VALUE rather than let the count wrap to a
                // negative value.
                if (currentCount == Long.MAX_VALUE) {
                    ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" call counter would overflow"));
                    return null;
                }
                // The compare-and-set claims a reference only if no other thread changed the count
                // in the meantime; if it loses the race, the loop rereads and retries. Example: a
                // count of 1 becomes 2 here and drops back to 1 in the finally.
                if (callCounter.compareAndSet(currentCount, 1L + currentCount)) {
                    long tokenHandle;
                    try {
                        // Each native call receives a fresh clone of the handle rather than
                        // this.handle itself.
                        long clonedHandle = uniffiCloneHandle();
                        // Errors from this call are lifted through the registry's own handler, not
                        // the generic one that the constructor and clone use.
                        RegistryErrorHandler errorHandler = CancellationException.ERROR_HANDLER;
                        Pointer status = RustCallHelper.allocateStatus();
                        UniffiLib lib = UniffiLib.INSTANCE;
                        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                        // REPORT makes an unencodable string, such as one holding an unpaired
                        // surrogate, throw instead of being silently replaced. That exception
                        // reaches the caller through rethrow$, and the finally still releases the
                        // call reference.
                        encoder.onMalformedInput(CodingErrorAction.REPORT);
                        ByteBuffer buffer = encoder.encode(CharBuffer.wrap(requestId));
                        // The native buffer is sized in UTF-8 bytes, not chars: "abc" gives 3 and
                        // "é" gives 2.
                        long length = buffer.limit();
                        RustBuffer.ByValue value = RustBufferOps.allocRustBuffer(length);
                        ByteBuffer target = value.asByteBuffer();
                        target.put(buffer);
                        tokenHandle = lib.uniffi_welvanor_mobile_fn_method_cancellationregistry_acquire(clonedHandle,
                                value, status);
                        if (status.getByte(0L) != 0) {
                            NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                            throw null;
                        }
                    } finally {
                        // Releases the call reference. If close ran while this call was in flight,
                        // this is the decrement that frees the handle. Example: close takes the
                        // count from 2 to 1, then this takes it from 1 to 0.
                        if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                            cleanable.release();
                        }
                    }
                    // The token is created only after the call reference has been released.
                    return new RequestLease(tokenHandle);
                }
            }
            ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Uses the same reference-counted pattern as acquire to send requestId to the native cancel
     * method. Nothing is returned, and a failure surfaces as an error lifted by
     * RegistryException.ERROR_HANDLER.
     */
    public final void cancel(String requestId) {
        try {
            CleanerHandle cleanable = this.cleanable;
            while (true) {
                AtomicLong callCounter = this.callCounter;
                long currentCount = callCounter.get();
                if (currentCount == 0L) {
                    break;
                }
                if (currentCount == Long.MAX_VALUE) {
                    ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" call counter would overflow"));
                    return;
                }
                if (callCounter.compareAndSet(currentCount, 1L + currentCount)) {
                    try {
                        long clonedHandle = uniffiCloneHandle();
                        RegistryErrorHandler errorHandler = CancellationException.ERROR_HANDLER;
                        Pointer status = RustCallHelper.allocateStatus();
                        UniffiLib lib = UniffiLib.INSTANCE;
                        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                        encoder.onMalformedInput(CodingErrorAction.REPORT);
                        ByteBuffer buffer = encoder.encode(CharBuffer.wrap(requestId));
                        long length = buffer.limit();
                        RustBuffer.ByValue value = RustBufferOps.allocRustBuffer(length);
                        ByteBuffer target = value.asByteBuffer();
                        target.put(buffer);
                        lib.uniffi_welvanor_mobile_fn_method_cancellationregistry_cancel(clonedHandle, value, status);
                        if (status.getByte(0L) != 0) {
                            NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                            throw null;
                        }
                    } finally {
                        if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                            cleanable.release();
                        }
                    }
                    return;
                }
            }
            ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" object has already been destroyed"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Only the first call flips wasDestroyed and drops the starting reference. If calls are in
     * flight, the count stays above zero and the last of them runs the cleaner; otherwise the
     * handle is cleaned right here.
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

    /**
     * Asks the native side for a new handle to the same registry. A zero handle is rejected with
     * InternalException before any native call is made, and native failures are lifted by the
     * generic handler and rethrown unchanged.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            Pointer status = RustCallHelper.allocateStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_cancellationregistry(handle,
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
     * Invokes the native shutdown under a call reference. Unlike close, it neither marks the
     * object destroyed nor drops the starting reference, so the Java object stays usable
     * afterwards and still needs close to release the handle.
     */
    public final void shutdown() {
        CleanerHandle cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long currentCount = callCounter.get();
            if (currentCount == 0L) {
                break;
            }
            if (currentCount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" call counter would overflow"));
                return;
            }
            if (callCounter.compareAndSet(currentCount, 1L + currentCount)) {
                try {
                    long clonedHandle = uniffiCloneHandle();
                    CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
                    Pointer status = RustCallHelper.allocateStatus();
                    UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_cancellationregistry_shutdown(clonedHandle, status);
                    if (status.getByte(0L) != 0) {
                        NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                        throw null;
                    }
                } finally {
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.release();
                    }
                }
                return;
            }
        }
        ErrorReporter.illegalState(CancellationRegistry.class.getSimpleName().concat(" object has already been destroyed"));
    }

    /**
     * Because T is erased, the cast is unchecked and the original throwable propagates unchanged.
     * This lets checked exceptions pass through methods that declare none; the declared return is
     * never reached.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
