/*
 * Wraps a native Rust ExtensionManager object, reached through the numeric handle, and exposes
 * each of its operations as a blocking Java method. Every method follows the same path. It
 * reserves a slot in callCount, clones the handle, and lowers its arguments into Rust buffers,
 * bytes or longs. It then calls the matching UniffiLib function with a freshly allocated status
 * pointer and hands a nonzero status byte to an error handler. Finally it returns the slot in a
 * finally block. String results come back in Rust buffers that decodeString reads and frees. The
 * native object is released through cleanable only when close has dropped the owner's share and
 * every in-flight call has finished, so close may run while other threads are still inside
 * methods.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.welvanor.backend.RequestLease;
import unnamed.BackendHost;
import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import com.welvanor.backend.NativeDataJobException;
import unnamed.ErrorReporter;
import com.welvanor.backend.ExtensionManagerException;
import com.welvanor.backend.LyricsRequest;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;
import kotlin.text.Charsets;

/**
 * Implements AutoCloseable so try-with-resources ends with close. Every public method is final and
 * works through the same three pieces of shared state: handle, callCount and cleanable. No method
 * holds a lock except close, so concurrent calls are coordinated only through the atomic counter.
 */
public final class ExtensionManager implements AutoCloseable {
    /**
     * Raw native handle given to the constructor and never changed afterwards. No method passes it
     * to a native operation directly. Each call instead asks uniffiCloneHandle for a clone, and
     * zero is treated there as "no handle" and rejected.
     */
    public final long handle;
    /**
     * Release hook returned by the cleaner registry in the constructor. Whichever path moves
     * callCount to zero calls its release. The counter cannot be raised again from zero, so this
     * counter triggers release at most once.
     */
    public final CleanerHandle cleanable;
    /**
     * Guards close so that the owner's share of callCount is given up only on the first close.
     * Later close calls find it already true and change nothing.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    // Number of calls in flight plus one for the owner; the native object is released when it reaches zero.
    public final AtomicLong callCount = new AtomicLong(1L);

    /**
     * Takes over an existing native handle. callCount starts at 1 to stand for that ownership, and
     * close later gives it up. The handle is registered with the shared cleaner so that the
     * release paths have a CleanerHandle to call.
     */
    public ExtensionManager(long handle) {
        this.handle = handle;
        // The cleaner is fetched from UniffiLib.INSTANCE rather than created here, so every
        // wrapper built through that getter registers with the same cleaner object.
        UniffiCleaner _cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
        // The HandleCleaner receives only the raw handle and the byte argument, with no reference
        // to this wrapper. Whatever it does at release time therefore depends only on those two
        // values.
        HandleCleaner _handleCleaner = new HandleCleaner(handle, (byte) 6);
        // Registers this wrapper together with the HandleCleaner. The cast to CleanerRegistry is
        // needed because the getter is typed as UniffiCleaner, and the cast fails with
        // ClassCastException if the cleaner is not a CleanerRegistry.
        this.cleanable = ((CleanerRegistry) _cleaner).register(this, _handleCleaner);
    }

    // Copies the UTF-8 bytes of the string into a newly allocated Rust buffer.
    private static RustBuffer.ByValue encodeString(String value) throws CharacterCodingException {
        // A new encoder is created on every call because CharsetEncoder instances keep internal
        // state and are not safe to share between threads. A single shared encoder used by
        // concurrent method calls could mix their output.
        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
        // With REPORT, malformed input such as an unpaired surrogate makes encode throw
        // CharacterCodingException instead of substituting characters. Callers that encode with
        // this helper let that checked exception escape through rethrow.
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        // encode returns a new buffer whose position is 0 and whose limit is the number of encoded
        // bytes. The limit is therefore the exact size to allocate, and an empty string gives a
        // limit of 0.
        ByteBuffer encoded = encoder.encode(CharBuffer.wrap(value));
        // Allocates exactly limit bytes on the Rust side. For a string that encodes to 5 bytes,
        // alloc(5) is followed by put copying all 5, so the Rust buffer is filled with no slack
        // and no overflow.
        RustBuffer.ByValue buffer = RustBufferOps.allocRustBuffer(encoded.limit());
        // put copies from position 0 up to the limit of encoded. The destination must have at
        // least that many bytes remaining or BufferOverflowException is thrown, which the
        // exact-size allocation avoids.
        buffer.asByteBuffer().put(encoded);
        return buffer;
    }

    // Reads a UTF-8 string out of a Rust buffer and frees the buffer.
    private static String decodeString(RustBuffer.ByValue value) {
        // The try/finally ensures that the Rust buffer is freed on every path, including a failure
        // to copy or to decode.
        try {
            // The Java array is sized from the buffer's len. A result of 12 bytes gives a
            // 12-element array, which the following get fills completely.
            byte[] bytes = new byte[(int) value.len];
            // get copies len bytes from the buffer's byte view into the array. It throws
            // BufferUnderflowException if the view has fewer bytes remaining than the array
            // length.
            value.asByteBuffer().get(bytes);
            // Decodes with the same hr.a charset that encodeString uses for outgoing strings. The
            // new String owns its own copy of the characters, so it stays valid after the buffer
            // is freed.
            return new String(bytes, Charsets.UTF_8);
        } finally {
            // Runs even when copying or decoding throws. After this helper returns, the caller
            // must not touch value again, because its memory belongs to the Rust allocator and has
            // been handed back.
            RustBufferOps.freeRustBuffer(value);
        }
    }

    /**
     * Encodes id with encodeString, passes it to the check_extension_health_json native function
     * and returns the decoded result string. The outer try catches every Throwable only to pass it
     * to rethrow unchanged. This lets the checked CharacterCodingException from encodeString leave
     * a method that declares no checked exceptions.
     */
    public final String checkExtensionHealth(String id) {
        try {
            // cleanable is read once into a local, so both the overflow check and the release in
            // the finally refer to the same reference for the whole call.
            CleanerHandle _handle = this.cleanable;
            // The loop repeats only when compareAndSet loses a race with another thread. Each pass
            // rereads the counter, so the overflow and destroyed checks always see a current
            // value.
            for (; ; ) {
                AtomicLong _c = this.callCount;
                // A count of 0 means close has given up the owner's share and the last in-flight
                // call has finished, so release may already have run. No new call may start from
                // that state.
                long count = _c.get();
                if (count != 0) {
                    // Long.MAX_VALUE is the ceiling. Adding 1 to it would wrap to Long.MIN_VALUE,
                    // a nonzero value that the destroyed check could not tell apart from a live
                    // count.
                    if (count != Long.MAX_VALUE) {
                        // Reserves a slot atomically. If two threads both read 1 and try to move
                        // it to 2, one wins and proceeds. The other fails, loops, rereads 2 and
                        // moves it to 3, so neither call is lost.
                        if (_c.compareAndSet(count, count + 1L)) {
                            // Declared before the try so that the value survives past the finally.
                            // The compiler accepts reading it later because the failure branch
                            // always ends in a throw.
                            RustBuffer.ByValue _buf;
                            try {
                                // The clone is taken inside the try. If cloning throws, the
                                // finally still returns the reserved slot, so a failed clone never
                                // leaves callCount raised.
                                long clonedHandle = this.uniffiCloneHandle();
                                // Extension-level failures from this call are turned into
                                // exceptions by the ExtensionException2 handler, which is picked
                                // before the native call.
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                // Allocates the status block that the native function fills. Only
                                // its first byte is inspected here to tell success from failure,
                                // and the rest is read only on failure.
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding happens after the slot is reserved and the clone is
                                // taken. If it throws CharacterCodingException, the finally still
                                // returns the slot and the outer catch passes the exception on.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                // The native function receives the cloned handle, the encoded id
                                // and the status pointer, and returns a Rust buffer that holds the
                                // result string.
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_check_extension_health_json(
                                        clonedHandle,
                                        idBuffer,
                                        status);
                                // A nonzero first status byte marks a failed native call. The full
                                // status is then read from the pointer and handed to the chosen
                                // handler, which builds the exception.
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    // If check returns instead of throwing, throw null raises
                                    // NullPointerException. Either way the method never goes on to
                                    // decode the buffer of a failed call.
                                    throw null;
                                }
                            } finally {
                                // Returns this call's slot. If close ran during the call, this
                                // decrement can be the one that reaches zero. For example, with
                                // one call in flight the count is 2, close moves it to 1, and this
                                // line moves it to 0 and releases the native object.
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Decoding runs after the slot has been returned. decodeString frees
                            // the buffer whether or not decoding succeeds.
                            return decodeString(_buf);
                        }
                    } else {
                        // This branch is reached only when the counter equals Long.MAX_VALUE. The
                        // message is built from the simple class name, so it reads
                        // "ExtensionManager call counter would overflow".
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        // decodeString never returns null, so a null from this method comes only
                        // from this overflow branch or the destroyed branch, and only if
                        // illegalState returns instead of throwing.
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    // Every method takes this branch once close has run and no calls remain in
                    // flight, so any use after a completed close ends here.
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            // rethrow never returns normally. Writing throw in front of it tells the compiler that
            // this branch ends the method, so no return value is needed after the catch.
            throw rethrow(_rethrow);
        }
    }

    /**
     * Calls the clear_track_id_cache native function with only the cloned handle and the status
     * pointer. No argument encoding can throw a checked exception, so there is no rethrow wrapper,
     * and there is no result to decode.
     */
    public final void clearTrackIdCache() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    // Even a call with no result must hold a slot, so that a concurrent close
                    // cannot release the native object while this call still uses the cloned
                    // handle.
                    if (_c.compareAndSet(count, count + 1L)) {
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The native function is called only for its effect. A failure is
                            // reported solely through the status byte checked next.
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_clear_track_id_cache(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // This return runs only after the finally has handed the slot back, so the
                        // counter is already lowered when the caller resumes.
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    // No value can signal failure from a void method. If illegalState returns, the
                    // method ends without any native call having been made.
                    return;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                // The same use-after-close branch as the other methods. The method returns without
                // touching native code.
                return;
            }
        }
    }

    /**
     * Lowers both strings with StringConverter.lower instead of encodeString, so no checked
     * exception arises here and the method has no rethrow wrapper. The native function also takes
     * an optional handle, which is always lowered from null, so the caller cannot pass a
     * CancellationToken to this operation.
     */
    public final String convertSpotifyToDeezer(String toolIdForSpotifyId, String spotifyId) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Arguments follow the Java parameter order: toolIdForSpotifyId, then
                            // spotifyId, then the empty optional handle, then the status pointer.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_convert_spotify_to_deezer(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(toolIdForSpotifyId),
                                    FfiConverterString.INSTANCE.lower(spotifyId),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // This line is reached only on success, because a failed status throws
                        // before the finally completes. The buffer is decoded and freed exactly
                        // once.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    // Returns null only if illegalState returns. That value cannot be confused
                    // with a successful result, because decodeString always yields a string.
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                // The destroyed branch, reached after close with nothing in flight. It returns
                // null under the same condition as the overflow branch above.
                return null;
            }
        }
    }

    /**
     * Forwards toolId, query and spotifyUrl through StringConverter in parameter order, followed
     * by the caller's CancellationToken lowered as an optional handle. A null token is lowered the
     * same way as in the methods that never accept one. The raw result string is returned without
     * any parsing on the Java side.
     */
    public final String customSearchJson(String toolId, String query, String spotifyUrl, RequestLease cancellationToken) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The token is the only value here supplied by the caller rather than
                            // fixed by this class. It is lowered at call time, just before the
                            // native search starts.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_custom_search_json(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(toolId),
                                    FfiConverterString.INSTANCE.lower(query),
                                    FfiConverterString.INSTANCE.lower(spotifyUrl),
                                    OptionalHandleConverter.INSTANCE.lower(cancellationToken),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // The decoded string is returned exactly as the native search produced it.
                        // Any structure in it is left for the caller to parse.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Calls the environment native function and wraps the long it returns in a new
     * ExtensionEnvironment, so each call produces a separate wrapper object. Failures go through
     * CallErrorHandler.INSTANCE rather than the ExtensionException2 handler that most methods use.
     */
    public final ExtensionEnvironment getEnvironment() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        // Declared outside the try so that the value is still available after the
                        // finally. The failure branch always throws, so the value is never read
                        // unassigned.
                        long environmentHandle;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            // Uses the same handler as uniffiCloneHandle and shutdown, unlike the
                            // extension-specific handler used by the string methods.
                            CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
                            Pointer status = RustCallHelper.allocateStatus();
                            environmentHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_environment(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // The wrapper is built after the slot is returned, directly from the raw
                        // value with no zero check. Any check on that value happens inside
                        // ExtensionEnvironment, if at all.
                        return new ExtensionEnvironment(environmentHandle);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    // Returns null in place of an environment only if illegalState returns, so a
                    // caller that always gets an object back during normal use must still handle
                    // this case.
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                // The destroyed branch. No ExtensionEnvironment is created once this manager's
                // count has reached zero.
                return null;
            }
        }
    }

    /**
     * Sends toolId and isrc through StringConverter, plus an empty optional handle, and returns
     * the decoded string. It calls no encodeString, so no checked exception can arise and there is
     * no rethrow wrapper.
     */
    public final String fetchMusicBrainzAlbumArtistByIsrc(String toolId, String isrc) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The optional handle is fixed to null, so this lookup cannot be
                            // cancelled through a token from Java.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(toolId),
                                    FfiConverterString.INSTANCE.lower(isrc),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // The result buffer is owned by Java at this point and is freed by
                        // decodeString after its bytes are copied.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Takes only isrc, which is encoded with encodeString and sent together with an empty optional
     * handle. Because encodeString can throw a checked exception, the whole body sits inside the
     * catch-all that hands any Throwable to rethrow unchanged.
     */
    public final String fetchMusicBrainzGenreByIsrc(String isrc) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // An isrc with malformed characters fails here, after the slot and
                                // clone but before any native call. The finally then gives the
                                // slot back.
                                RustBuffer.ByValue isrcBuffer = encodeString(isrc);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_genre_by_isrc(
                                        clonedHandle,
                                        isrcBuffer,
                                        OptionalHandleConverter.INSTANCE.lower(null),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Decodes and frees the returned buffer once the slot has been
                            // returned.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes id, calls find_collection_across_extensions_json with no cancellation token, and
     * returns the decoded string unchanged. The encodeString call is the reason for the rethrow
     * wrapper.
     */
    public final String findCollectionAcrossExtensions(String id) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding failures surface as CharacterCodingException through
                                // the outer catch, not as an error from the native side.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_find_collection_across_extensions_json(
                                        clonedHandle,
                                        idBuffer,
                                        OptionalHandleConverter.INSTANCE.lower(null),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the raw decoded string. Any structure in it, such as JSON,
                            // is not checked by this class.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes url and calls find_url_handler. Unlike the other string methods, the result goes
     * through OptionalStringConverter.lift instead of decodeString. A null from this method is
     * therefore not limited to the overflow and destroyed branches: it also appears whenever lift
     * yields null.
     */
    public final String findUrlHandler(String url) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // The url is encoded before the native lookup, so a url with
                                // malformed characters never reaches native code.
                                RustBuffer.ByValue urlBuffer = encodeString(url);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_find_url_handler(
                                        clonedHandle,
                                        urlBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // decodeString is not called on this buffer, so reading and disposing
                            // of it is left to lift. The Object that lift returns is cast to
                            // String, and the cast fails with ClassCastException if it is of
                            // another type.
                            return FfiConverterOptionalString.INSTANCE.lift(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes spotifyId, adds an empty optional handle and returns the decoded result of
     * get_deezer_extended_metadata. It needs the rethrow wrapper because encodeString can throw a
     * checked exception.
     */
    public final String getDeezerExtendedMetadata(String spotifyId) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoded after the slot is reserved, so an encoding failure still
                                // passes through the finally and gives the slot back.
                                RustBuffer.ByValue spotifyIdBuffer = encodeString(spotifyId);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_deezer_extended_metadata(
                                        clonedHandle,
                                        spotifyIdBuffer,
                                        OptionalHandleConverter.INSTANCE.lower(null),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // The decoded string comes back unchanged. decodeString frees the
                            // buffer even if decoding fails.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Calls get_enabled_lyrics_providers_json with just the cloned handle and returns the decoded
     * string. With no arguments to encode, the method has no rethrow wrapper.
     */
    public final String getEnabledLyricsProviders() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The native function takes no input besides the handle and the
                            // status, so its answer depends only on state held by the native
                            // manager.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_enabled_lyrics_providers_json(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Any JSON structure in the decoded string is left to the caller to parse.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Combines both lowering paths. id goes through encodeString, which is why the rethrow wrapper
     * is present, and the caller's CancellationToken is lowered as an optional handle. The decoded
     * feed string is returned as produced.
     */
    public final String getExtensionHomeFeed(String id, RequestLease cancellationToken) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // If encoding fails, no native call is made and the token is never
                                // lowered.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_home_feed_json(
                                        clonedHandle,
                                        idBuffer,
                                        OptionalHandleConverter.INSTANCE.lower(cancellationToken),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Decodes and frees the buffer after the slot has been handed back.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes id and calls get_extension_pending_auth_json with no cancellation handle, returning
     * the decoded string. It needs the rethrow wrapper because of encodeString.
     */
    public final String getExtensionPendingAuth(String id) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding failures of id are reported as CharacterCodingException
                                // before any native work starts.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_pending_auth_json(
                                        clonedHandle,
                                        idBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the decoded string. This method never returns null on
                            // success.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Passes id, externalIdsJson and trackIdentityJson through StringConverter in parameter order,
     * followed by the caller's token as an optional handle. The JSON strings are forwarded without
     * any check in this class, so malformed JSON can only be detected on the far side of the call.
     */
    public final String getExtensionRelatedTracks(String id, String externalIdsJson, String trackIdentityJson, RequestLease cancellationToken) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Four values go to the native function in the same order as the Java
                            // parameters. Swapping two of the string parameters would still
                            // compile, so the order here must be kept in step with the native
                            // signature.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_related_tracks_json(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(id),
                                    FfiConverterString.INSTANCE.lower(externalIdsJson),
                                    FfiConverterString.INSTANCE.lower(trackIdentityJson),
                                    OptionalHandleConverter.INSTANCE.lower(cancellationToken),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // The decoded string is returned unchanged. A null can only come from the
                        // branches below.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Encodes id with encodeString and request with ExtensionSourceConverter, then adds an empty
     * optional handle. It needs the rethrow wrapper because encodeString can throw a checked
     * exception.
     */
    public final String getLyricsFromProvider(String id, LyricsRequest request) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // id is encoded before request is lowered, so an encoding failure
                                // skips the conversion of request entirely.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                // The request object is lowered inline in the argument list, after
                                // id has already been encoded.
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_from_provider(
                                        clonedHandle,
                                        idBuffer,
                                        ExtensionSourceConverter.INSTANCE.lower(request),
                                        OptionalHandleConverter.INSTANCE.lower(null),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // The decoded lyrics string is returned as produced and the buffer is
                            // freed.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Takes only an ExtensionSource, lowered by ExtensionSourceConverter, plus an empty optional
     * handle. It uses no encodeString, so there is no rethrow wrapper.
     */
    public final String getLyricsLrc(LyricsRequest request) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The optional handle is fixed to null, so this request cannot be
                            // cancelled through a token.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc(
                                    clonedHandle,
                                    ExtensionSourceConverter.INSTANCE.lower(request),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Decodes and frees the returned buffer on success only.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /** As getLyricsLrc, through get_lyrics_lrc_with_source: the lyrics together with their source. */
    public final String getLyricsLrcWithSource(LyricsRequest request) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The optional handle is fixed to null, so this request cannot be
                            // cancelled through a token.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc_with_source(
                                    clonedHandle,
                                    ExtensionSourceConverter.INSTANCE.lower(request),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Decodes and frees the returned buffer on success only.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Passes spotifyUrl, metadataJson and id through StringConverter in parameter order, followed
     * by an empty optional handle. It returns the decoded string.
     */
    public final String getProviderMetadata(String spotifyUrl, String metadataJson, String id) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // All three string arguments share one type, so the compiler cannot
                            // catch a reordering. This list must stay in the order that
                            // get_provider_metadata_json expects.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_provider_metadata_json(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(spotifyUrl),
                                    FfiConverterString.INSTANCE.lower(metadataJson),
                                    FfiConverterString.INSTANCE.lower(id),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded string unchanged.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Returns the long from get_track_cache_size directly, with no buffer to free. The overflow
     * and destroyed branches return 0L, which looks the same as a real empty-cache answer, so a
     * zero result alone does not show that native code was reached.
     */
    public final long getTrackCacheSize() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        // Holds the native long outside the try so that it can be returned after
                        // the finally has run.
                        long cacheSize;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The value is a primitive long, so it needs no conversion or freeing.
                            cacheSize = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_cache_size(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        return cacheSize;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    // 0L is returned here only if illegalState returns.
                    return 0L;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                // The destroyed branch also yields 0L, under the same condition.
                return 0L;
            }
        }
    }

    /**
     * Passes id and trackIdentityJson through StringConverter, plus an empty optional handle, and
     * returns the decoded string. It uses no encodeString and has no rethrow wrapper.
     */
    public final String getTrackPlatformLinks(String id, String trackIdentityJson) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // trackIdentityJson is sent as an ordinary string. This class does no
                            // JSON validation.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_platform_links_json(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(id),
                                    FfiConverterString.INSTANCE.lower(trackIdentityJson),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded result after the slot is returned.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Encodes url the same way as findUrlHandler, but decodes the result with decodeString. A
     * successful call therefore never returns null here.
     */
    public final String handleUrlJson(String url) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // A url with malformed characters fails during encoding, and the
                                // exception passes through rethrow unchanged.
                                RustBuffer.ByValue urlBuffer = encodeString(url);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_handle_url_json(
                                        clonedHandle,
                                        urlBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Decodes and frees the result buffer.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes path and passes it to the install native function, returning the decoded result
     * string. This method performs no check on the path itself.
     */
    public final String install(String path) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // The path is encoded with the same charset that decodeString uses
                                // for results.
                                RustBuffer.ByValue pathBuffer = encodeString(path);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_install(
                                        clonedHandle,
                                        pathBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the decoded install result unchanged.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Calls installed with only the cloned handle and returns the decoded string. With no
     * arguments to encode, no rethrow wrapper is needed.
     */
    public final String installed() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The only inputs are the cloned handle and the status pointer.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_installed(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // The decoded string is the whole result. This method does no parsing.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Lowers id and action through StringConverter, calls invoke_action and returns the decoded
     * string. Neither argument can throw a checked exception here.
     */
    public final String invokeAction(String id, String action) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // id comes first and action second, matching the parameter order.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_invoke_action(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(id),
                                    FfiConverterString.INSTANCE.lower(action),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded result of the action.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Calls load_all with only the handle and returns its decoded string. It does not touch closed
     * or callCount beyond the usual slot.
     */
    public final String loadAll() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Errors are reported only through the status byte, which is checked
                            // right after this call.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_load_all(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Decodes and frees the result buffer.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Calls provider_priorities with only the handle and returns the decoded string. It is the
     * read side to setProviderPriority, which writes through a different native function.
     */
    public final String providerPriorities() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Takes no input beyond the handle, so the result reflects the native
                            // manager's current state.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_provider_priorities(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded priorities string unchanged.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Maps aggressive to byte 1 for true and byte 0 for false, because the native parameter is a
     * single byte. No result comes back.
     */
    public final void releaseMemory(boolean aggressive) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // The boolean is converted inline, so the native function only ever
                            // receives 0 or 1.
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_release_memory(
                                    clonedHandle,
                                    aggressive ? (byte) 1 : (byte) 0,
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns once the slot is released. There is no value to report.
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return;
            }
        }
    }

    /**
     * Encodes id and calls remove for its effect only. The rethrow wrapper exists because
     * encodeString can throw a checked exception.
     */
    public final void remove(String id) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // If id cannot be encoded, nothing is removed and the slot is
                                // still given back.
                                RustBuffer.ByValue idBuffer = encodeString(id);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_remove(
                                        clonedHandle,
                                        idBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot has been released. Failures have already been
                            // thrown through the handler.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Gives up the owner's share of callCount once. The closed flag's compareAndSet lets only the
     * first close through, and synchronized also serialises concurrent close calls on this object.
     * With no calls in flight the count goes from 1 to 0 and the native object is released here;
     * otherwise the last call to finish releases it. New calls can still start while earlier ones
     * are in flight, because the count is not yet zero.
     */
    @Override
    public final synchronized void close() {
        // Only the first caller sees false and moves the flag to true. Every later close skips the
        // decrement, so the owner's share cannot be subtracted twice.
        if (this.closed.compareAndSet(false, true)) {
            AtomicLong _c = this.callCount;
            // The decrement and the zero test form one atomic step, so exactly one thread observes
            // the transition to zero and performs the release.
            boolean _countdown = _c.decrementAndGet() == 0L;
            CleanerHandle _handle = this.cleanable;
            if (_countdown && _handle != null) {
                // Runs only when this close is the last holder. If a call is still in flight, its
                // finally performs the release instead.
                _handle.release();
            }
        }
    }

    /**
     * Encodes spotifyUrl, adds an empty optional handle and returns the decoded result of
     * reenrich_file. It needs the rethrow wrapper because of encodeString.
     */
    public final String reenrichFile(String spotifyUrl) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // The url is encoded after the slot is reserved, so an encoding
                                // failure still restores the counter.
                                RustBuffer.ByValue spotifyUrlBuffer = encodeString(spotifyUrl);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_reenrich_file(
                                        clonedHandle,
                                        spotifyUrlBuffer,
                                        OptionalHandleConverter.INSTANCE.lower(null),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the decoded string unchanged.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes jobId, lowers input through ByteArrayConverter and lowers the caller's token as an
     * optional handle. Failures are mapped by DataJobException.ERROR_HANDLER, the only method in
     * this class that uses that handler. The rethrow wrapper carries encoding failures of jobId.
     */
    public final String runNativeDataJob(String jobId, byte[] input, RequestLease cancellationToken) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                // Job failures are routed to the data-job handler instead of the
                                // extension handler, so callers see a different kind of error
                                // here.
                                RegistryErrorLifter errorHandler = NativeDataJobException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                RustBuffer.ByValue jobIdBuffer = encodeString(jobId);
                                // Argument order is jobId, input bytes, token, then status. input
                                // is lowered inline after jobId has been encoded.
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_run_native_data_job(
                                        clonedHandle,
                                        jobIdBuffer,
                                        FfiConverterByteArray.INSTANCE.lower(input),
                                        OptionalHandleConverter.INSTANCE.lower(cancellationToken),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Decodes and frees the result buffer of the job.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Passes rootPath and outPath through StringConverter with an empty optional handle and
     * returns the native long directly. The fallback branches return 0L, which a caller cannot
     * tell apart from a genuine zero result.
     */
    public final long scanLibraryFolderToNdjson(String rootPath, String outPath) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        // Holds the returned long so that it can be returned after the finally.
                        long scanned;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // rootPath and outPath are both plain strings, so their order must
                            // match the native function; the compiler would accept a swap.
                            scanned = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_to_ndjson_file(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(rootPath),
                                    FfiConverterString.INSTANCE.lower(outPath),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the long unchanged. No buffer is involved.
                        return scanned;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    // 0L is returned here only if illegalState returns.
                    return 0L;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                // The destroyed branch also yields 0L.
                return 0L;
            }
        }
    }

    /**
     * Passes itemId and isrc through StringConverter, plus an empty optional handle, and returns
     * the decoded string. There is no rethrow wrapper because there is no encodeString call.
     */
    public final String searchDeezerByIsrcForItemId(String itemId, String isrc) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // itemId comes before isrc, as in the parameter list.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_search_deezer_by_isrc_for_item_id(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(itemId),
                                    FfiConverterString.INSTANCE.lower(isrc),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded search result.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * The Java parameter order differs from the native order. The native function takes kind,
     * query and timeoutMs, followed by the constant 30000L, which callers cannot change. Because
     * kind and query are both strings, the compiler would not catch a swap, so both argument lists
     * must be kept in step by hand.
     */
    public final String searchMetadataProvider(long timeoutMs, String kind, String query) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // timeoutMs is the first Java parameter but goes third here. The
                            // constant follows it unchanged on every call.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_provider(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(kind),
                                    FfiConverterString.INSTANCE.lower(query),
                                    timeoutMs,
                                    30000L,
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded search result.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Native order is query, timeoutMs, the lyricsOnly byte, a fixed string argument and the
     * constant 30000L. Only the first three come from the caller, and timeoutMs again moves from
     * first in Java to second in the native call.
     */
    public final String searchMetadataProviders(long timeoutMs, String query, boolean lyricsOnly) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // lyricsOnly is mapped to byte 1 or 0. The two trailing values are the
                            // same on every call.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_providers(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(query),
                                    timeoutMs,
                                    lyricsOnly ? (byte) 1 : (byte) 0,
                                    FfiConverterString.INSTANCE.lower(""),
                                    30000L,
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded result string.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Encodes toolId and sends enabled as byte 1 or 0 to set_enabled. The rethrow wrapper exists
     * for the checked exception from encodeString.
     */
    public final void setEnabled(String toolId, boolean enabled) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // If toolId cannot be encoded, the enabled state is left untouched
                                // because no native call is made.
                                RustBuffer.ByValue toolIdBuffer = encodeString(toolId);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_enabled(
                                        clonedHandle,
                                        toolIdBuffer,
                                        enabled ? (byte) 1 : (byte) 0,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot is released. Errors have already been thrown
                            // by this point.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Lowers ids with OptionalStringListConverter, so the list is sent as an optional value.
     * Because ArrayList is a raw type here, element types are not checked at compile time.
     */
    public final void setFallbackProviders(ArrayList ids) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Only the cloned handle, the lowered list and the status are passed.
                            // There is no string encoding that could throw a checked exception.
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_fallback_providers(
                                    clonedHandle,
                                    OptionalStringListConverter.INSTANCE.lower(ids),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns once the slot is given back.
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return;
            }
        }
    }

    /**
     * Encodes root and passes it to set_library_cover_cache_directory for its effect. The rethrow
     * wrapper carries encoding failures.
     */
    public final void setLibraryCoverCacheDirectory(String root) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // The directory string is encoded only after the slot is held.
                                RustBuffer.ByValue rootBuffer = encodeString(root);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_library_cover_cache_directory(
                                        clonedHandle,
                                        rootBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the finally. No result is produced.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes optionsJson and passes it to set_lyrics_fetch_options_json. The JSON text is not
     * validated on the Java side.
     */
    public final void setLyricsFetchOptionsJson(String optionsJson) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // An encoding failure here means no options are sent, and the
                                // counter is still restored.
                                RustBuffer.ByValue optionsBuffer = encodeString(optionsJson);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_fetch_options_json(
                                        clonedHandle,
                                        optionsBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot is released.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes providersJson and passes it to set_lyrics_providers_json. getEnabledLyricsProviders
     * reads lyrics provider state back through a separate native function.
     */
    public final void setLyricsProvidersJson(String providersJson) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding happens before the native call, so malformed text never
                                // reaches native code.
                                RustBuffer.ByValue providersBuffer = encodeString(providersJson);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_providers_json(
                                        clonedHandle,
                                        providersBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot is released.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes language and passes it to set_metadata_language for its effect. The string is
     * forwarded without any format check.
     */
    public final void setMetadataLanguage(String language) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // An encoding failure stops the call before any native state
                                // changes.
                                RustBuffer.ByValue languageBuffer = encodeString(language);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_metadata_language(
                                        clonedHandle,
                                        languageBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot is released.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Encodes kind with encodeString and lowers ordered with StringListConverter. This list is
     * non-optional, unlike the one in setFallbackProviders. The raw ArrayList means element types
     * are not checked at compile time.
     */
    public final void setProviderPriority(String kind, ArrayList ordered) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // kind is encoded first. If it fails, ordered is never lowered.
                                RustBuffer.ByValue kindBuffer = encodeString(kind);
                                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_set_provider_priority(
                                        clonedHandle,
                                        kindBuffer,
                                        StringListConverter.INSTANCE.lower(ordered),
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns after the slot is released.
                            return;
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Calls the shutdown native function through an ordinary slot and uses
     * CallErrorHandler.INSTANCE, like getEnvironment. It does not touch closed or the owner's
     * share of callCount, so the wrapper stays callable as far as this class is concerned.
     * Releasing the native object still needs close.
     */
    public final void shutdown() {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Only the handle and the status are passed, so this call cannot fail
                            // during encoding.
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_shutdown(clonedHandle, status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns after the slot is given back. The counter ends where it started.
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return;
            }
        }
    }

    /**
     * Encodes input and passes it to check_upgrade, returning the decoded string. It needs the
     * rethrow wrapper because of encodeString.
     */
    public final String checkUpgrade(String input) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding failures of input surface before any native work.
                                RustBuffer.ByValue inputBuffer = encodeString(input);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_check_upgrade(
                                        clonedHandle,
                                        inputBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the decoded result unchanged.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * Lowers toolId and settingsJson through StringConverter and calls update_settings for its
     * effect. No checked exception can arise, so there is no rethrow wrapper.
     */
    public final void updateSettings(String toolId, String settingsJson) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // toolId comes first and settingsJson second. Both are strings, so
                            // their order must match the native signature by hand.
                            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_update_settings(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(toolId),
                                    FfiConverterString.INSTANCE.lower(settingsJson),
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns after the slot is released.
                        return;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return;
            }
        }
    }

    /**
     * Encodes input and passes it to upgrade, returning the decoded string. This mirrors
     * checkUpgrade but calls a separate native function.
     */
    public final String upgrade(String input) {
        try {
            CleanerHandle _handle = this.cleanable;
            for (; ; ) {
                AtomicLong _c = this.callCount;
                long count = _c.get();
                if (count != 0) {
                    if (count != Long.MAX_VALUE) {
                        if (_c.compareAndSet(count, count + 1L)) {
                            RustBuffer.ByValue _buf;
                            try {
                                long clonedHandle = this.uniffiCloneHandle();
                                ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                                Pointer status = RustCallHelper.allocateStatus();
                                // Encoding happens after the slot is reserved, so a failure still
                                // restores the counter.
                                RustBuffer.ByValue inputBuffer = encodeString(input);
                                _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_upgrade(
                                        clonedHandle,
                                        inputBuffer,
                                        status);
                                if (status.getByte(0L) != 0) {
                                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                    throw null;
                                }
                            } finally {
                                if (_c.decrementAndGet() == 0L && _handle != null) {
                                    _handle.release();
                                }
                            }
                            // Returns the decoded upgrade result.
                            return decodeString(_buf);
                        }
                    } else {
                        String name = ExtensionManager.class.getSimpleName();
                        ErrorReporter.illegalState(name + " call counter would overflow");
                        return null;
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " object has already been destroyed");
                    return null;
                }
            }
        } catch (Throwable _rethrow) {
            throw rethrow(_rethrow);
        }
    }

    /**
     * At each call site T is inferred as RuntimeException, so the compiler sees no checked
     * exception to declare. The cast is erased at run time, so the original Throwable, checked or
     * not, is thrown unchanged. The method never returns; its RuntimeException return type only
     * lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Forwards id, requestType and payloadJson through StringConverter in parameter order, then an
     * empty optional handle and the constant 120000L, which callers cannot change. It returns the
     * decoded string. There is no rethrow wrapper because no argument is encoded with
     * encodeString.
     */
    public final String callExtension(String id, String requestType, String payloadJson) {
        CleanerHandle _handle = this.cleanable;
        for (; ; ) {
            AtomicLong _c = this.callCount;
            long count = _c.get();
            if (count != 0) {
                if (count != Long.MAX_VALUE) {
                    if (_c.compareAndSet(count, count + 1L)) {
                        RustBuffer.ByValue _buf;
                        try {
                            long clonedHandle = this.uniffiCloneHandle();
                            ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
                            Pointer status = RustCallHelper.allocateStatus();
                            // Six arguments precede the status. The three strings must stay in
                            // this order, because the compiler cannot tell them apart.
                            _buf = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_call(
                                    clonedHandle,
                                    FfiConverterString.INSTANCE.lower(id),
                                    FfiConverterString.INSTANCE.lower(requestType),
                                    FfiConverterString.INSTANCE.lower(payloadJson),
                                    OptionalHandleConverter.INSTANCE.lower(null),
                                    120000L,
                                    status);
                            if (status.getByte(0L) != 0) {
                                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                                throw null;
                            }
                        } finally {
                            if (_c.decrementAndGet() == 0L && _handle != null) {
                                _handle.release();
                            }
                        }
                        // Returns the decoded reply unchanged.
                        return decodeString(_buf);
                    }
                } else {
                    String name = ExtensionManager.class.getSimpleName();
                    ErrorReporter.illegalState(name + " call counter would overflow");
                    return null;
                }
            } else {
                String name = ExtensionManager.class.getSimpleName();
                ErrorReporter.illegalState(name + " object has already been destroyed");
                return null;
            }
        }
    }

    /**
     * Downloads by the strategy the request JSON names; answers the native result as JSON.
     */
    public final String downloadByStrategy(String requestJson) {
        return (String) BackendHost.callManager(this, (handle, status) -> UniffiLib.INSTANCE
                .uniffi_welvanor_mobile_fn_method_extensionmanager_download_by_strategy(handle, FfiConverterString.INSTANCE.lower(requestJson), status));
    }

    /**
     * Downloads with the extension: the request JSON goes to the native download, which answers
     * its result as JSON; it may hand FFmpeg commands to the app meanwhile (FfmpegCommands).
     */
    public final String download(String extensionId, String requestJson, long timeoutMs) {
        return (String) BackendHost.callManager(this, (handle, status) -> UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_download(
                handle, FfiConverterString.INSTANCE.lower(extensionId), FfiConverterString.INSTANCE.lower(requestJson), timeoutMs, status));
    }

    /**
     * Asks the native clone function for a new handle to the same object and returns it. Every
     * method in this class calls it only after reserving a slot, so the clone is made while
     * callCount is above zero and release has not run. Errors are mapped by
     * CallErrorHandler.INSTANCE.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0) {
                // Zero marks an object with no handle. NoHandleException is thrown before any
                // native call, and the catch below passes it on unchanged.
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            // Each clone uses its own status block, separate from the one the calling method
            // allocates afterwards.
            Pointer status = RustCallHelper.allocateStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_extensionmanager(handle, status);
            // A nonzero first byte means cloning failed. The status is read and handed to the
            // handler, and callers then skip their own native call.
            if (status.getByte(0L) != 0) {
                UniffiRustCallStatus callStatus = RustCallHelper.readStatus(status);
                NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, callStatus);
                // If check returns instead of throwing, throw null raises NullPointerException.
                // The method therefore never returns a clone from a failed call.
                throw null;
            }
            return clonedHandle;
        } catch (Throwable _rethrow) {
            // Passes NoHandleException and any handler exception through unchanged.
            throw rethrow(_rethrow);
        }
    }
}
