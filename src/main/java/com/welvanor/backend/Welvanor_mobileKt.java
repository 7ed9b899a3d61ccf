/*
 * Wraps functions of a native library for Java callers. Each public wrapper null-checks its
 * reference arguments, lowers them through the FfiConverter singletons, calls the matching
 * UniffiLib function with a new UniffiRustCallStatus, and passes that status to
 * uniffiCheckCallStatus before it lifts the returned buffer. uniffiCheckCallStatus either returns
 * normally or throws: the error handler's exception for a declared error, or InternalException
 * otherwise, rethrown unchecked through sneakyThrow. Start-up helpers choose the library name and
 * a cleaner implementation, and compare the library's contract version and per-function checksums
 * with fixed values. uniffiTraitInterfaceCall runs Java code for a native caller and reports an
 * exception through that caller's status.
 */
package com.welvanor.backend;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger;
import unnamed.Source;
import unnamed.Invoker;

/**
 * Holds only static members. Every wrapper creates its own UniffiRustCallStatus, so calls running
 * at the same time never share a status object through this class. The shared pieces are the
 * UniffiLib and converter singletons reached through INSTANCE.
 */
public final class Welvanor_mobileKt {
    public static final byte UNIFFI_CALL_ERROR = 1;

    public static final byte UNIFFI_CALL_SUCCESS = 0;

    /**
     * The value 2 is also what uniffiTraitInterfaceCall writes into status.code when the Java code
     * it runs throws an Exception. There it appears as a literal, so both places must change
     * together.
     */
    public static final byte UNIFFI_CALL_UNEXPECTED_ERROR = 2;

    private static final long UNIFFI_HANDLEMAP_DELTA = 2;

    private static final long UNIFFI_HANDLEMAP_INITIAL = 1;

    /**
     * Sends artist and title to the native build-filename function and returns the lifted string.
     * A declared native failure is turned into FilenameException by
     * FilenameException.ErrorHandler. A panic becomes InternalException. Both arguments are
     * required, and a null one fails in Java before anything reaches native code.
     */
    @NotNull
    public static final String buildFilename(@NotNull String artist, @NotNull String title) throws FilenameException {
        // Calling getClass() on a null reference throws NullPointerException, so these two lines
        // act as null checks that run before any lowering or native call.
        artist.getClass();
        title.getClass();
        // The string converter is held in a local because it is used three times: twice to lower
        // the arguments and once to lift the result.
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        FilenameException.ErrorHandler errorHandler = FilenameException.ErrorHandler;
        // The status is new for each call. The native function records its outcome in it, and it
        // is read only after the call returns.
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_build_filename(ffiConverterString.lower(artist), ffiConverterString.lower(title), usStatus);
        // The check must come before the lift. If the call failed, this line throws and the result
        // buffer is never turned into a String.
        uniffiCheckCallStatus(errorHandler, usStatus);
        // The lift is reached only after a successful status, so the returned String always comes
        // from a successful native call.
        return ffiConverterString.lift(result);
    }

    /**
     * The lease is the only argument that may be null. It goes through
     * FfiConverterOptionalTypeRequestLease, so null is sent to native code as an absent value
     * rather than rejected. Declared failures come back as HiResCheckException, and panics as
     * InternalException.
     */
    @NotNull
    public static final String checkHiresAuthenticity(@NotNull String filePath, @NotNull String extensionId, @Nullable RequestLease lease) throws HiResCheckException {
        // filePath and extensionId are null-checked here, but lease is not, because null is a
        // valid value for it.
        filePath.getClass();
        extensionId.getClass();
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        HiResCheckException.ErrorHandler errorHandler = HiResCheckException.ErrorHandler;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        // Arguments are lowered in native parameter order: path, extension id, optional lease, and
        // then the status that is filled in by the call.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_check_hires_authenticity(ffiConverterString.lower(filePath), ffiConverterString.lower(extensionId), FfiConverterOptionalTypeRequestLease.INSTANCE.lower(lease), usStatus);
        uniffiCheckCallStatus(errorHandler, usStatus);
        // Reached only when uniffiCheckCallStatus has returned normally.
        return ffiConverterString.lift(result);
    }

    /**
     * Chooses a cleaner implementation at run time rather than compile time. When
     * java.lang.ref.Cleaner can be loaded (it exists from Java 9 onward), the JDK-backed
     * JavaLangRefCleaner is returned. When the class cannot be found, the JNA-based
     * UniffiJnaCleaner is returned instead.
     */
    static final UniffiCleaner create(UniffiCleaner.Companion companion) {
        try {
            // Class.forName is used only as a probe and its Class result is thrown away. A
            // ClassNotFoundException is what selects the fallback branch.
            Class.forName("java.lang.ref.Cleaner");
            // Constructed only after the probe succeeds, so this path is taken only when the JDK
            // cleaner class is present.
            return new JavaLangRefCleaner();
        }
        catch (ClassNotFoundException unused) {
            // Any ClassNotFoundException from the probe lands here. Other throwables from
            // Class.forName, such as linkage errors, are not caught.
            return new UniffiJnaCleaner();
        }
    }

    /**
     * Reads from an open file descriptor rather than a path and returns the lifted byte array.
     * Declared failures arrive as AudioTagsException, and the same handler type is used by
     * readFileMetadata and readLibraryMetadataFromDescriptor. The descriptor is passed as a plain
     * int, so this code does not open, check or close it.
     */
    @NotNull
    public static final byte[] extractCoverFromDescriptor(int fd, @NotNull String fileExtension, @Nullable RequestLease lease) throws AudioTagsException {
        // fd is a primitive and lease may be null, so fileExtension is the only argument that
        // needs a null check.
        fileExtension.getClass();
        FfiConverterByteArray ffiConverterByteArray = FfiConverterByteArray.INSTANCE;
        AudioTagsException.ErrorHandler errorHandler = AudioTagsException.ErrorHandler;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        // Lowering order matches the native parameters: descriptor through FfiConverterInt,
        // extension through FfiConverterString, and then the optional lease.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_extract_cover_from_descriptor(FfiConverterInt.INSTANCE.lower(fd), FfiConverterString.INSTANCE.lower(fileExtension), FfiConverterOptionalTypeRequestLease.INSTANCE.lower(lease), usStatus);
        uniffiCheckCallStatus(errorHandler, usStatus);
        // The byte-array converter is used only for the result here. No argument is a byte array.
        return ffiConverterByteArray.lift(result);
    }

    /**
     * A system property can replace the native library name for one component. The property name
     * is "uniffi.component." + componentName + ".libraryOverride"; for example, the component "x"
     * reads "uniffi.component.x.libraryOverride". Without that property the result is always
     * "welvanor_mobile", whatever componentName is.
     */
    static final synchronized String findLibraryName(String componentName) {
        // The property is read again on every call and nothing is cached, so setting it before the
        // first lookup is what makes it take effect. Because the method is synchronized on the
        // class, concurrent lookups run one at a time.
        String libOverride = System.getProperty("uniffi.component." + componentName + ".libraryOverride");
        // System.getProperty returns null for an unset key, and that null selects the fixed
        // default name.
        return libOverride != null ? libOverride : "welvanor_mobile";
    }

    /**
     * Unlike the wrappers above, this one declares no checked exception and passes
     * UniffiNullRustCallStatusErrorHandler instead of a domain ErrorHandler. A panic or an
     * unrecognised status still throws InternalException from uniffiCheckCallStatus.
     */
    @NotNull
    public static final LibraryCoverSlot libraryCoverSlot(@NotNull String filePath, @NotNull String extensionId) {
        filePath.getClass();
        extensionId.getClass();
        FfiConverterTypeLibraryCoverSlot ffiConverterTypeLibraryCoverSlot = FfiConverterTypeLibraryCoverSlot.INSTANCE;
        // The null handler stands in for a domain error type, so the generic check can still be
        // reused.
        UniffiNullRustCallStatusErrorHandler usErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        // Both strings are lowered through the same converter in argument order: path first, then
        // extension id.
        RustBuffer.ByValue result = uniffiLib.uniffi_welvanor_mobile_fn_func_library_cover_slot(ffiConverterString.lower(filePath), ffiConverterString.lower(extensionId), usStatus);
        uniffiCheckCallStatus(usErrorHandler, usStatus);
        // The converter's lift is cast to LibraryCoverSlot. If the lifted value were of another
        // runtime type, a ClassCastException would be thrown here, after the status check has
        // already passed.
        return (LibraryCoverSlot) ffiConverterTypeLibraryCoverSlot.lift(result);
    }

    /**
     * Same pattern as checkHiresAuthenticity, but it calls the native metadata reader and maps
     * declared failures to AudioTagsException. The result is returned as a String exactly as
     * lifted, and no parsing happens in Java.
     */
    @NotNull
    public static final String readFileMetadata(@NotNull String filePath, @NotNull String extensionId, @Nullable RequestLease lease) throws AudioTagsException {
        filePath.getClass();
        extensionId.getClass();
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        AudioTagsException.ErrorHandler errorHandler = AudioTagsException.ErrorHandler;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        // The lease is optional and is lowered to an absent value when null. Path and extension id
        // are lowered first, in native parameter order.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_read_file_metadata(ffiConverterString.lower(filePath), ffiConverterString.lower(extensionId), FfiConverterOptionalTypeRequestLease.INSTANCE.lower(lease), usStatus);
        uniffiCheckCallStatus(errorHandler, usStatus);
        return ffiConverterString.lift(result);
    }

    /**
     * Reads library metadata from a file descriptor and lifts the result into a
     * DescriptorLibraryMetadata. The includeCoverData flag is sent through FfiConverterBoolean,
     * and this code does not inspect it. Declared failures are AudioTagsException, as for the
     * other tag-reading wrappers.
     */
    @NotNull
    public static final DescriptorLibraryMetadata readLibraryMetadataFromDescriptor(int fd, @NotNull String fileExtension, @NotNull String extensionId, boolean includeCoverData, @Nullable RequestLease lease) throws AudioTagsException {
        fileExtension.getClass();
        extensionId.getClass();
        FfiConverterTypeDescriptorLibraryMetadata ffiConverterTypeDescriptorLibraryMetadata = FfiConverterTypeDescriptorLibraryMetadata.INSTANCE;
        AudioTagsException.ErrorHandler errorHandler = AudioTagsException.ErrorHandler;
        // The status must exist before the call because it is the last native argument.
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        // The descriptor is lowered into a local first. The remaining arguments are lowered
        // inline, still in native parameter order: extension, extension id, flag, lease.
        int loweredFd = FfiConverterInt.INSTANCE.lower(fd);
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        // Both string arguments use the same string converter instance, fetched once above.
        RustBuffer.ByValue result = uniffiLib.uniffi_welvanor_mobile_fn_func_read_library_metadata_from_descriptor(loweredFd, ffiConverterString.lower(fileExtension), ffiConverterString.lower(extensionId), FfiConverterBoolean.INSTANCE.lower(includeCoverData), FfiConverterOptionalTypeRequestLease.INSTANCE.lower(lease), usStatus);
        uniffiCheckCallStatus(errorHandler, usStatus);
        // The cast to DescriptorLibraryMetadata happens after the status check, so a failed call
        // throws before any cast is attempted.
        return (DescriptorLibraryMetadata) ffiConverterTypeDescriptorLibraryMetadata.lift(result);
    }

    /**
     * Sends a job name and a byte payload to native code and returns the lifted string. Declared
     * failures map to NativeDataJobException. Both jobName and payload must be non-null, while
     * lease may be null.
     */
    @NotNull
    public static final String runNativeDataJob(@NotNull String jobName, @NotNull byte[] payload, @Nullable RequestLease lease) throws NativeDataJobException {
        jobName.getClass();
        // An array reference also answers getClass(), so this line rejects a null payload in the
        // same way the string checks do. An empty array passes.
        payload.getClass();
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        NativeDataJobException.ErrorHandler errorHandler = NativeDataJobException.ErrorHandler;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        // The payload is lowered with FfiConverterByteArray and the job name with the string
        // converter, followed by the optional lease.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_run_native_data_job(ffiConverterString.lower(jobName), FfiConverterByteArray.INSTANCE.lower(payload), FfiConverterOptionalTypeRequestLease.INSTANCE.lower(lease), usStatus);
        uniffiCheckCallStatus(errorHandler, usStatus);
        // The result string is returned as lifted, with no further checks in Java.
        return ffiConverterString.lift(result);
    }

    /**
     * Passes one string to native code and returns the lifted string. Like libraryCoverSlot, it
     * declares no checked exception and checks the status with the null handler, so a panic still
     * surfaces as InternalException.
     */
    @NotNull
    public static final String sanitizeFilename(@NotNull String filename) {
        filename.getClass();
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        // No domain error type exists for this call, so the null handler takes the place of an
        // ErrorHandler in the shared check.
        UniffiNullRustCallStatusErrorHandler usErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus usStatus = new UniffiRustCallStatus();
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_sanitize_filename(ffiConverterString.lower(filename), usStatus);
        // The status is checked before the lift, so a failed call never returns a partly built
        // string.
        uniffiCheckCallStatus(usErrorHandler, usStatus);
        return ffiConverterString.lift(result);
    }

    // Verifies that the loaded native library matches the checksums of these bindings.
    static final void uniffiCheckApiChecksums(IntegrityCheckingUniffiLib lib) {
        // Each check masks the library's value with 65535, keeping its low 16 bits, and compares
        // the result with the value these bindings expect. On the first mismatch Logger.fail is
        // called and the method returns, so later entries are not queried and at most one mismatch
        // is reported per run.
        if ((lib.uniffi_welvanor_mobile_checksum_func_sanitize_filename() & 65535) != 44309) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // The free functions come first. Their order only decides which mismatch is reported when
        // several exist.
        if ((lib.uniffi_welvanor_mobile_checksum_func_run_native_data_job() & 65535) != 52029) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_build_filename() & 65535) != 56824) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_check_hires_authenticity() & 65535) != 60306) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_extract_cover_from_descriptor() & 65535) != 17403) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_library_cover_slot() & 65535) != 54653) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_read_library_metadata_from_descriptor() & 65535) != 64598) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_func_read_file_metadata() & 65535) != 6949) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // From here the checks cover object methods, grouped by object type, and they follow the
        // same mask-compare-return rule as the free functions above.
        if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_acquire() & 65535) != 31944) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_cancel() & 65535) != 47927) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_is_cancelled() & 65535) != 31672) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_shutdown() & 65535) != 10607) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_requestlease_is_cancelled() & 65535) != 57819) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_requestlease_release() & 65535) != 19801) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloaddirectoryscope_release() & 65535) != 27756) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_cleanup_connections() & 65535) != 7189) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_consume_callback_state() & 65535) != 45450) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_download_state() & 65535) != 20573) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_ffmpeg_commands() & 65535) != 10655) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_grant_download_directories() & 65535) != 39327) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_log_buffer() & 65535) != 36453) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_resolve_callback_state() & 65535) != 51683) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allow_private_network() & 65535) != 37375) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allowed_download_directories() & 65535) != 17935) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_auth_code() & 65535) != 41298) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_network_compatibility_options() & 65535) != 62869) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_runtime_state() & 65535) != 51605) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_session_grant() & 65535) != 4439) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_settings() & 65535) != 7273) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_shutdown() & 65535) != 21059) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_call() & 65535) != 26171) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_download_state() & 65535) != 57340) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_shutdown() & 65535) != 30875) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_complete() & 65535) != 38577) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_get_command() & 65535) != 32290) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_shutdown() & 65535) != 35042) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_wait_pending() & 65535) != 15080) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_add() & 65535) != 13727) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_all() & 65535) != 18607) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_backend() & 65535) != 48370) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_clear() & 65535) != 45772) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_count() & 65535) != 27014) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_is_enabled() & 65535) != 10418) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_set_enabled() & 65535) != 42375) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_shutdown() & 65535) != 24785) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_since() & 65535) != 39561) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // The object methods, too, are compared in a fixed order, so a mismatch anywhere above
        // this point stops the method before this entry is read.
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_run_native_data_job() & 65535) != 31901) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_embed_lyrics_to_file() & 65535) != 55947) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_and_save_lyrics() & 65535) != 17235) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_enabled_lyrics_providers_json() & 65535) != 5405) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_from_provider() & 65535) != 16055) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc() & 65535) != 25925) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc_with_source() & 65535) != 43543) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_fetch_options_json() & 65535) != 14445) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_providers_json() & 65535) != 2238) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_call() & 65535) != 41601) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_check_extension_health_json() & 65535) != 32457) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_check_upgrade() & 65535) != 17689) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_cleanup() & 65535) != 24771) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download() & 65535) != 15374) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download_by_strategy() & 65535) != 51924) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_environment() & 65535) != 46895) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_find_url_handler() & 65535) != 46367) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_pending_auth_json() & 65535) != 3400) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_initialize() & 65535) != 11345) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_install() & 65535) != 59432) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_installed() & 65535) != 6602) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_invoke_action() & 65535) != 61396) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_load_all() & 65535) != 56404) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_post_process() & 65535) != 4889) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_call() & 65535) != 13111) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_priorities() & 65535) != 51243) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_release_memory() & 65535) != 20931) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_remove() & 65535) != 39691) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_run_post_processing() & 65535) != 20023) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_provider() & 65535) != 51930) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_providers() & 65535) != 53460) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_enabled() & 65535) != 55043) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_fallback_providers() & 65535) != 23821) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_provider_priority() & 65535) != 30403) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_shutdown() & 65535) != 37882) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_update_settings() & 65535) != 36062) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_upgrade() & 65535) != 54679) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_clear_track_id_cache() & 65535) != 57261) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_convert_spotify_to_deezer() & 65535) != 48576) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_custom_search_json() & 65535) != 40640) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc() & 65535) != 45640) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_genre_by_isrc() & 65535) != 58244) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_find_collection_across_extensions_json() & 65535) != 38134) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_deezer_extended_metadata() & 65535) != 61879) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_home_feed_json() & 65535) != 28011) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_related_tracks_json() & 65535) != 20643) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_provider_metadata_json() & 65535) != 45583) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_cache_size() & 65535) != 39439) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_platform_links_json() & 65535) != 61598) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_handle_url_json() & 65535) != 63481) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_reenrich_file() & 65535) != 16289) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_deezer_by_isrc_for_item_id() & 65535) != 35247) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_metadata_language() & 65535) != 61585) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_cancel_library_scan() & 65535) != 43591) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download_cover_to_file_sized() & 65535) != 32714) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_edit_file_metadata() & 65535) != 4127) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_ensure_ac4_config() & 65535) != 9474) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_extract_cover_to_file() & 65535) != 54978) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_library_scan_progress() & 65535) != 58764) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json() & 65535) != 45537) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json_with_resolved_audio() & 65535) != 51599) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_pause_library_scan() & 65535) != 17389) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_read_audio_metadata() & 65535) != 26711) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_resume_library_scan() & 65535) != 56765) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_rewrite_split_artist_tags() & 65535) != 54194) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_cue_file_for_library_from_descriptor() & 65535) != 12541) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_incremental() & 65535) != 21567) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_to_ndjson_file() & 65535) != 22692) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_library_cover_cache_directory() & 65535) != 33495) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_write_ac4_metadata() & 65535) != 3661) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_write_m4a_freeform_tags() & 65535) != 46042) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // Each remaining method group follows the same pattern: mask to 16 bits, compare, and on
        // mismatch fail once and return.
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_stop() & 65535) != 59110) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_wait_delta() & 65535) != 7820) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_acquire() & 65535) != 48077) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_all_progress() & 65535) != 64390) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_active_downloads() & 65535) != 23626) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_download() & 65535) != 28890) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_downloads() & 65535) != 597) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_clear_item_progress() & 65535) != 57585) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_init_item_progress() & 65535) != 1533) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_is_cancelled() & 65535) != 3731) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancel() & 65535) != 55959) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancels() & 65535) != 15149) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_set_progress() & 65535) != 35103) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_shutdown() & 65535) != 22249) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_subscribe_progress() & 65535) != 52426) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_clear_registry_url() & 65535) != 18623) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_download() & 65535) != 51449) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_extensions() & 65535) != 60801) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_registry_url() & 65535) != 61903) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_set_registry_url() & 65535) != 65317) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_shutdown() & 65535) != 17115) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // A mismatch in any earlier entry stops the method before this group is queried.
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_available_bytes() & 65535) != 37350) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_flush() & 65535) != 29063) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_format() & 65535) != 55450) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_frames() & 65535) != 48255) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_set_volume() & 65535) != 59977) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_shutdown() & 65535) != 18665) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_start() & 65535) != 58051) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_volume() & 65535) != 9768) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_write() & 65535) != 40652) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // The constructors are checked last. They are queried only if every function and method
        // above matched.
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_cancellationregistry_new() & 65535) != 32282) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionenvironment_new() & 65535) != 41452) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_jsextension_new() & 65535) != 15981) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_logbuffer_new() & 65535) != 65529) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionmanager_new() & 65535) != 65496) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionmanager_with_lyrics_settings() & 65535) != 40941) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_downloadstate_new() & 65535) != 1272) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionrepository_new() & 65535) != 25104) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
        // This is the final entry. Returning past it without a Logger.fail call means every listed
        // checksum matched.
        if ((lib.uniffi_welvanor_mobile_checksum_constructor_usbdirectoutput_open() & 65535) != 27145) {
            Logger.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
            return;
        }
    }

    /**
     * Turns a call status into either a normal return or a thrown exception. The branches are
     * tested in order: success, declared error, panic, and then anything else. Every throw inside
     * the try, including the handler's lifted E, is caught below and rethrown through sneakyThrow.
     * That lets a checked E leave the public wrappers even through this method, whose signature
     * does not declare it.
     */
    static final <E extends Exception> void uniffiCheckCallStatus(UniffiRustCallStatusErrorHandler<E> errorHandler, UniffiRustCallStatus status) {
        try {
            // On success nothing is read from error_buf, and the method simply returns.
            if (status.isSuccess()) {
                return;
            }
            // Only the declared-error branch consults the handler. The panic and unknown branches
            // build an InternalException directly.
            if (status.isError()) {
                // The handler builds the domain exception from error_buf. Throwing it lands in the
                // catch below, which rethrows the same object unchanged.
                throw errorHandler.lift(status.error_buf);
            }
            // Reached only when the status is neither success nor a declared error.
            if (status.isPanic()) {
                // A panic may carry a message. With a non-empty buffer, for example len 12, its
                // text is lifted and used as the exception message. With len 0, the fixed text
                // "Rust panic" is used instead.
                if (status.error_buf.len > 0) {
                    throw new InternalException(FfiConverterString.INSTANCE.lift(status.error_buf));
                }
                throw new InternalException("Rust panic");
            }
            throw new InternalException("Unknown rust call status: " + status + ".code");
        } catch (Throwable undeclared) {
            // sneakyThrow never returns normally. The leading throw only tells the compiler that
            // this path ends here.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares the contract version reported by the library with 30, the value these bindings
     * expect. Any other value, higher or lower, leads to a single Logger.fail call.
     */
    static final void uniffiCheckContractApiVersion(IntegrityCheckingUniffiLib lib) {
        // The version comes from the integrity-checking library rather than UniffiLib, the same
        // object that uniffiCheckApiChecksums receives.
        if (30 != lib.ffi_welvanor_mobile_uniffi_contract_version()) {
            Logger.fail("UniFFI contract version mismatch: try cleaning and rebuilding your project");
        }
    }

    /**
     * Public entry point that runs ensureInitialized on both library singletons, always in the
     * same order: the integrity-checking library first, then UniffiLib.
     */
    public static final void uniffiEnsureInitialized() {
        // This call comes before UniffiLib's, so any work IntegrityCheckingUniffiLib does during
        // initialization is finished before the main library's turn.
        IntegrityCheckingUniffiLib.INSTANCE.ensureInitialized$android_app_release();
        UniffiLib.INSTANCE.ensureInitialized$android_app_release();
    }

    /**
     * General form of the wrapper pattern for calls without a domain error type. The invoker
     * receives a new status and its result is cast to U. The status is then checked with the null
     * handler before the result is returned. If the check throws, the result is dropped.
     */
    private static final <U> U uniffiRustCall(Invoker call) {
        UniffiNullRustCallStatusErrorHandler usErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        // A new status for each call. The invoker is expected to hand it to the native function as
        // its last argument.
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        // The cast to U is erased at run time, so a wrong U fails only later, where the caller
        // uses the value.
        U result = (U) call.invoke(status);
        // The result is already in hand, but it is returned only if this check passes.
        uniffiCheckCallStatus(usErrorHandler, status);
        return result;
    }

    /**
     * Same as uniffiRustCall, but the caller supplies the handler, so a declared native error is
     * thrown as that handler's E rather than through the null handler.
     */
    private static final <U, E extends Exception> U uniffiRustCallWithError(UniffiRustCallStatusErrorHandler<E> errorHandler, Invoker call) {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        U result = (U) call.invoke(status);
        // A declared error is thrown here as E, unchecked via sneakyThrow, before the result can
        // be returned.
        uniffiCheckCallStatus(errorHandler, status);
        return result;
    }

    /**
     * Runs Java code on behalf of a native caller and reports the outcome through status rather
     * than by throwing. The value from source.get() is passed to makeCall, and the call's result
     * is not stored. On success the status is left untouched. An Exception sets code 2 and puts
     * its stack trace into error_buf. Throwables that are not Exceptions are not caught.
     */
    public static final <T> void uniffiTraitInterfaceCall(@NotNull UniffiRustCallStatus status, @NotNull Source source, @NotNull Invoker makeCall) {
        status.getClass();
        source.getClass();
        makeCall.getClass();
        try {
            // source.get() and makeCall.invoke are both inside the try, so a failure in either one
            // is reported in the same way.
            makeCall.invoke(source.get());
        } catch (Exception e) {
            // The code is set before the message is built, so the status shows a failure even if
            // building the message fails.
            status.code = (byte) 2;
            // The empty default is what is sent when the stack trace cannot be rendered.
            String str = "";
            // Rendering the stack trace is guarded on its own. If it throws, the message falls
            // back to the empty string and the error is still reported.
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                str = sw.toString();
                // Null check on the rendered text. A null would send control to the fallback
                // below.
                str.getClass();
            } catch (Throwable th) {
                // Any throwable from rendering, Errors included, is swallowed here so that the
                // status can still be completed.
                str = "";
            }
            // error_buf is written only on this failure path. A successful call leaves whatever
            // the caller put there.
            status.error_buf = FfiConverterString.INSTANCE.lower(str);
        }
    }

    public static final <T, E extends Throwable> void uniffiTraitInterfaceCallWithError(UniffiRustCallStatus status, Source source, Invoker makeCall, Invoker makeCallError) {
        status.getClass();
        source.getClass();
        makeCall.getClass();
        makeCallError.getClass();
        try {
            makeCall.invoke(source.get());
        } catch (Exception e) {
            throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
        }
    }

    /**
     * Runs invoker with the disposable, then destroys it whether invoke returns or throws. A null
     * disposable is passed to invoker as is, and nothing is destroyed. Anything thrown by destroy
     * is swallowed, so it never replaces invoke's result or exception. The result is cast to R
     * without a check.
     */
    public static final <T extends Disposable, R> R use(@Nullable T disposable, @NotNull Invoker invoker) {
        invoker.getClass();
        try {
            // Whatever invoke returns is the method's result. If invoke throws, the exception
            // propagates after the finally block has run.
            return (R) invoker.invoke(disposable);
        } finally {
            // The null check here lets callers pass an absent disposable without the finally block
            // failing.
            if (disposable != null) {
                try {
                    // Any throwable from destroy is discarded, including Errors. A failed cleanup
                    // therefore leaves no trace to the caller.
                    disposable.destroy();
                } catch (Throwable th) {
                }
            }
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler requires no throws
        // clause. The cast is erased and performs no check, so the original throwable, whether
        // checked or not, is thrown unchanged.
        throw (T) thrown;
    }
}
