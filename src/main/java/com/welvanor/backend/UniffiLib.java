/*
 * Binds a native library to Java through JNA direct mapping and exposes its exported functions as
 * native methods on a single shared instance. The static block runs on the first use of the class:
 * it builds the cleaner provider, registers every native method against the library, then calls
 * the initialization hook. The native methods fall into families that work together. Buffer
 * helpers move byte data across the boundary, constructor, clone and free calls manage the
 * lifetime of handles, and each method call takes a handle as its first argument. Future calls
 * (poll, complete, cancel, free) drive asynchronous results, and almost every call reports failure
 * through a callStatus pointer.
 */
package com.welvanor.backend;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

import kotlin.Lazy;
import unnamed.ResultFactory;
import unnamed.UniffiCleaner;
import unnamed.CleanerRegistry;
import kotlin.LazyKt;

/**
 * Final class with a private constructor, so INSTANCE is the only object that exists, and every
 * native method is reached through it.
 */
public final class UniffiLib {
    /**
     * This field comes before the static block in the source, so INSTANCE already exists when the
     * block runs. That is harmless because the constructor makes no native call. Code outside this
     * class cannot see INSTANCE before the static block has finished, so registration is always
     * done before any native method can be called through it.
     */
    public static final UniffiLib INSTANCE = new UniffiLib();

    /**
     * Set exactly once in the static block and only read through getCLEANER$android_app_release;
     * it is never reassigned afterwards.
     */
    private static final Lazy cleanerDelegate;

    static {
        // Assigned before Native.register runs. If registration throws, the class fails to
        // initialize, but this step has already been taken by then.
        cleanerDelegate = LazyKt.lazy(new ResultFactory((byte) 11));
        // JNA binds each native method in this class to the exported symbol with the same name in
        // the library named by NativeCall.getLibraryName(). Renaming a method, or changing one of
        // its parameter or return types, breaks that binding or the call's argument layout. So
        // every signature below must stay in step with the library's exports.
        Native.register(UniffiLib.class, NativeCall.getLibraryName());
        int libraryStatus = IntegrityCheckingUniffiLib.libraryStatus;
        // Runs last, after registration, so the hook can rely on every native method already being
        // bound.
        INSTANCE.ensureInitialized$android_app_release();
    }

    /**
     * Empty on purpose: no native state is touched while INSTANCE is being built.
     */
    private UniffiLib() {
    }

    /**
     * The body does nothing. Its effect comes from the call site, because reaching it through
     * UniffiLib.INSTANCE forces the static block to run, which in turn forces library
     * registration. The name carries a suffix, so callers elsewhere must use it exactly as
     * written.
     */
    public final void ensureInitialized$android_app_release() {
    }

    /**
     * Casts whatever cleanerDelegate holds to UniffiCleaner. The cast fails with a
     * ClassCastException if the factory given to the delegate produces anything else.
     */
    public final UniffiCleaner getCLEANER$android_app_release() {
        return (UniffiCleaner) cleanerDelegate.getValue();
    }

    /**
     * Builds a new CleanerRegistry on every call and never reuses a previous one.
     */
    private static final UniffiCleaner newCleaner() {
        return new CleanerRegistry();
    }

    /**
     * Public entry point for newCleaner. Two calls return two distinct CleanerRegistry objects, so
     * callers that need one common instance must keep the result themselves.
     */
    public static UniffiCleaner createCleaner() {
        return newCleaner();
    }

    /**
     * Cancel calls, one per result type, identified by the suffix. They take only the future
     * handle and no callStatus, so they cannot report an error back to Java. Cancelling does not
     * stand in for freeing: the handle still has to go to the free call with the same suffix.
     */
    public final native void ffi_welvanor_mobile_rust_future_cancel_f32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_f64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_i16(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_i32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_i64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_i8(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_rust_buffer(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_u16(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_u32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_u64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_u8(long handle);

    public final native void ffi_welvanor_mobile_rust_future_cancel_void(long handle);

    /**
     * Complete calls take the result out of a future whose poll has signalled readiness. Any error
     * goes into the status struct at callStatus instead of being thrown, so the returned number
     * means nothing until that status has been checked. By the UniFFI convention, the suffix must
     * match the one used for poll and free on the same handle.
     */
    public final native float ffi_welvanor_mobile_rust_future_complete_f32(long handle, Pointer callStatus);

    public final native double ffi_welvanor_mobile_rust_future_complete_f64(long handle, Pointer callStatus);

    public final native short ffi_welvanor_mobile_rust_future_complete_i16(long handle, Pointer callStatus);

    public final native int ffi_welvanor_mobile_rust_future_complete_i32(long handle, Pointer callStatus);

    public final native long ffi_welvanor_mobile_rust_future_complete_i64(long handle, Pointer callStatus);

    public final native byte ffi_welvanor_mobile_rust_future_complete_i8(long handle, Pointer callStatus);

    /**
     * Returns a RustBuffer by value. The memory it describes is native, so once its bytes have
     * been read it must be handed to ffi_welvanor_mobile_rustbuffer_free, or it is never released.
     */
    public final native RustBuffer.ByValue ffi_welvanor_mobile_rust_future_complete_rust_buffer(long handle, Pointer callStatus);

    /**
     * A u16 suffix but an int return, a type wider than 16 bits. Callers should narrow the value
     * deliberately rather than cast it straight to short.
     */
    public final native int ffi_welvanor_mobile_rust_future_complete_u16(long handle, Pointer callStatus);

    /**
     * Java int is signed. If the native value is an unsigned 32-bit number, anything above
     * 2,147,483,647 comes back negative: 4,000,000,000 arrives as -294,967,296, and
     * Integer.toUnsignedLong turns it back into 4,000,000,000.
     */
    public final native int ffi_welvanor_mobile_rust_future_complete_u32(long handle, Pointer callStatus);

    /**
     * Same issue at 64 bits: a native value of 2^63 shows up as Long.MIN_VALUE.
     * Long.toUnsignedString or Long.compareUnsigned read such values correctly.
     */
    public final native long ffi_welvanor_mobile_rust_future_complete_u64(long handle, Pointer callStatus);

    /**
     * A u8 suffix with an int return, so the full 0 to 255 range fits without sign trouble. The
     * same value passed as a byte parameter elsewhere would turn negative above 127.
     */
    public final native int ffi_welvanor_mobile_rust_future_complete_u8(long handle, Pointer callStatus);

    /**
     * Even with no value to return, callStatus still has to be checked, because this is the only
     * place where a failed void future reports its error.
     */
    public final native void ffi_welvanor_mobile_rust_future_complete_void(long handle, Pointer callStatus);

    /**
     * Free calls release the future itself. By the UniFFI convention, each handle is freed exactly
     * once, after complete or cancel, and never used again; freeing twice or polling afterwards
     * acts on a handle the native side no longer holds.
     */
    public final native void ffi_welvanor_mobile_rust_future_free_f32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_f64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_i16(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_i32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_i64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_i8(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_rust_buffer(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_u16(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_u32(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_u64(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_u8(long handle);

    public final native void ffi_welvanor_mobile_rust_future_free_void(long handle);

    /**
     * Poll calls hand the native side a continuation callback together with callbackData.
     * callbackData is returned to the callback when the future can make progress, which is how the
     * Java side knows which pending wait to resume. The callback object must stay strongly
     * reachable until it fires, otherwise the garbage collector may reclaim it while native code
     * still refers to it.
     */
    public final native void ffi_welvanor_mobile_rust_future_poll_f32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_f64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_i16(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_i32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_i64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_i8(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_rust_buffer(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_u16(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_u32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_u64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_u8(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_welvanor_mobile_rust_future_poll_void(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

    /**
     * size is a long byte count, and the buffer that comes back is owned by the caller until it is
     * passed to rustbuffer_free.
     */
    public final native RustBuffer.ByValue ffi_welvanor_mobile_rustbuffer_alloc(long size, Pointer callStatus);

    /**
     * Takes the buffer by value along with a callStatus. Each buffer should go through here once;
     * a second free acts on memory that was already released.
     */
    public final native void ffi_welvanor_mobile_rustbuffer_free(RustBuffer.ByValue buffer, Pointer callStatus);

    /**
     * Turns a JNA ForeignBytes view into a buffer allocated on the native side, which then follows
     * the same free rule as one made by alloc.
     */
    public final native RustBuffer.ByValue ffi_welvanor_mobile_rustbuffer_from_bytes(ForeignBytes.ByValue bytes, Pointer callStatus);

    /**
     * Asks for room for `additional` more bytes. The buffer that comes back replaces the one
     * passed in, so the caller should keep only the returned value and stop using the old one.
     */
    public final native RustBuffer.ByValue ffi_welvanor_mobile_rustbuffer_reserve(RustBuffer.ByValue buffer, long additional, Pointer callStatus);

    /**
     * Clone calls each return a new long handle to the same underlying object. Each clone is a
     * separate reference and needs its own matching free; freeing only the original leaves the
     * clone's reference held.
     */
    public final native long uniffi_welvanor_mobile_fn_clone_cancellationregistry(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_castbridge(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_downloaddirectoryscope(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_downloadprogresssubscription(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_downloadstate(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_extensionenvironment(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_extensionmanager(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_extensionrepository(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_ffmpegcommands(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_jsextension(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_linkbridge(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_logbuffer(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_requestlease(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_usbdirectoutput(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_clone_usbresampler(long handle, Pointer callStatus);

    /**
     * Constructors return a raw long handle, and that is the only link Java keeps to the native
     * object. Whoever receives it must pass it to the matching free call (here
     * free_cancellationregistry) exactly once. Losing the handle without freeing it leaves the
     * native object behind.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_cancellationregistry_new(RustBuffer.ByValue options, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_constructor_castbridge_new(Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_constructor_downloadstate_new(Pointer callStatus);

    /**
     * The three RustBuffer arguments are serialized values, and they must be encoded the way the
     * library expects, since nothing in Java checks them here.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_extensionenvironment_new(RustBuffer.ByValue dataDir, RustBuffer.ByValue cacheDir, RustBuffer.ByValue config, Pointer callStatus);

    /**
     * environment is a long handle, so an extension environment must already have been constructed
     * and not yet freed when this runs.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_extensionmanager_new(RustBuffer.ByValue extensionsDir, RustBuffer.ByValue dataDir, RustBuffer.ByValue cacheDir, RustBuffer.ByValue config, long environment, Pointer callStatus);

    /**
     * Same inputs as extensionmanager_new, plus lyricsProviders and lyricsOptions, which are used
     * when the manager is created instead of being set afterwards through the lyrics setter calls.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_extensionmanager_with_lyrics_settings(RustBuffer.ByValue extensionsDir, RustBuffer.ByValue dataDir, RustBuffer.ByValue cacheDir, RustBuffer.ByValue config, long environment, RustBuffer.ByValue lyricsProviders, RustBuffer.ByValue lyricsOptions, Pointer callStatus);

    /**
     * Also depends on an existing environment handle. registryUrls is a serialized list, and it
     * can later be replaced with extensionrepository_set_registry_urls.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_extensionrepository_new(long environment, RustBuffer.ByValue registryUrls, Pointer callStatus);

    /**
     * Builds one extension from manifest and source buffers against an environment handle, which
     * ties it to the lifetime of that environment.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_jsextension_new(RustBuffer.ByValue manifest, RustBuffer.ByValue source, long environment, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_constructor_linkbridge_new(Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_constructor_logbuffer_new(Pointer callStatus);

    /**
     * Takes an int file descriptor, which the caller must keep open for as long as the native side
     * uses it. Java bytes are signed, so any channel count, bit depth, interface number or
     * alternate setting above 127 has to be passed as a negative byte: 200 is written as (byte)
     * -56.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_usbdirectoutput_open(int fileDescriptor, RustBuffer.ByValue deviceInfo, int sampleRate, byte channels, byte bitDepth, byte interfaceNumber, byte altSetting, Pointer callStatus);

    /**
     * Sample rates are ints, while channels, bit depths and quality are bytes, so the same
     * signed-byte rule applies to those small values.
     */
    public final native long uniffi_welvanor_mobile_fn_constructor_usbresampler_create(int inputRate, int outputRate, byte channels, byte inputBitDepth, byte outputBitDepth, byte quality, Pointer callStatus);

    /**
     * Free calls release the object behind a handle. They take a callStatus, unlike the future
     * free calls, so a failure here is reported rather than lost.
     */
    public final native void uniffi_welvanor_mobile_fn_free_cancellationregistry(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_castbridge(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_downloaddirectoryscope(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_downloadprogresssubscription(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_downloadstate(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_extensionenvironment(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_extensionmanager(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_extensionrepository(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_ffmpegcommands(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_jsextension(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_linkbridge(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_logbuffer(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_requestlease(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_usbdirectoutput(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_free_usbresampler(long handle, Pointer callStatus);

    /**
     * Top-level functions take no handle: they act only on their serialized inputs and return a
     * serialized result buffer, which the caller then owns.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_build_filename(RustBuffer.ByValue template, RustBuffer.ByValue metadata, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_check_hires_authenticity(RustBuffer.ByValue filePath, RustBuffer.ByValue format, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * Reads the cover image through an open descriptor, so the caller keeps ownership of the fd
     * and closes it after the call has returned.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_extract_cover_from_descriptor(int fileDescriptor, RustBuffer.ByValue fileName, RustBuffer.ByValue outputPath, Pointer callStatus);

    /**
     * The byte return carries a flag; by the UniFFI convention, 1 means true and 0 means false.
     */
    public final native byte uniffi_welvanor_mobile_fn_func_is_library_disc_folder(RustBuffer.ByValue folderName, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_library_cover_slot(RustBuffer.ByValue folderPath, RustBuffer.ByValue fileName, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_library_folder_image(RustBuffer.ByValue folderPath, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_library_thumbnail_from_descriptor(int fileDescriptor, RustBuffer.ByValue outputPath, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_read_file_metadata(RustBuffer.ByValue filePath, RustBuffer.ByValue fileName, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * includeCover is a byte flag passed the same way, 1 for true and 0 for false.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_read_library_metadata_from_descriptor(int fileDescriptor, RustBuffer.ByValue filePath, RustBuffer.ByValue fileName, byte includeCover, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_run_native_data_job(RustBuffer.ByValue jobType, RustBuffer.ByValue input, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_func_sanitize_filename(RustBuffer.ByValue fileName, Pointer callStatus);

    /**
     * Returns a new handle tied to requestId. That handle is owned by the caller and must
     * eventually reach its matching free call.
     */
    public final native long uniffi_welvanor_mobile_fn_method_cancellationregistry_acquire(long handle, RustBuffer.ByValue requestId, Pointer callStatus);

    /**
     * cancel and is_cancelled are keyed by the same requestId buffer, so both must serialize the
     * id identically to refer to the same request.
     */
    public final native void uniffi_welvanor_mobile_fn_method_cancellationregistry_cancel(long handle, RustBuffer.ByValue requestId, Pointer callStatus);

    public final native byte uniffi_welvanor_mobile_fn_method_cancellationregistry_is_cancelled(long handle, RustBuffer.ByValue requestId, Pointer callStatus);

    /**
     * shutdown is a method on a live handle and does not free it; the handle still goes to
     * free_cancellationregistry afterwards.
     */
    public final native void uniffi_welvanor_mobile_fn_method_cancellationregistry_shutdown(long handle, Pointer callStatus);

    /**
     * A generic call: method names the operation and payload carries its serialized arguments.
     * Neither is checked on the Java side.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_castbridge_call(long handle, RustBuffer.ByValue method, RustBuffer.ByValue payload, Pointer callStatus);

    /**
     * timeoutMs bounds how long the call waits for the next event, so the calling thread can block
     * for up to that long. It should not be the UI thread.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_castbridge_next_event(long handle, long timeoutMs, Pointer callStatus);

    /**
     * Releasing a scope is a method call and leaves the handle itself alive;
     * free_downloaddirectoryscope is still needed afterwards.
     */
    public final native void uniffi_welvanor_mobile_fn_method_downloaddirectoryscope_release(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadprogresssubscription_stop(long handle, Pointer callStatus);

    /**
     * sinceVersion tells the native side which changes the caller has already seen, so the caller
     * should pass back the version from the previous result to receive only newer changes. The
     * call can block for up to timeoutMs.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_downloadprogresssubscription_wait_delta(long handle, long sinceVersion, long timeoutMs, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_method_downloadstate_acquire(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_downloadstate_all_progress(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_downloadstate_cancel_active_downloads(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_cancel_download(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    /**
     * itemIds is one serialized list, so a batch of items is cancelled in a single crossing rather
     * than one call per id.
     */
    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_cancel_downloads(long handle, RustBuffer.ByValue itemIds, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_clear_item_progress(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_init_item_progress(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    public final native byte uniffi_welvanor_mobile_fn_method_downloadstate_is_cancelled(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_reset_download_cancel(long handle, RustBuffer.ByValue itemId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_reset_download_cancels(long handle, RustBuffer.ByValue itemIds, Pointer callStatus);

    /**
     * progress is a double, and bytesReceived and bytesTotal are longs. They are passed as given,
     * with nothing in Java relating them to each other.
     */
    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_set_progress(long handle, RustBuffer.ByValue itemId, double progress, long bytesReceived, long bytesTotal, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_downloadstate_shutdown(long handle, Pointer callStatus);

    /**
     * Returns a new subscription handle owned by the caller. It needs its own stop and free calls,
     * separate from those of the download state it came from.
     */
    public final native long uniffi_welvanor_mobile_fn_method_downloadstate_subscribe_progress(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_cleanup_connections(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionenvironment_consume_callback_state(long handle, RustBuffer.ByValue state, Pointer callStatus);

    /**
     * These accessors return long handles to objects held by the environment. Each returned handle
     * is a separate reference and should be freed like any other handle.
     */
    public final native long uniffi_welvanor_mobile_fn_method_extensionenvironment_download_state(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_method_extensionenvironment_ffmpeg_commands(long handle, Pointer callStatus);

    /**
     * Returns a handle rather than a plain acknowledgement, so the caller must keep that handle
     * and free it later.
     */
    public final native long uniffi_welvanor_mobile_fn_method_extensionenvironment_grant_download_directories(long handle, RustBuffer.ByValue directories, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_method_extensionenvironment_log_buffer(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionenvironment_resolve_callback_state(long handle, RustBuffer.ByValue state, Pointer callStatus);

    /**
     * A byte flag: 1 allows and 0 disallows.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allow_private_network(long handle, byte allow, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allowed_download_directories(long handle, RustBuffer.ByValue directories, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_auth_code(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue authCode, Pointer callStatus);

    /**
     * Two separate byte flags, each 1 or 0, set together in one call.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_network_compatibility_options(long handle, byte allowHttp, byte allowInsecureTls, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_runtime_state(long handle, RustBuffer.ByValue state, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_session_grant(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue grant, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionenvironment_settings(long handle, RustBuffer.ByValue extensionId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionenvironment_shutdown(long handle, Pointer callStatus);

    /**
     * extensionId selects the extension, method and args are serialized, and timeoutMs caps how
     * long the call waits, so a slow extension can block the calling thread up to that limit.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_call(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue method, RustBuffer.ByValue args, RustBuffer.ByValue options, long timeoutMs, Pointer callStatus);

    /**
     * Library scan control: cancel, pause and resume take only the manager handle, so they act on
     * whichever scan that manager is running.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_cancel_library_scan(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_check_extension_health_json(long handle, RustBuffer.ByValue extensionId, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_check_upgrade(long handle, RustBuffer.ByValue source, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_cleanup(long handle, RustBuffer.ByValue extensionId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_clear_track_id_cache(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_convert_spotify_to_deezer(long handle, RustBuffer.ByValue resourceType, RustBuffer.ByValue spotifyId, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_custom_search_json(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue query, RustBuffer.ByValue filter, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * A download through one named extension, bounded by timeoutMs. download_by_strategy takes
     * only a request, with no extension id.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_download(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue request, long timeoutMs, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_download_by_strategy(long handle, RustBuffer.ByValue request, Pointer callStatus);

    /**
     * size is a long, and the cover is written to outputPath instead of being returned in a
     * buffer, so this call returns nothing apart from the status.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_download_cover_to_file_sized(long handle, RustBuffer.ByValue coverUrl, RustBuffer.ByValue outputPath, long size, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_edit_file_metadata(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue metadata, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_embed_lyrics_to_file(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue lyrics, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_ensure_ac4_config(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue outputPath, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * Returns a handle to the manager's environment, which needs its own free once the caller is
     * done with it.
     */
    public final native long uniffi_welvanor_mobile_fn_method_extensionmanager_environment(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_extract_cover_to_file(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue outputPath, RustBuffer.ByValue options, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_and_save_lyrics(long handle, RustBuffer.ByValue request, RustBuffer.ByValue outputPath, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc(long handle, RustBuffer.ByValue isrc, RustBuffer.ByValue title, RustBuffer.ByValue artist, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_genre_by_isrc(long handle, RustBuffer.ByValue isrc, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_find_collection_across_extensions_json(long handle, RustBuffer.ByValue collectionType, RustBuffer.ByValue query, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_find_url_handler(long handle, RustBuffer.ByValue url, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_deezer_extended_metadata(long handle, RustBuffer.ByValue resourceType, RustBuffer.ByValue deezerId, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_enabled_lyrics_providers_json(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_home_feed_json(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_pending_auth_json(long handle, RustBuffer.ByValue extensionId, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_related_tracks_json(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue trackId, RustBuffer.ByValue track, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_library_scan_progress(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_from_provider(long handle, RustBuffer.ByValue providerId, RustBuffer.ByValue track, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc(long handle, RustBuffer.ByValue track, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc_with_source(long handle, RustBuffer.ByValue track, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_provider_metadata_json(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue resourceType, RustBuffer.ByValue resourceId, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * Returns the size as a long with no buffer to free.
     */
    public final native long uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_cache_size(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_platform_links_json(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue trackId, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_handle_url_json(long handle, RustBuffer.ByValue url, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_initialize(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue settings, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_install(long handle, RustBuffer.ByValue packagePath, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_installed(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_invoke_action(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue action, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_load_all(long handle, Pointer callStatus);

    /**
     * Two ways to parse a cue file: one takes an audio directory, the other an already resolved
     * audio path.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json(long handle, RustBuffer.ByValue cuePath, RustBuffer.ByValue audioDirectory, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json_with_resolved_audio(long handle, RustBuffer.ByValue cuePath, RustBuffer.ByValue audioPath, RustBuffer.ByValue options, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_pause_library_scan(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_post_process(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue filePath, RustBuffer.ByValue metadata, RustBuffer.ByValue options, long timeoutMs, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_provider_call(long handle, RustBuffer.ByValue providerId, RustBuffer.ByValue method, RustBuffer.ByValue args, RustBuffer.ByValue options, long timeoutMs, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_provider_priorities(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_read_audio_metadata(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue fileName, RustBuffer.ByValue mimeType, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_reenrich_file(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * aggressive is a byte flag, 1 for true and 0 for false.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_release_memory(long handle, byte aggressive, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_remove(long handle, RustBuffer.ByValue extensionId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_resume_library_scan(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_rewrite_split_artist_tags(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue artists, RustBuffer.ByValue albumArtists, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_run_native_data_job(long handle, RustBuffer.ByValue jobType, RustBuffer.ByValue input, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_run_post_processing(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue metadata, long timeoutMs, Pointer callStatus);

    /**
     * Mixes an open file descriptor, a long lastModified and several serialized buffers. The
     * descriptor must stay open until the call returns.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_scan_cue_file_for_library_from_descriptor(long handle, RustBuffer.ByValue cuePath, int fileDescriptor, RustBuffer.ByValue folderPath, RustBuffer.ByValue fileName, long lastModified, RustBuffer.ByValue coverCacheDir, RustBuffer.ByValue audioFiles, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_incremental(long handle, RustBuffer.ByValue folderPath, RustBuffer.ByValue snapshot, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * Writes its results to outputPath as a file and returns only a long, so the scanned data
     * itself has to be read from that file.
     */
    public final native long uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_to_ndjson_file(long handle, RustBuffer.ByValue folderPath, RustBuffer.ByValue outputPath, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_search_deezer_by_isrc_for_item_id(long handle, RustBuffer.ByValue isrc, RustBuffer.ByValue itemId, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * limit and offset are longs, so paging through results means raising offset by limit on each
     * call: offset 0, then 20, then 40 with a limit of 20.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_provider(long handle, RustBuffer.ByValue providerId, RustBuffer.ByValue query, long limit, long offset, Pointer callStatus);

    /**
     * includeExtensions is a byte flag, providerIds restricts which providers are searched, and
     * timeoutMs caps the total wait.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_providers(long handle, RustBuffer.ByValue query, long limit, byte includeExtensions, RustBuffer.ByValue providerIds, long timeoutMs, Pointer callStatus);

    /**
     * enabled is a byte flag, 1 to enable and 0 to disable.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_enabled(long handle, RustBuffer.ByValue extensionId, byte enabled, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_fallback_providers(long handle, RustBuffer.ByValue providerIds, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_library_cover_cache_directory(long handle, RustBuffer.ByValue directory, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_fetch_options_json(long handle, RustBuffer.ByValue optionsJson, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_providers_json(long handle, RustBuffer.ByValue providersJson, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_metadata_language(long handle, RustBuffer.ByValue language, Pointer callStatus);

    /**
     * providerType and providerIds together form one ordered priority list for a single type,
     * replacing that type's list as a whole.
     */
    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_set_provider_priority(long handle, RustBuffer.ByValue providerType, RustBuffer.ByValue providerIds, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_shutdown(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionmanager_update_settings(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue settings, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_upgrade(long handle, RustBuffer.ByValue packagePath, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_write_ac4_metadata(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue metadata, RustBuffer.ByValue coverPath, RustBuffer.ByValue options, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionmanager_write_m4a_freeform_tags(long handle, RustBuffer.ByValue filePath, RustBuffer.ByValue tags, RustBuffer.ByValue options, Pointer callStatus);

    /**
     * forceRefresh is a byte flag; 1 asks for a fresh catalog rather than whatever the repository
     * already holds.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionrepository_catalog(long handle, byte forceRefresh, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionrepository_download(long handle, RustBuffer.ByValue extensionId, RustBuffer.ByValue version, RustBuffer.ByValue outputPath, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_extensionrepository_resolve_registry_url(long handle, RustBuffer.ByValue url, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionrepository_set_registry_urls(long handle, RustBuffer.ByValue urls, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_extensionrepository_shutdown(long handle, Pointer callStatus);

    /**
     * The byte return is a flag, and success is a byte flag too. output and error travel as
     * serialized buffers alongside the commandId.
     */
    public final native byte uniffi_welvanor_mobile_fn_method_ffmpegcommands_complete(long handle, RustBuffer.ByValue commandId, byte success, RustBuffer.ByValue output, RustBuffer.ByValue error, Pointer callStatus);

    /**
     * get_command and complete are keyed by the same commandId, so a command taken from
     * wait_pending should be answered with complete using that id.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_ffmpegcommands_get_command(long handle, RustBuffer.ByValue commandId, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_ffmpegcommands_shutdown(long handle, Pointer callStatus);

    /**
     * Blocks for up to timeoutMs waiting for pending commands, so it belongs on a worker thread.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_ffmpegcommands_wait_pending(long handle, long timeoutMs, Pointer callStatus);

    /**
     * A direct call on one extension, with the same shape as the manager's call but with no
     * extensionId.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_jsextension_call(long handle, RustBuffer.ByValue method, RustBuffer.ByValue args, RustBuffer.ByValue options, long timeoutMs, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_method_jsextension_download_state(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_jsextension_shutdown(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_linkbridge_call(long handle, RustBuffer.ByValue method, RustBuffer.ByValue payload, Pointer callStatus);

    /**
     * Event polling that waits up to timeoutMs, following the same pattern as
     * castbridge_next_event.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_linkbridge_next_event(long handle, long timeoutMs, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_logbuffer_add(long handle, RustBuffer.ByValue level, RustBuffer.ByValue tag, RustBuffer.ByValue message, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_logbuffer_all(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_logbuffer_backend(long handle, RustBuffer.ByValue message, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_logbuffer_clear(long handle, Pointer callStatus);

    /**
     * count returns a long; passing a value taken from it to since as index is the way to read
     * only the entries added after that point.
     */
    public final native long uniffi_welvanor_mobile_fn_method_logbuffer_count(long handle, Pointer callStatus);

    /**
     * is_enabled returns a byte flag, and set_enabled takes one, 1 or 0.
     */
    public final native byte uniffi_welvanor_mobile_fn_method_logbuffer_is_enabled(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_logbuffer_set_enabled(long handle, byte enabled, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_logbuffer_shutdown(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_logbuffer_since(long handle, long index, Pointer callStatus);

    /**
     * A byte flag telling whether the lease's request has been cancelled. Work holding the lease
     * can check it between steps and stop early.
     */
    public final native byte uniffi_welvanor_mobile_fn_method_requestlease_is_cancelled(long handle, Pointer callStatus);

    /**
     * Releasing the lease is separate from freeing its handle, which still has to go to
     * free_requestlease.
     */
    public final native void uniffi_welvanor_mobile_fn_method_requestlease_release(long handle, Pointer callStatus);

    /**
     * Returns an int byte count. write also returns an int, so a caller can compare how much the
     * device accepted against how much it offered.
     */
    public final native int uniffi_welvanor_mobile_fn_method_usbdirectoutput_available_bytes(long handle, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_usbdirectoutput_flush(long handle, Pointer callStatus);

    /**
     * format and volume return serialized buffers, not plain numbers, and each buffer must be
     * freed after it has been read.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_usbdirectoutput_format(long handle, Pointer callStatus);

    /**
     * frames and lost_transfers are long counters taken from the native side on each call.
     */
    public final native long uniffi_welvanor_mobile_fn_method_usbdirectoutput_frames(long handle, Pointer callStatus);

    public final native long uniffi_welvanor_mobile_fn_method_usbdirectoutput_lost_transfers(long handle, Pointer callStatus);

    /**
     * volume is a double, and the reply is a serialized buffer that the caller owns and frees.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_usbdirectoutput_set_volume(long handle, double volume, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_usbdirectoutput_shutdown(long handle, Pointer callStatus);

    /**
     * start and flush take only the handle, so settings such as the format are the ones fixed when
     * the output was opened.
     */
    public final native void uniffi_welvanor_mobile_fn_method_usbdirectoutput_start(long handle, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_usbdirectoutput_volume(long handle, Pointer callStatus);

    /**
     * data is one serialized buffer of samples, and the int result is the native side's count for
     * that write.
     */
    public final native int uniffi_welvanor_mobile_fn_method_usbdirectoutput_write(long handle, RustBuffer.ByValue data, Pointer callStatus);

    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_usbresampler_finish(long handle, Pointer callStatus);

    /**
     * Each process call returns a buffer of output samples that the caller owns. finish returns
     * the last buffer of output, and reset clears the resampler's state so it can take a new
     * stream.
     */
    public final native RustBuffer.ByValue uniffi_welvanor_mobile_fn_method_usbresampler_process(long handle, RustBuffer.ByValue samples, Pointer callStatus);

    public final native void uniffi_welvanor_mobile_fn_method_usbresampler_reset(long handle, Pointer callStatus);
}
