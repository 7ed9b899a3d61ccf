/*
 * Wraps a native object, known only by the long handle, and exposes its format, frame count,
 * volume and shutdown calls to Java. Every call follows one pattern. It raises refCount, asks the
 * native library for a cloned handle, and calls the native function with that clone and a status
 * pointer. It raises an error if the status byte is non-zero, then drops refCount again in a
 * finally block. The instance holds one reference of its own from construction, and release or
 * close gives that reference up once. Whichever decrement brings refCount to zero triggers the
 * cleanable registered in the constructor.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.welvanor.backend.UsbOutputFormat;
import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import com.welvanor.backend.UsbHardwareVolume;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import com.welvanor.backend.UsbAudioException;
import unnamed.ErrorReporter;
import unnamed.RustCallHelper;

public final class UsbDirectOutput implements AutoCloseable {
    /**
     * Flips to true on the first release, so the construction-time reference is surrendered at
     * most once even if close is called repeatedly.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Starts at 1 for the object's own reference, plus one for each native call in flight; zero
     * means the object may no longer be used.
     */
    public final AtomicLong refCount = new AtomicLong(1L);
    public final long handle;
    public final CleanerHandle cleanable;
    /**
     * Registers this instance with the library's shared cleaner, paired with a HandleCleaner that
     * holds the same handle, so the cleanable can later be triggered explicitly through release.
     */
    public UsbDirectOutput(long handle) {
        this.handle = handle;
        UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        HandleCleaner handleCleaner = new HandleCleaner(handle, (byte) 12);
        this.cleanable = ((CleanerRegistry) cleaner).register(this, handleCleaner);
    }
    /**
     * Drops only the initial reference. If calls are still running, the count stays above zero,
     * and the last call's finally block triggers the cleanable instead. For example, with one call
     * in flight the count goes from 2 to 1 here and reaches 0 when that call ends.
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

    /**
     * Returns the native format lifted into an AudioFormat. If the object is already destroyed or
     * the counter is saturated, it reports through Preconditions and returns null if that report
     * returns.
     */
    public UsbOutputFormat getFormat() {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            // The compare-and-set loop retries when another thread changed the count between the
            // read and the update, so no increment is lost and a count that has reached zero is
            // never revived.
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " object has already been destroyed");
                return null;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " call counter would overflow");
                return null;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        RustBuffer.ByValue result;
        try {
            // The native function receives a fresh clone obtained through cloneHandle, not the
            // stored handle itself.
            long clonedHandle = cloneHandle();
            CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
            Pointer status = RustCallHelper.allocateStatus();
            result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_format(clonedHandle, status);
            // a non-zero status code means the native call failed; raise always throws
            if (status.getByte(0L) != 0) {
                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                throw null;
            }
        } finally {
            // Runs whether the native call succeeded or threw. It balances the increment above,
            // and it releases the cleanable if close happened during the call and this was the
            // last reference.
            long immediateRefcount =  refCount.decrementAndGet();
            if (immediateRefcount == 0L) {
                if (cleanable != null) {
                    cleanable.release();
                }
            }
        }
        // Lifting happens after the finally block, so the result buffer is converted after the
        // reference count has already been dropped.
        return FfiConverterTypeUsbOutputFormat.INSTANCE.lift(result);
    }

    @Override
    public synchronized void close() {
        release();
    }

    /**
     * Returns the native frame count. When the object is destroyed or the counter would overflow,
     * it reports and then returns 0, which a caller cannot tell apart from a real count of zero.
     */
    public long getFrames() {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " object has already been destroyed");
                return 0L;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " call counter would overflow");
                return 0L;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        long frames;
        try {
            long clonedHandle = cloneHandle();
            // Failures here are lifted through ParseError.errorLifter rather than
            // CallErrorHandler, so a different exception type reaches the caller than from
            // getFormat.
            ParseErrorLifter errorHandler = UsbAudioException.ERROR_HANDLER;
            Pointer status = RustCallHelper.allocateStatus();
            frames = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_frames(clonedHandle, status);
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
        return frames;
    }

    /**
     * Passes the requested volume to the native side and lifts the returned buffer into a
     * GeoBounds. It uses the same reference counting and ParseError lifting as getFrames.
     */
    public UsbHardwareVolume setVolume(double value) {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " object has already been destroyed");
                return null;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " call counter would overflow");
                return null;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        RustBuffer.ByValue result;
        try {
            long clonedHandle = cloneHandle();
            ParseErrorLifter errorHandler = UsbAudioException.ERROR_HANDLER;
            Pointer status = RustCallHelper.allocateStatus();
            result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_set_volume(clonedHandle, value, status);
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
        return (UsbHardwareVolume) GeoBoundsConverter.INSTANCE.lift(result);
    }

    /**
     * Asks the native library for a duplicate of the stored handle. A handle of 0 is rejected with
     * NoHandleException before any native call is made. Any throwable, checked or not, leaves the
     * method unchanged through rethrow.
     */
    public long cloneHandle() {
        try {
            long l = handle;
            if (l == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }

            Pointer status = RustCallHelper.allocateStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_usbdirectoutput(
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

    /**
     * Reads the current volume from the native side, lifted into a GeoBounds through the same
     * converter that setVolume uses.
     */
    public UsbHardwareVolume getVolume() {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " object has already been destroyed");
                return null;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " call counter would overflow");
                return null;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        RustBuffer.ByValue result;
        try {
            long clonedHandle = cloneHandle();
            CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
            Pointer status = RustCallHelper.allocateStatus();
            result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_volume(clonedHandle, status);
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
        return (UsbHardwareVolume) GeoBoundsConverter.INSTANCE.lift(result);
    }

    /**
     * Sends the native shutdown call through the same counted path. It neither sets closed nor
     * drops the initial reference, so close or release is still needed afterwards.
     */
    public void shutdown() {
        long refcount;
        CleanerHandle cleanable = this.cleanable;
        do {
            refcount = refCount.get();
            if (refcount == 0L) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " object has already been destroyed");
                return;
            } else if (refcount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(UsbDirectOutput.class.getSimpleName() + " call counter would overflow");
                return;
            }
        } while (!refCount.compareAndSet(refcount, refcount + 1L));

        try {
            long clonedHandle = cloneHandle();
            CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
            Pointer status = RustCallHelper.allocateStatus();
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_usbdirectoutput_shutdown(clonedHandle, status);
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
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at each call site, a checked exception passes
        // through without a throws clause. The RuntimeException return type lets callers write
        // throw rethrow(...) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
