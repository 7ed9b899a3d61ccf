/*
 * Checks, when the class is initialized, that the native library it binds matches the Java
 * bindings it was built against. The static block registers the library through JNA direct mapping
 * and calls a contract-version function. It then calls 169 checksum functions that take no
 * arguments, comparing each result with a constant written into this class. The comparisons form
 * one else-if chain, so once a branch reports a mismatch, no later function is called. Every
 * native method here returns an int. The order in which they are declared has nothing to do with
 * the order in which the chain calls them.
 */
package com.welvanor.backend;

import com.sun.jna.Native;

import unnamed.InternalErrors;

/**
 * Has no fields, and in this class its only instance is the one built in the static block. That
 * instance is the receiver for the native checks, because the native methods are declared without
 * static.
 */
public final class IntegrityCheckingUniffiLib {
    /**
     * Because this blank final is assigned in the static block rather than given a constant
     * initializer, it is not a compile-time constant. Reading it from other code therefore
     * triggers class initialization, and with it the whole integrity check. In the shown code its
     * value is always 0, whatever the checks find.
     */
    public static final int libraryStatus;

    // Registers the native library, then checks its contract version and every API checksum;
    // reporting stops at the first mismatch.
    static {
        // Assigning the blank final first means it is definitely assigned before the chain starts.
        // The compiler requires this, and doing it up front means no branch below has to repeat
        // the assignment.
        libraryStatus = 0;
        // The native methods below are instance methods, so they need an object to be called on.
        // Building it before registration does no harm, because the implicit default constructor
        // runs no native code.
        IntegrityCheckingUniffiLib lib = new IntegrityCheckingUniffiLib();
        // JNA direct mapping links this class's native methods to the named library. By default it
        // matches each method name to an exported symbol with the same name, so renaming any
        // declaration below breaks its binding. This call must come before the first native call,
        // because calling an unlinked native method raises UnsatisfiedLinkError. The library name
        // comes from NativeLibrary.getLibraryName(), so the choice of library is made there, not
        // here.
        Native.register(IntegrityCheckingUniffiLib.class, NativeCall.getLibraryName());
        // The contract version is compared as a full int, with no 16-bit mask as used for the
        // checksums. For example, a return of 65569 (0x10021) fails here even though its low 16
        // bits equal 33. This check runs first, so a library with a different contract never has
        // any of its checksum functions called.
        if (lib.ffi_welvanor_mobile_uniffi_contract_version() != 33) {
            // When the contract version differs, the chain ends here. Every checksum call sits in
            // a later else-if branch of this same statement, so none of them runs.
            InternalErrors.fail("UniFFI contract version mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_sanitize_filename() & 0xffff) != 22928) {
            // The & 0xffff keeps only the low 16 bits of the result. For example, a return of
            // 0x15990 (88464) becomes 0x5990, which is 22928, and passes. The chain checks
            // functions in a different order from their declarations. Moving a branch changes only
            // which mismatch is reported first.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_run_native_data_job() & 0xffff) != 43061) {
            // The mask also removes sign bits. A return of -22475 has the 32-bit pattern
            // 0xFFFFA835, which masks to 0xA835, or 43061. So expected values above 32767 still
            // match a result that arrives as a negative int.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_build_filename() & 0xffff) != 25706) {
            // Every checksum branch passes the same message text. The message alone therefore does
            // not say which function differed; finding it means comparing the values one at a
            // time.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_check_hires_authenticity() & 0xffff) != 60014) {
            // Each expected constant is tied to one build of the native library. When that
            // library's exported API changes, the matching constant here must change with it, or
            // this branch is taken on every class initialization.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_extract_cover_from_descriptor() & 0xffff) != 41974) {
            // A native method name and its constant form a pair. Renaming the Java method breaks
            // its JNA binding. Changing only the constant makes this branch report a mismatch even
            // against a library that otherwise matches.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_is_library_disc_folder() & 0xffff) != 2665) {
            // The expected value 2665 is 0x0A69, and the upper 16 bits of the result are ignored.
            // So 0x10A69 (68201), or any other int whose low 16 bits are 0x0A69, passes this
            // branch.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_library_cover_slot() & 0xffff) != 20090) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_library_folder_image() & 0xffff) != 17593) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_library_thumbnail_from_descriptor() & 0xffff) != 62012) {
            // 62012 is 0xF23C, which is above Short.MAX_VALUE. A result with the pattern
            // 0xFFFFF23C reads as -3524 when signed, but masks to 62012 and passes.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_read_library_metadata_from_descriptor() & 0xffff) != 23437) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_func_read_file_metadata() & 0xffff) != 15216) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_acquire() & 0xffff) != 53761) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_cancel() & 0xffff) != 26168) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_is_cancelled() & 0xffff) != 14522) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_cancellationregistry_shutdown() & 0xffff) != 58123) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_requestlease_is_cancelled() & 0xffff) != 13808) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_requestlease_release() & 0xffff) != 17129) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_castbridge_call() & 0xffff) != 28285) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_castbridge_next_event() & 0xffff) != 1208) {
            // The expected value 1208 is small, 0x04B8. Because of the mask, a return of 66744
            // (0x104B8) matches it just as well as 1208 itself.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloaddirectoryscope_release() & 0xffff) != 38569) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_cleanup_connections() & 0xffff) != 47120) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_consume_callback_state() & 0xffff) != 60362) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_download_state() & 0xffff) != 28136) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_ffmpeg_commands() & 0xffff) != 1755) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_grant_download_directories() & 0xffff) != 5235) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_log_buffer() & 0xffff) != 35430) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_resolve_callback_state() & 0xffff) != 11061) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allow_private_network() & 0xffff) != 34131) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allowed_download_directories() & 0xffff) != 27067) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_auth_code() & 0xffff) != 15188) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_network_compatibility_options() & 0xffff) != 7300) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_runtime_state() & 0xffff) != 41805) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_session_grant() & 0xffff) != 7604) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_settings() & 0xffff) != 422) {
            // The expected value 422 is 0x01A6. Like every checksum branch, this one reads the
            // function exactly once per class initialization and keeps no copy of the result.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionenvironment_shutdown() & 0xffff) != 28868) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_call() & 0xffff) != 27) {
            // The expected value 27 is 0x001B. A result of 65563 (0x1001B) passes, because only
            // the low 16 bits are compared.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_download_state() & 0xffff) != 58332) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_jsextension_shutdown() & 0xffff) != 438) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_complete() & 0xffff) != 14634) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_get_command() & 0xffff) != 37005) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_shutdown() & 0xffff) != 30312) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_ffmpegcommands_wait_pending() & 0xffff) != 22496) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_linkbridge_call() & 0xffff) != 53716) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_linkbridge_next_event() & 0xffff) != 31168) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_add() & 0xffff) != 8723) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_all() & 0xffff) != 12630) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_backend() & 0xffff) != 54048) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_clear() & 0xffff) != 24206) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_count() & 0xffff) != 25288) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_is_enabled() & 0xffff) != 3052) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_set_enabled() & 0xffff) != 39121) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_shutdown() & 0xffff) != 47552) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_logbuffer_since() & 0xffff) != 62610) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_run_native_data_job() & 0xffff) != 61762) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_embed_lyrics_to_file() & 0xffff) != 27589) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_and_save_lyrics() & 0xffff) != 36108) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_enabled_lyrics_providers_json() & 0xffff) != 58589) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_from_provider() & 0xffff) != 38138) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc() & 0xffff) != 10947) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc_with_source() & 0xffff) != 31096) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_fetch_options_json() & 0xffff) != 23268) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_providers_json() & 0xffff) != 31398) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_call() & 0xffff) != 58161) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_check_extension_health_json() & 0xffff) != 27950) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_check_upgrade() & 0xffff) != 56860) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_cleanup() & 0xffff) != 46959) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download() & 0xffff) != 64595) {
            // 64595 is close to the 16-bit limit. A result of -941 masks to 64595, since 65536 -
            // 941 = 64595, and so passes.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download_by_strategy() & 0xffff) != 8243) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_environment() & 0xffff) != 47121) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_find_url_handler() & 0xffff) != 47144) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_pending_auth_json() & 0xffff) != 55559) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_initialize() & 0xffff) != 50256) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_install() & 0xffff) != 15991) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_installed() & 0xffff) != 48099) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_invoke_action() & 0xffff) != 4293) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_load_all() & 0xffff) != 38957) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_post_process() & 0xffff) != 50241) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_call() & 0xffff) != 51017) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_priorities() & 0xffff) != 59571) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_release_memory() & 0xffff) != 250) {
            // With an expected value of 250, any result of 250 plus a multiple of 65536, such as
            // 196858, passes this branch.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_remove() & 0xffff) != 14123) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_run_post_processing() & 0xffff) != 19453) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_provider() & 0xffff) != 7693) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_providers() & 0xffff) != 12957) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_enabled() & 0xffff) != 25513) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_fallback_providers() & 0xffff) != 12366) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_provider_priority() & 0xffff) != 1405) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_shutdown() & 0xffff) != 32652) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_update_settings() & 0xffff) != 51133) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_upgrade() & 0xffff) != 40194) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_clear_track_id_cache() & 0xffff) != 49068) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_convert_spotify_to_deezer() & 0xffff) != 29865) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_custom_search_json() & 0xffff) != 17179) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc() & 0xffff) != 2679) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_genre_by_isrc() & 0xffff) != 55551) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_find_collection_across_extensions_json() & 0xffff) != 48802) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_deezer_extended_metadata() & 0xffff) != 57958) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_home_feed_json() & 0xffff) != 7050) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_related_tracks_json() & 0xffff) != 39643) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_provider_metadata_json() & 0xffff) != 7768) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_cache_size() & 0xffff) != 54130) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_platform_links_json() & 0xffff) != 28159) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_handle_url_json() & 0xffff) != 2889) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_reenrich_file() & 0xffff) != 43399) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_search_deezer_by_isrc_for_item_id() & 0xffff) != 2467) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_metadata_language() & 0xffff) != 26378) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_cancel_library_scan() & 0xffff) != 58066) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_download_cover_to_file_sized() & 0xffff) != 43565) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_edit_file_metadata() & 0xffff) != 14371) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_ensure_ac4_config() & 0xffff) != 58481) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_extract_cover_to_file() & 0xffff) != 46818) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_get_library_scan_progress() & 0xffff) != 34837) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json() & 0xffff) != 4770) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json_with_resolved_audio() & 0xffff) != 48071) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_pause_library_scan() & 0xffff) != 34950) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_read_audio_metadata() & 0xffff) != 22649) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_resume_library_scan() & 0xffff) != 56410) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_rewrite_split_artist_tags() & 0xffff) != 14211) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_cue_file_for_library_from_descriptor() & 0xffff) != 21544) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_incremental() & 0xffff) != 59646) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_to_ndjson_file() & 0xffff) != 7467) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_set_library_cover_cache_directory() & 0xffff) != 24436) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_write_ac4_metadata() & 0xffff) != 60415) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionmanager_write_m4a_freeform_tags() & 0xffff) != 28420) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_stop() & 0xffff) != 41491) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_wait_delta() & 0xffff) != 51263) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_acquire() & 0xffff) != 23453) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_all_progress() & 0xffff) != 3818) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_active_downloads() & 0xffff) != 58722) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_download() & 0xffff) != 12052) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_downloads() & 0xffff) != 18116) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_clear_item_progress() & 0xffff) != 40321) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_init_item_progress() & 0xffff) != 43557) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_is_cancelled() & 0xffff) != 47289) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancel() & 0xffff) != 9371) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancels() & 0xffff) != 29670) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_set_progress() & 0xffff) != 56140) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_shutdown() & 0xffff) != 5605) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_downloadstate_subscribe_progress() & 0xffff) != 10491) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_catalog() & 0xffff) != 16117) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_download() & 0xffff) != 5240) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_resolve_registry_url() & 0xffff) != 27649) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_set_registry_urls() & 0xffff) != 32646) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_extensionrepository_shutdown() & 0xffff) != 17243) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_available_bytes() & 0xffff) != 30740) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_flush() & 0xffff) != 44407) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_format() & 0xffff) != 38305) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_frames() & 0xffff) != 56707) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_lost_transfers() & 0xffff) != 18575) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_set_volume() & 0xffff) != 29909) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_shutdown() & 0xffff) != 18036) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_start() & 0xffff) != 24007) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_volume() & 0xffff) != 7105) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbdirectoutput_write() & 0xffff) != 33270) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbresampler_finish() & 0xffff) != 54983) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbresampler_process() & 0xffff) != 52113) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_method_usbresampler_reset() & 0xffff) != 13984) {
            // Adding a native function to the check takes two edits: a native declaration, and a
            // new else-if branch with its constant. A declaration with no branch is bound by
            // registration but never compared.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_cancellationregistry_new() & 0xffff) != 56680) {
            // The remaining branches test the functions whose names contain constructor rather
            // than method or func. They are compared in the same masked way.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_castbridge_new() & 0xffff) != 55789) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionenvironment_new() & 0xffff) != 7342) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_jsextension_new() & 0xffff) != 21777) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_linkbridge_new() & 0xffff) != 25646) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_logbuffer_new() & 0xffff) != 7213) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionmanager_new() & 0xffff) != 61814) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionmanager_with_lyrics_settings() & 0xffff) != 44031) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_downloadstate_new() & 0xffff) != 56373) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_extensionrepository_new() & 0xffff) != 5277) {
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_usbdirectoutput_open() & 0xffff) != 64982) {
            // 64982 is 0xFDD6. As a signed int with upper bits set, the same low bits read as
            // -554, and that value still passes the mask.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        } else if ((lib.uniffi_welvanor_mobile_checksum_constructor_usbresampler_create() & 0xffff) != 35483) {
            // This is the last of the 169 checksum branches. A mismatch here is found only after
            // all the earlier native calls have matched. When every comparison matches, the block
            // ends with no further action and libraryStatus stays 0.
            InternalErrors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
    }

    /**
     * The only native method here whose result is compared unmasked, against 33. It is called
     * before any checksum function.
     */
    public final native int ffi_welvanor_mobile_uniffi_contract_version();

    /**
     * Third checksum in the chain; expected masked value 25706.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_build_filename();

    /**
     * Fourth in the chain, expected 60014. Since this is above 32767, a result of -5522 would also
     * mask to it.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_check_hires_authenticity();

    /**
     * Fifth in the chain; expected masked value 41974.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_extract_cover_from_descriptor();

    /**
     * Sixth in the chain; expected masked value 2665.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_is_library_disc_folder();

    /**
     * Seventh in the chain; expected masked value 20090.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_library_cover_slot();

    /**
     * Eighth in the chain; expected masked value 17593.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_library_folder_image();

    /**
     * Ninth in the chain; expected masked value 62012.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_library_thumbnail_from_descriptor();

    /**
     * Tenth in the chain; expected masked value 23437.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_read_library_metadata_from_descriptor();

    /**
     * Eleventh in the chain, expected 15216. This is the last of the func_ group, after which the
     * chain moves to method checksums.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_read_file_metadata();

    /**
     * Declared after the other func_ checksums, but the chain calls it first of all, expecting
     * 22928.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_sanitize_filename();

    /**
     * Second in the chain, expecting 43061. Its name differs from the later
     * extensionmanager_run_native_data_job only in the middle part, so a typo here would bind the
     * wrong symbol.
     */
    public final native int uniffi_welvanor_mobile_checksum_func_run_native_data_job();

    /**
     * Twelfth in the chain; expected masked value 53761.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_cancellationregistry_acquire();

    public final native int uniffi_welvanor_mobile_checksum_method_cancellationregistry_cancel();

    public final native int uniffi_welvanor_mobile_checksum_method_cancellationregistry_is_cancelled();

    /**
     * Fifteenth in the chain; expected masked value 58123.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_cancellationregistry_shutdown();

    /**
     * Eighteenth in the chain, expected 28285. The two requestlease checks, declared near the end
     * of the class, run just before it.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_castbridge_call();

    /**
     * Nineteenth in the chain; expected masked value 1208.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_castbridge_next_event();

    /**
     * Twentieth in the chain; expected masked value 38569.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_downloaddirectoryscope_release();

    /**
     * Declared early, but only the 125th checksum called, expecting 41491. A mismatch here is
     * reported only after 124 earlier checks pass.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_stop();

    /**
     * 126th in the chain; expected masked value 51263.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_downloadprogresssubscription_wait_delta();

    /**
     * 127th in the chain; expected masked value 23453.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_acquire();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_all_progress();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_active_downloads();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_download();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_cancel_downloads();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_clear_item_progress();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_init_item_progress();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_is_cancelled();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancel();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_reset_download_cancels();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_set_progress();

    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_shutdown();

    /**
     * 139th in the chain, expected 10491. It is the last of the downloadstate group.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_downloadstate_subscribe_progress();

    /**
     * 21st in the chain, expected 47120. It is the first of fifteen extensionenvironment checks
     * that run one after another.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_cleanup_connections();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_consume_callback_state();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_download_state();

    /**
     * 24th in the chain; expected masked value 1755.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_ffmpeg_commands();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_grant_download_directories();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_log_buffer();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_resolve_callback_state();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allow_private_network();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_allowed_download_directories();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_auth_code();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_network_compatibility_options();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_runtime_state();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_set_session_grant();

    /**
     * 34th in the chain; expected masked value 422.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_settings();

    /**
     * 35th in the chain, expected 28868. It closes the extensionenvironment group.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionenvironment_shutdown();

    /**
     * 63rd in the chain, expected 58161. It follows the lyrics-related extensionmanager checks
     * rather than coming first in its group.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_call();

    /**
     * 107th in the chain; expected masked value 58066.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_cancel_library_scan();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_check_extension_health_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_check_upgrade();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_cleanup();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_clear_track_id_cache();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_convert_spotify_to_deezer();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_custom_search_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_download();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_download_by_strategy();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_download_cover_to_file_sized();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_edit_file_metadata();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_embed_lyrics_to_file();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_ensure_ac4_config();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_environment();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_extract_cover_to_file();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_and_save_lyrics();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_fetch_music_brainz_genre_by_isrc();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_find_collection_across_extensions_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_find_url_handler();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_deezer_extended_metadata();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_enabled_lyrics_providers_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_home_feed_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_pending_auth_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_extension_related_tracks_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_library_scan_progress();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_from_provider();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_lyrics_lrc_with_source();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_provider_metadata_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_cache_size();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_get_track_platform_links_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_handle_url_json();

    /**
     * 72nd in the chain; expected masked value 50256.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_initialize();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_install();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_installed();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_invoke_action();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_load_all();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_parse_cue_file_json_with_resolved_audio();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_pause_library_scan();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_post_process();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_call();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_provider_priorities();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_read_audio_metadata();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_reenrich_file();

    /**
     * 80th in the chain; expected masked value 250.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_release_memory();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_remove();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_resume_library_scan();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_rewrite_split_artist_tags();

    /**
     * 54th in the chain, expected 61762. It opens the extensionmanager checks, ahead of every
     * other method in that group.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_run_native_data_job();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_run_post_processing();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_cue_file_for_library_from_descriptor();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_incremental();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_scan_library_folder_to_ndjson_file();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_search_deezer_by_isrc_for_item_id();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_provider();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_search_metadata_providers();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_enabled();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_fallback_providers();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_library_cover_cache_directory();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_fetch_options_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_lyrics_providers_json();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_metadata_language();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_set_provider_priority();

    /**
     * 88th in the chain, expected 32652. This is below 32768, so the signed and unsigned readings
     * of its 16 bits agree.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_shutdown();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_update_settings();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_upgrade();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_write_ac4_metadata();

    /**
     * 124th in the chain, expected 28420. It is the last extensionmanager check.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionmanager_write_m4a_freeform_tags();

    /**
     * 140th in the chain; expected masked value 16117.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionrepository_catalog();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionrepository_download();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionrepository_resolve_registry_url();

    public final native int uniffi_welvanor_mobile_checksum_method_extensionrepository_set_registry_urls();

    /**
     * 144th in the chain; expected masked value 17243.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_extensionrepository_shutdown();

    /**
     * 39th in the chain, expected 14634. The ffmpegcommands group runs right after the jsextension
     * group, although it is declared before it.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_ffmpegcommands_complete();

    public final native int uniffi_welvanor_mobile_checksum_method_ffmpegcommands_get_command();

    public final native int uniffi_welvanor_mobile_checksum_method_ffmpegcommands_shutdown();

    /**
     * 42nd in the chain; expected masked value 22496.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_ffmpegcommands_wait_pending();

    /**
     * 36th in the chain; expected masked value 27.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_jsextension_call();

    public final native int uniffi_welvanor_mobile_checksum_method_jsextension_download_state();

    /**
     * 38th in the chain; expected masked value 438.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_jsextension_shutdown();

    /**
     * 43rd in the chain; expected masked value 53716.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_linkbridge_call();

    public final native int uniffi_welvanor_mobile_checksum_method_linkbridge_next_event();

    /**
     * 45th in the chain, expected 8723. It is the first of nine logbuffer checks.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_add();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_all();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_backend();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_clear();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_count();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_is_enabled();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_set_enabled();

    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_shutdown();

    /**
     * 53rd in the chain, expected 62610. It closes the logbuffer group.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_logbuffer_since();

    /**
     * Declared near the end of the class but checked 16th, expecting 13808.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_requestlease_is_cancelled();

    /**
     * Checked 17th, expecting 17129.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_requestlease_release();

    /**
     * 145th in the chain, expected 30740. It is the first of ten usbdirectoutput checks.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_available_bytes();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_flush();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_format();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_frames();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_lost_transfers();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_set_volume();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_shutdown();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_start();

    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_volume();

    /**
     * 154th in the chain, expected 33270. This is just above 32767, so the same 16 bits read as
     * -32266 when signed; the mask makes that reading pass too.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_usbdirectoutput_write();

    /**
     * 155th in the chain; expected masked value 54983.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_usbresampler_finish();

    public final native int uniffi_welvanor_mobile_checksum_method_usbresampler_process();

    /**
     * 157th in the chain, expected 13984. It is the last checksum named with method.
     */
    public final native int uniffi_welvanor_mobile_checksum_method_usbresampler_reset();

    /**
     * 158th in the chain, expected 56680. It is the first constructor checksum.
     */
    public final native int uniffi_welvanor_mobile_checksum_constructor_cancellationregistry_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_castbridge_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_extensionenvironment_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_jsextension_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_linkbridge_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_logbuffer_new();

    /**
     * 164th in the chain; expected masked value 61814.
     */
    public final native int uniffi_welvanor_mobile_checksum_constructor_extensionmanager_new();

    /**
     * 165th in the chain; expected masked value 44031.
     */
    public final native int uniffi_welvanor_mobile_checksum_constructor_extensionmanager_with_lyrics_settings();

    public final native int uniffi_welvanor_mobile_checksum_constructor_downloadstate_new();

    public final native int uniffi_welvanor_mobile_checksum_constructor_extensionrepository_new();

    /**
     * 168th in the chain; expected masked value 64982.
     */
    public final native int uniffi_welvanor_mobile_checksum_constructor_usbdirectoutput_open();

    /**
     * Called last of all 169 checksums, expecting 35483.
     */
    public final native int uniffi_welvanor_mobile_checksum_constructor_usbresampler_create();
}
