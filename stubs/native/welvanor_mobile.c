/*
 * Stand-in for the native core welvanor_mobile
 * ============================================
 *
 * The app binds its Rust core, the crate welvanor_mobile, through UniFFI bindings: UniffiLib and
 * IntegrityCheckingUniffiLib in com.welvanor.backend register these functions through JNA
 * (NativeCall finds the library: jna.library.path, or the property
 * uniffi.component.welvanor_mobile.libraryOverride). The core itself is not available, so this
 * file stands in for it. It computes NOTHING of the app's logic. Every function takes ownership
 * of its argument buffers (and frees them), checks its receiver handle, and returns plain values
 * of its declared type:
 *   - strings: "" ; where the callers read JSON text: "{}" (or "[]" where they read a list);
 *   - Option<T>: None (one byte 0); lists and byte arrays: 0 elements (i32 0);
 *   - records: each field's plain value; bool: false; numbers: 0;
 *   - objects: a fresh handle from the handle table below.
 * The type of each result is the one its Java caller lifts; for the few results no Java code
 * reads (library_thumbnail_from_descriptor, ...) it is
 * inferred from the name.
 *
 * ABI (UniFFI, contract version 33; C types follow the Java declarations):
 *   RustBuffer     {uint64_t capacity; uint64_t len; uint8_t *data;} by value, contents big-endian.
 *                  Argument buffers belong to the callee; returned buffers are freed by the caller
 *                  with ffi_welvanor_mobile_rustbuffer_free. Top-level strings are raw UTF-8.
 *   RustCallStatus {int8_t code; RustBuffer error_buf;} through a pointer, the last argument:
 *                  code 0 = success, 1 = error (error_buf holds the serialized error), 2 = panic
 *                  (error_buf holds the UTF-8 message).
 *   ForeignBytes   {int32_t len; const uint8_t *data;} by value.
 *   Handles        uint64_t (Java long).
 *
 * Handles: constructors and methods that return an object hand out fresh handles (even, never 0)
 * from a table. clone_<object> returns the same handle and takes a reference; a method call gives
 * back the reference its clone took (but never the last one); free_<object> drops a reference and
 * the handle dies with the last. A call on a handle that is not live, or not of the method's
 * object type, reports a panic (code 2) that names the function. Other arguments declared as
 * objects are not checked (ExtensionManagerFactory passes a plain number where UniffiLib
 * declares `long environment`).
 *
 * Error hook, for tests (through JNA: NativeLibrary.getInstance(name).getFunction(
 * "welvanor_mobile_stub_fail_next").invokeInt(new Object[] {name, (byte) 1, 1, "message"})):
 *
 *   int32_t welvanor_mobile_stub_fail_next(const char *function_name, int8_t code,
 *                                          int32_t variant, const char *message);
 *
 *   Queues a failure: the next call of that function reports status `code` instead of its value
 *   (its argument buffers are still freed, its receiver still checked). Queued failures are used
 *   in order, one per call.
 *   function_name: the exported name ("uniffi_welvanor_mobile_fn_method_extensionmanager_installed"),
 *                  that name without "uniffi_welvanor_mobile_fn_" ("method_extensionmanager_installed")
 *                  or without the kind as well ("extensionmanager_installed").
 *   code 1:        CALL_ERROR. error_buf = i32 variant + i32 byte length + UTF-8 message (big-endian),
 *                  the serialized error-enum variant with one string field. Every error type of this
 *                  API has such a variant 1 (ExtensionManagerError::Operation(String),
 *                  CancellationError::DownloadCancelled(String), LogError::Closed(String), ...), so
 *                  variant 1 lifts into the exception type of the call's own error handler.
 *                  Example, variant 1 and "boom": 00 00 00 01 00 00 00 04 62 6f 6f 6d.
 *   code 2:        panic. error_buf = the UTF-8 message (the bindings raise InternalException).
 *   other codes:   error_buf = the UTF-8 message (the bindings report an unknown status).
 *   code 0:        cancels the failures queued for function_name (all queued ones if it is NULL).
 *   code -1:       not a failure but an answer: the next call returns `message` as its text result
 *                  (for the functions that return answer(): the two run_native_data_job,
 *                  extensionmanager_download, extensionmanager_download_by_strategy,
 *                  ffmpegcommands_wait_pending and ffmpegcommands_get_command).
 *   variant:       used for code 1 only; values below 1 mean 1. message: UTF-8, NULL means "".
 *   Returns 0, or -1 if the name is not one of the API functions or 32 failures are queued.
 *
 * Cast devices: the stand-in finds none. castbridge_call answers "{}"; a "discover" whose payload
 * turns discovery on ("on":true) queues the event of a search that found nothing,
 * {"type":"castDevices","devices":[]}. castbridge_next_event waits up to its timeout for an
 * event queued for its bridge and returns None when none comes. For tests:
 *
 *   int32_t welvanor_mobile_stub_cast_event(uint64_t handle, const char *json);
 *
 *   Queues `json` as the next event of the bridge `handle`; returns 0, or -1 if 32 events are
 *   queued.
 *
 * USB DAC: usbdirectoutput_open gives a DAC that takes the asked sample rate and channels, at
 * 24 bits or more (a 16-bit request gets 24), and usbdirectoutput_format reports that format.
 * It plays the whole frames of that format that usbdirectoutput_write hands it in real time from
 * the first write on: usbdirectoutput_frames counts those played, up to those written.
 *
 * Contract version and checksums: ffi_welvanor_mobile_uniffi_contract_version returns 33 and
 * each uniffi_welvanor_mobile_checksum_* returns the constant IntegrityCheckingUniffiLib compares
 * it with. Welvanor_mobileKt is an older generation of the same bindings: it expects contract
 * version 30 and other checksums, which one library cannot answer at the same time as the
 * current ones, so its own checks (uniffiCheckContractApiVersion, uniffiCheckApiChecksums, which
 * nothing calls) would fail on this stand-in. Its wrappers call the UniffiLib functions and work.
 *
 * Rust futures: no function here returns one. poll_* calls the continuation at once with 0
 * (ready), complete_* returns the plain value, cancel_* and free_* do nothing.
 *
 * The build compiles this file with
 *   gcc -shared -fPIC -O1 -o target/native/libwelvanor_mobile.so stubs/native/welvanor_mobile.c
 * The per-function part follows the declarations in UniffiLib.java and
 * IntegrityCheckingUniffiLib.java; keep it in step with them.
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    uint64_t capacity;
    uint64_t len;
    uint8_t *data;
} RustBuffer;

typedef struct {
    int32_t len;
    const uint8_t *data;
} ForeignBytes;

typedef struct {
    int8_t code;
    RustBuffer error_buf;
} RustCallStatus;

typedef void (*ContinuationCallback)(uint64_t data, int8_t poll_result);

/* One lock for the handle table and the failure queue. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- Buffers ---- */

/* A new buffer with capacity = len = `len`, holding a copy of `bytes` (zeros when NULL). */
static RustBuffer buffer_of(const void *bytes, uint64_t len)
{
    RustBuffer buffer = {len, len, calloc(len ? len : 1, 1)};
    if (buffer.data == NULL)
        buffer.capacity = buffer.len = 0;
    else if (bytes != NULL && len > 0)
        memcpy(buffer.data, bytes, len);
    return buffer;
}

/* What a failed call returns; the caller does not read it. */
static RustBuffer no_buffer(void)
{
    RustBuffer buffer = {0, 0, NULL};
    return buffer;
}

static RustBuffer empty_buffer(void) { return buffer_of(NULL, 0); }

/* Argument buffers belong to the callee. */
static void drop(RustBuffer buffer) { free(buffer.data); }

/* A top-level string: raw UTF-8 without a length. */
static RustBuffer text(const char *s) { return buffer_of(s, strlen(s)); }

/* Option<T>: None. */
static RustBuffer none(void) { return buffer_of(NULL, 1); }

/* Vec<T> or a byte array with no element: i32 0. */
static RustBuffer empty_sequence(void) { return buffer_of(NULL, 4); }

/* Records, field by field. */
#define record(bytes) buffer_of(bytes, sizeof bytes)
/* LibraryCoverSlot: stem "", cached None */
static const uint8_t COVER_SLOT[5] = {0, 0, 0, 0, 0};
/* DescriptorLibraryMetadata: metadataJson "{}", coverBytes empty, coverMime "" */
static const uint8_t DESCRIPTOR_METADATA[14] = {0, 0, 0, 2, '{', '}', 0, 0, 0, 0, 0, 0, 0, 0};
/* UsbHardwareVolume: available false, minDb, maxDb, currentDb, restoreLimitDb 0.0 */
static const uint8_t HARDWARE_VOLUME[33] = {0};

/* ---- Call status ---- */

static void report(RustCallStatus *status, int8_t code, const void *payload, uint64_t len)
{
    if (status == NULL)
        return;
    status->code = code;
    status->error_buf = buffer_of(payload, len);
}

static void panic_with(RustCallStatus *status, const char *function, const char *what)
{
    char message[256];
    snprintf(message, sizeof message, "welvanor_mobile stand-in: %s: %s", function, what);
    report(status, 2, message, strlen(message));
}

/* ---- Failures queued by welvanor_mobile_stub_fail_next ---- */

#define FN_PREFIX "uniffi_welvanor_mobile_fn_"
#define MAX_FAILURES 32
#define ANSWER (-1)

typedef struct {
    const char *name;   /* canonical: the exported name without FN_PREFIX */
    int8_t code;
    int32_t variant;
    char *message;
} Failure;

static Failure failures[MAX_FAILURES];
static int failure_count;

static const char *without_prefix(const char *name)
{
    size_t n = strlen(FN_PREFIX);
    return strncmp(name, FN_PREFIX, n) == 0 ? name + n : name;
}

/* The canonical name of an API function, or NULL; defined after the name table. */
static const char *canonical_name(const char *name);

static void remove_failure(int index)
{
    free(failures[index].message);
    memmove(&failures[index], &failures[index + 1],
            (size_t)(failure_count - index - 1) * sizeof failures[0]);
    failure_count--;
}

/* Reports the first failure queued for `function`, if any; returns 1 when it did. */
static int take_failure(RustCallStatus *status, const char *function)
{
    const char *name = without_prefix(function);
    Failure failure = {NULL, 0, 0, NULL};
    int i;

    pthread_mutex_lock(&lock);
    for (i = 0; i < failure_count; i++) {
        if (strcmp(failures[i].name, name) == 0 && failures[i].code != ANSWER) {
            failure = failures[i];
            failures[i].message = NULL;
            remove_failure(i);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (failure.name == NULL)
        return 0;

    if (failure.code == 1) {
        uint32_t len = (uint32_t)strlen(failure.message);
        uint8_t *payload = calloc(8 + (size_t)len, 1);
        uint32_t fields[2] = {(uint32_t)failure.variant, len};
        int j;
        if (payload != NULL) {
            for (j = 0; j < 8; j++)
                payload[j] = (uint8_t)(fields[j / 4] >> (24 - 8 * (j % 4)));
            memcpy(payload + 8, failure.message, len);
            report(status, 1, payload, 8 + (uint64_t)len);
            free(payload);
        } else {
            panic_with(status, function, "out of memory");
        }
    } else {
        report(status, failure.code, failure.message, strlen(failure.message));
    }
    free(failure.message);
    return 1;
}

/* The text queued for `function` with code ANSWER, else `plain`: a top-level string result. */
static RustBuffer answer(const char *function, const char *plain)
{
    const char *name = without_prefix(function);
    RustBuffer result;
    int i;

    pthread_mutex_lock(&lock);
    for (i = 0; i < failure_count && (failures[i].code != ANSWER || strcmp(failures[i].name, name) != 0); i++)
        ;
    result = text(i < failure_count ? failures[i].message : plain);
    if (i < failure_count)
        remove_failure(i);
    pthread_mutex_unlock(&lock);
    return result;
}

/* ---- Objects: clone and free for each of the 15 object types ---- */
enum Kind {
    NO_RECEIVER = -1,
    CANCELLATIONREGISTRY,
    CASTBRIDGE,
    DOWNLOADDIRECTORYSCOPE,
    DOWNLOADPROGRESSSUBSCRIPTION,
    DOWNLOADSTATE,
    EXTENSIONENVIRONMENT,
    EXTENSIONMANAGER,
    EXTENSIONREPOSITORY,
    FFMPEGCOMMANDS,
    JSEXTENSION,
    LINKBRIDGE,
    LOGBUFFER,
    REQUESTLEASE,
    USBDIRECTOUTPUT,
    USBRESAMPLER,
    KIND_COUNT
};
static const char *const kind_names[KIND_COUNT] = {
    "cancellationregistry",
    "castbridge",
    "downloaddirectoryscope",
    "downloadprogresssubscription",
    "downloadstate",
    "extensionenvironment",
    "extensionmanager",
    "extensionrepository",
    "ffmpegcommands",
    "jsextension",
    "linkbridge",
    "logbuffer",
    "requestlease",
    "usbdirectoutput",
    "usbresampler",
};

typedef struct {
    int kind;
    int32_t refs;            /* 0 = free slot */
    uint32_t generation;     /* bumped on each reuse, so stale handles stay dead */
    uint8_t format[11];      /* usbdirectoutput: the UsbOutputFormat its DAC took */
    int64_t frames;          /* usbdirectoutput: the frames written */
    struct timespec started; /* usbdirectoutput: when its first frames were written */
} Slot;

static Slot *slots;
static uint32_t slot_count, slot_capacity;

/* handle = generation << 32 | (index + 1) << 1: never 0, always even. */
static uint64_t handle_of(uint32_t index)
{
    return (uint64_t)slots[index].generation << 32 | (uint64_t)(index + 1) << 1;
}

/* The live slot of `handle` if it holds an object of `kind`; the lock is held. */
static Slot *slot_of(uint64_t handle, int kind)
{
    uint64_t index = (handle & 0xffffffffu) >> 1;
    Slot *slot;

    if ((handle & 1) || index == 0 || index > slot_count)
        return NULL;
    slot = &slots[index - 1];
    if (slot->refs <= 0 || slot->kind != kind || slot->generation != (uint32_t)(handle >> 32))
        return NULL;
    return slot;
}

static uint64_t handle_new(int kind)
{
    uint64_t handle = 0;
    uint32_t i;

    pthread_mutex_lock(&lock);
    for (i = 0; i < slot_count && slots[i].refs > 0; i++)
        ;
    if (i == slot_count && slot_count == slot_capacity) {
        uint32_t capacity = slot_capacity ? 2 * slot_capacity : 64;
        Slot *grown = realloc(slots, capacity * sizeof *grown);
        if (grown != NULL) {
            slots = grown;
            slot_capacity = capacity;
        }
    }
    if (i < slot_capacity) {
        if (i == slot_count)
            slots[slot_count++].generation = 0;
        slots[i].kind = kind;
        slots[i].refs = 1;
        slots[i].generation++;
        handle = handle_of(i);
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

static void not_live(RustCallStatus *status, const char *function, uint64_t handle, int kind)
{
    char what[128];
    snprintf(what, sizeof what, "handle %llu is not a live %s", (unsigned long long)handle,
             kind_names[kind]);
    panic_with(status, function, what);
}

/*
 * Changes the reference count of `handle` by `change`, but lets it reach 0 only when `last` is
 * set; returns 0, with a panic reported, when `handle` is not a live `kind`. clone_<object> takes a
 * reference, free_<object> drops one.
 */
static int change_refs(RustCallStatus *status, const char *function, uint64_t handle, int kind,
                       int change, int last)
{
    Slot *slot;

    if (status != NULL)
        status->code = 0;
    pthread_mutex_lock(&lock);
    slot = slot_of(handle, kind);
    if (slot != NULL && (last || slot->refs + change > 0))
        slot->refs += change;
    pthread_mutex_unlock(&lock);
    if (slot == NULL)
        not_live(status, function, handle, kind);
    return slot != NULL;
}

/*
 * The start of every API call: checks the receiver (for methods) and gives back the reference
 * its clone took, then reports a queued failure if there is one. Returns 1 when the call goes
 * on to return its plain value.
 */
static int enter(RustCallStatus *status, const char *function, int kind, uint64_t handle)
{
    if (status != NULL)
        status->code = 0;
    if (kind != NO_RECEIVER && !change_refs(status, function, handle, kind, -1, 0))
        return 0;
    return !take_failure(status, function);
}

#define OBJECT(name, kind) \
    uint64_t uniffi_welvanor_mobile_fn_clone_##name(uint64_t handle, RustCallStatus *status) \
    { return change_refs(status, __func__, handle, kind, 1, 1) ? handle : 0; } \
    void uniffi_welvanor_mobile_fn_free_##name(uint64_t handle, RustCallStatus *status) \
    { change_refs(status, __func__, handle, kind, -1, 1); }

#define FUTURE_COMMON(suffix) \
    void ffi_welvanor_mobile_rust_future_poll_##suffix(uint64_t handle, \
            ContinuationCallback callback, uint64_t callbackData) \
    { if (callback != NULL) callback(callbackData, 0); } \
    void ffi_welvanor_mobile_rust_future_cancel_##suffix(uint64_t handle) { (void)handle; } \
    void ffi_welvanor_mobile_rust_future_free_##suffix(uint64_t handle) { (void)handle; }
#define FUTURE(suffix, type, value) FUTURE_COMMON(suffix) \
    type ffi_welvanor_mobile_rust_future_complete_##suffix(uint64_t handle, RustCallStatus *status) \
    { if (status != NULL) status->code = 0; return value; }
#define FUTURE_VOID(suffix) FUTURE_COMMON(suffix) \
    void ffi_welvanor_mobile_rust_future_complete_##suffix(uint64_t handle, RustCallStatus *status) \
    { if (status != NULL) status->code = 0; }

/* ---- RustBuffer functions: real allocation, used by the bindings for every buffer ---- */

RustBuffer ffi_welvanor_mobile_rustbuffer_alloc(uint64_t size, RustCallStatus *status)
{
    RustBuffer buffer = buffer_of(NULL, size);
    if (buffer.data == NULL)
        panic_with(status, __func__, "out of memory");
    return buffer;
}

RustBuffer ffi_welvanor_mobile_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *status)
{
    RustBuffer buffer = buffer_of(bytes.data, bytes.len > 0 ? (uint64_t)bytes.len : 0);
    if (buffer.data == NULL)
        panic_with(status, __func__, "out of memory");
    return buffer;
}

void ffi_welvanor_mobile_rustbuffer_free(RustBuffer buffer, RustCallStatus *status)
{
    (void)status;
    drop(buffer);
}

/* Makes room for `additional` bytes after len; len stays, the new room is zeroed. */
RustBuffer ffi_welvanor_mobile_rustbuffer_reserve(RustBuffer buffer, uint64_t additional,
    RustCallStatus *status)
{
    uint64_t needed = buffer.len + additional;
    if (buffer.data == NULL || needed > buffer.capacity) {
        uint8_t *data = realloc(buffer.data, needed ? needed : 1);
        if (data == NULL) {
            panic_with(status, __func__, "out of memory");
            return buffer;
        }
        memset(data + buffer.len, 0, needed - buffer.len);
        buffer.data = data;
        buffer.capacity = needed;
    }
    return buffer;
}

/* ---- Hooks for tests ---- */

int32_t welvanor_mobile_stub_fail_next(const char *function_name, int8_t code, int32_t variant,
    const char *message)
{
    const char *name = function_name != NULL ? canonical_name(without_prefix(function_name)) : NULL;
    size_t len = strlen(message != NULL ? message : "");
    int32_t result = 0;
    int i;

    if (code == 0) {
        pthread_mutex_lock(&lock);
        for (i = failure_count - 1; i >= 0; i--)
            if (function_name == NULL || failures[i].name == name)
                remove_failure(i);
        pthread_mutex_unlock(&lock);
        return 0;
    }
    if (name == NULL)
        return -1;
    pthread_mutex_lock(&lock);
    if (failure_count == MAX_FAILURES) {
        result = -1;
    } else {
        Failure *failure = &failures[failure_count];
        failure->name = name;
        failure->code = code;
        failure->variant = variant > 0 ? variant : 1;
        failure->message = malloc(len + 1);
        if (failure->message == NULL) {
            result = -1;
        } else {
            memcpy(failure->message, message != NULL ? message : "", len + 1);
            failure_count++;
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

OBJECT(cancellationregistry, CANCELLATIONREGISTRY)
OBJECT(castbridge, CASTBRIDGE)
OBJECT(downloaddirectoryscope, DOWNLOADDIRECTORYSCOPE)
OBJECT(downloadprogresssubscription, DOWNLOADPROGRESSSUBSCRIPTION)
OBJECT(downloadstate, DOWNLOADSTATE)
OBJECT(extensionenvironment, EXTENSIONENVIRONMENT)
OBJECT(extensionmanager, EXTENSIONMANAGER)
OBJECT(extensionrepository, EXTENSIONREPOSITORY)
OBJECT(ffmpegcommands, FFMPEGCOMMANDS)
OBJECT(jsextension, JSEXTENSION)
OBJECT(linkbridge, LINKBRIDGE)
OBJECT(logbuffer, LOGBUFFER)
OBJECT(requestlease, REQUESTLEASE)
OBJECT(usbdirectoutput, USBDIRECTOUTPUT)
OBJECT(usbresampler, USBRESAMPLER)

/* ---- Rust futures: nothing here returns one, but each is ready at once when polled ---- */
/* Result types follow the Java declarations: u8, u16 and u32 come back as Java int. */
FUTURE(f32, float, 0)
FUTURE(f64, double, 0)
FUTURE(i16, int16_t, 0)
FUTURE(i32, int32_t, 0)
FUTURE(i64, int64_t, 0)
FUTURE(i8, int8_t, 0)
FUTURE(rust_buffer, RustBuffer, empty_buffer())
FUTURE(u16, int32_t, 0)
FUTURE(u32, int32_t, 0)
FUTURE(u64, int64_t, 0)
FUTURE(u8, int32_t, 0)
FUTURE_VOID(void)

/* ---- Contract version and checksums: the constants IntegrityCheckingUniffiLib compares with ---- */
int32_t ffi_welvanor_mobile_uniffi_contract_version(void) { return 33; }

#define API_FUNCTIONS(X) \
    X(constructor_cancellationregistry_new, 56680) \
    X(constructor_castbridge_new, 55789) \
    X(constructor_downloadstate_new, 56373) \
    X(constructor_extensionenvironment_new, 7342) \
    X(constructor_extensionmanager_new, 61814) \
    X(constructor_extensionmanager_with_lyrics_settings, 44031) \
    X(constructor_extensionrepository_new, 5277) \
    X(constructor_jsextension_new, 21777) \
    X(constructor_linkbridge_new, 25646) \
    X(constructor_logbuffer_new, 7213) \
    X(constructor_usbdirectoutput_open, 64982) \
    X(constructor_usbresampler_create, 35483) \
    X(func_build_filename, 25706) \
    X(func_check_hires_authenticity, 60014) \
    X(func_extract_cover_from_descriptor, 41974) \
    X(func_is_library_disc_folder, 2665) \
    X(func_library_cover_slot, 20090) \
    X(func_library_folder_image, 17593) \
    X(func_library_thumbnail_from_descriptor, 62012) \
    X(func_read_file_metadata, 15216) \
    X(func_read_library_metadata_from_descriptor, 23437) \
    X(func_run_native_data_job, 43061) \
    X(func_sanitize_filename, 22928) \
    X(method_cancellationregistry_acquire, 53761) \
    X(method_cancellationregistry_cancel, 26168) \
    X(method_cancellationregistry_is_cancelled, 14522) \
    X(method_cancellationregistry_shutdown, 58123) \
    X(method_castbridge_call, 28285) \
    X(method_castbridge_next_event, 1208) \
    X(method_downloaddirectoryscope_release, 38569) \
    X(method_downloadprogresssubscription_stop, 41491) \
    X(method_downloadprogresssubscription_wait_delta, 51263) \
    X(method_downloadstate_acquire, 23453) \
    X(method_downloadstate_all_progress, 3818) \
    X(method_downloadstate_cancel_active_downloads, 58722) \
    X(method_downloadstate_cancel_download, 12052) \
    X(method_downloadstate_cancel_downloads, 18116) \
    X(method_downloadstate_clear_item_progress, 40321) \
    X(method_downloadstate_init_item_progress, 43557) \
    X(method_downloadstate_is_cancelled, 47289) \
    X(method_downloadstate_reset_download_cancel, 9371) \
    X(method_downloadstate_reset_download_cancels, 29670) \
    X(method_downloadstate_set_progress, 56140) \
    X(method_downloadstate_shutdown, 5605) \
    X(method_downloadstate_subscribe_progress, 10491) \
    X(method_extensionenvironment_cleanup_connections, 47120) \
    X(method_extensionenvironment_consume_callback_state, 60362) \
    X(method_extensionenvironment_download_state, 28136) \
    X(method_extensionenvironment_ffmpeg_commands, 1755) \
    X(method_extensionenvironment_grant_download_directories, 5235) \
    X(method_extensionenvironment_log_buffer, 35430) \
    X(method_extensionenvironment_resolve_callback_state, 11061) \
    X(method_extensionenvironment_set_allow_private_network, 34131) \
    X(method_extensionenvironment_set_allowed_download_directories, 27067) \
    X(method_extensionenvironment_set_auth_code, 15188) \
    X(method_extensionenvironment_set_network_compatibility_options, 7300) \
    X(method_extensionenvironment_set_runtime_state, 41805) \
    X(method_extensionenvironment_set_session_grant, 7604) \
    X(method_extensionenvironment_settings, 422) \
    X(method_extensionenvironment_shutdown, 28868) \
    X(method_extensionmanager_call, 58161) \
    X(method_extensionmanager_cancel_library_scan, 58066) \
    X(method_extensionmanager_check_extension_health_json, 27950) \
    X(method_extensionmanager_check_upgrade, 56860) \
    X(method_extensionmanager_cleanup, 46959) \
    X(method_extensionmanager_clear_track_id_cache, 49068) \
    X(method_extensionmanager_convert_spotify_to_deezer, 29865) \
    X(method_extensionmanager_custom_search_json, 17179) \
    X(method_extensionmanager_download, 64595) \
    X(method_extensionmanager_download_by_strategy, 8243) \
    X(method_extensionmanager_download_cover_to_file_sized, 43565) \
    X(method_extensionmanager_edit_file_metadata, 14371) \
    X(method_extensionmanager_embed_lyrics_to_file, 27589) \
    X(method_extensionmanager_ensure_ac4_config, 58481) \
    X(method_extensionmanager_environment, 47121) \
    X(method_extensionmanager_extract_cover_to_file, 46818) \
    X(method_extensionmanager_fetch_and_save_lyrics, 36108) \
    X(method_extensionmanager_fetch_music_brainz_album_artist_by_isrc, 2679) \
    X(method_extensionmanager_fetch_music_brainz_genre_by_isrc, 55551) \
    X(method_extensionmanager_find_collection_across_extensions_json, 48802) \
    X(method_extensionmanager_find_url_handler, 47144) \
    X(method_extensionmanager_get_deezer_extended_metadata, 57958) \
    X(method_extensionmanager_get_enabled_lyrics_providers_json, 58589) \
    X(method_extensionmanager_get_extension_home_feed_json, 7050) \
    X(method_extensionmanager_get_extension_pending_auth_json, 55559) \
    X(method_extensionmanager_get_extension_related_tracks_json, 39643) \
    X(method_extensionmanager_get_library_scan_progress, 34837) \
    X(method_extensionmanager_get_lyrics_from_provider, 38138) \
    X(method_extensionmanager_get_lyrics_lrc, 10947) \
    X(method_extensionmanager_get_lyrics_lrc_with_source, 31096) \
    X(method_extensionmanager_get_provider_metadata_json, 7768) \
    X(method_extensionmanager_get_track_cache_size, 54130) \
    X(method_extensionmanager_get_track_platform_links_json, 28159) \
    X(method_extensionmanager_handle_url_json, 2889) \
    X(method_extensionmanager_initialize, 50256) \
    X(method_extensionmanager_install, 15991) \
    X(method_extensionmanager_installed, 48099) \
    X(method_extensionmanager_invoke_action, 4293) \
    X(method_extensionmanager_load_all, 38957) \
    X(method_extensionmanager_parse_cue_file_json, 4770) \
    X(method_extensionmanager_parse_cue_file_json_with_resolved_audio, 48071) \
    X(method_extensionmanager_pause_library_scan, 34950) \
    X(method_extensionmanager_post_process, 50241) \
    X(method_extensionmanager_provider_call, 51017) \
    X(method_extensionmanager_provider_priorities, 59571) \
    X(method_extensionmanager_read_audio_metadata, 22649) \
    X(method_extensionmanager_reenrich_file, 43399) \
    X(method_extensionmanager_release_memory, 250) \
    X(method_extensionmanager_remove, 14123) \
    X(method_extensionmanager_resume_library_scan, 56410) \
    X(method_extensionmanager_rewrite_split_artist_tags, 14211) \
    X(method_extensionmanager_run_native_data_job, 61762) \
    X(method_extensionmanager_run_post_processing, 19453) \
    X(method_extensionmanager_scan_cue_file_for_library_from_descriptor, 21544) \
    X(method_extensionmanager_scan_library_folder_incremental, 59646) \
    X(method_extensionmanager_scan_library_folder_to_ndjson_file, 7467) \
    X(method_extensionmanager_search_deezer_by_isrc_for_item_id, 2467) \
    X(method_extensionmanager_search_metadata_provider, 7693) \
    X(method_extensionmanager_search_metadata_providers, 12957) \
    X(method_extensionmanager_set_enabled, 25513) \
    X(method_extensionmanager_set_fallback_providers, 12366) \
    X(method_extensionmanager_set_library_cover_cache_directory, 24436) \
    X(method_extensionmanager_set_lyrics_fetch_options_json, 23268) \
    X(method_extensionmanager_set_lyrics_providers_json, 31398) \
    X(method_extensionmanager_set_metadata_language, 26378) \
    X(method_extensionmanager_set_provider_priority, 1405) \
    X(method_extensionmanager_shutdown, 32652) \
    X(method_extensionmanager_update_settings, 51133) \
    X(method_extensionmanager_upgrade, 40194) \
    X(method_extensionmanager_write_ac4_metadata, 60415) \
    X(method_extensionmanager_write_m4a_freeform_tags, 28420) \
    X(method_extensionrepository_catalog, 16117) \
    X(method_extensionrepository_download, 5240) \
    X(method_extensionrepository_resolve_registry_url, 27649) \
    X(method_extensionrepository_set_registry_urls, 32646) \
    X(method_extensionrepository_shutdown, 17243) \
    X(method_ffmpegcommands_complete, 14634) \
    X(method_ffmpegcommands_get_command, 37005) \
    X(method_ffmpegcommands_shutdown, 30312) \
    X(method_ffmpegcommands_wait_pending, 22496) \
    X(method_jsextension_call, 27) \
    X(method_jsextension_download_state, 58332) \
    X(method_jsextension_shutdown, 438) \
    X(method_linkbridge_call, 53716) \
    X(method_linkbridge_next_event, 31168) \
    X(method_logbuffer_add, 8723) \
    X(method_logbuffer_all, 12630) \
    X(method_logbuffer_backend, 54048) \
    X(method_logbuffer_clear, 24206) \
    X(method_logbuffer_count, 25288) \
    X(method_logbuffer_is_enabled, 3052) \
    X(method_logbuffer_set_enabled, 39121) \
    X(method_logbuffer_shutdown, 47552) \
    X(method_logbuffer_since, 62610) \
    X(method_requestlease_is_cancelled, 13808) \
    X(method_requestlease_release, 17129) \
    X(method_usbdirectoutput_available_bytes, 30740) \
    X(method_usbdirectoutput_flush, 44407) \
    X(method_usbdirectoutput_format, 38305) \
    X(method_usbdirectoutput_frames, 56707) \
    X(method_usbdirectoutput_lost_transfers, 18575) \
    X(method_usbdirectoutput_set_volume, 29909) \
    X(method_usbdirectoutput_shutdown, 18036) \
    X(method_usbdirectoutput_start, 24007) \
    X(method_usbdirectoutput_volume, 7105) \
    X(method_usbdirectoutput_write, 33270) \
    X(method_usbresampler_finish, 54983) \
    X(method_usbresampler_process, 52113) \
    X(method_usbresampler_reset, 13984)

#define CHECKSUM(name, value) \
    int32_t uniffi_welvanor_mobile_checksum_##name(void) { return value; }
API_FUNCTIONS(CHECKSUM)

/* Checksums of 4 functions that only the older generation (Welvanor_mobileKt) names;
 * exported so that declaring them in Java cannot break registration. */
int32_t uniffi_welvanor_mobile_checksum_method_extensionrepository_clear_registry_url(void) { return 18623; }
int32_t uniffi_welvanor_mobile_checksum_method_extensionrepository_extensions(void) { return 60801; }
int32_t uniffi_welvanor_mobile_checksum_method_extensionrepository_registry_url(void) { return 61903; }
int32_t uniffi_welvanor_mobile_checksum_method_extensionrepository_set_registry_url(void) { return 65317; }

/* Names the error hook accepts (the part after "uniffi_welvanor_mobile_fn_"). */
#define API_NAME(name, value) #name,
static const char *const api_names[] = { API_FUNCTIONS(API_NAME) };

/* Accepts "method_logbuffer_clear" and "logbuffer_clear" alike. */
static const char *canonical_name(const char *name)
{
    size_t i;
    for (i = 0; i < sizeof api_names / sizeof api_names[0]; i++)
        if (strcmp(name, api_names[i]) == 0 || strcmp(name, strchr(api_names[i], '_') + 1) == 0)
            return api_names[i];
    return NULL;
}

/* ---- The API: 169 functions, each returning the plain value of its type ---- */

uint64_t uniffi_welvanor_mobile_fn_constructor_cancellationregistry_new(RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(options);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(CANCELLATIONREGISTRY) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_castbridge_new(RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(CASTBRIDGE) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_downloadstate_new(RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(DOWNLOADSTATE) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_extensionenvironment_new(RustBuffer dataDir,
    RustBuffer cacheDir, RustBuffer config, RustCallStatus *callStatus)
{
    drop(dataDir); drop(cacheDir); drop(config);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(EXTENSIONENVIRONMENT) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_extensionmanager_new(RustBuffer extensionsDir,
    RustBuffer dataDir, RustBuffer cacheDir, RustBuffer config, int64_t environment,
    RustCallStatus *callStatus)
{
    drop(extensionsDir); drop(dataDir); drop(cacheDir); drop(config);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(EXTENSIONMANAGER) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_extensionmanager_with_lyrics_settings(
    RustBuffer extensionsDir, RustBuffer dataDir, RustBuffer cacheDir, RustBuffer config,
    int64_t environment, RustBuffer lyricsProviders, RustBuffer lyricsOptions,
    RustCallStatus *callStatus)
{
    drop(extensionsDir); drop(dataDir); drop(cacheDir); drop(config); drop(lyricsProviders);
    drop(lyricsOptions);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(EXTENSIONMANAGER) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_extensionrepository_new(int64_t environment,
    RustBuffer registryUrls, RustCallStatus *callStatus)
{
    drop(registryUrls);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(EXTENSIONREPOSITORY) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_jsextension_new(RustBuffer manifest,
    RustBuffer source, int64_t environment, RustCallStatus *callStatus)
{
    drop(manifest); drop(source);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(JSEXTENSION) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_linkbridge_new(RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(LINKBRIDGE) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_logbuffer_new(RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(LOGBUFFER) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_usbdirectoutput_open(int32_t fileDescriptor,
    RustBuffer deviceInfo, int32_t sampleRate, int8_t channels, int8_t bitDepth,
    int8_t interfaceNumber, int8_t altSetting, RustCallStatus *callStatus)
{
    uint64_t handle;
    uint8_t bits = (uint8_t)bitDepth < 24 ? 24 : (uint8_t)bitDepth;
    uint8_t format[11] = {(uint8_t)(sampleRate >> 24), (uint8_t)(sampleRate >> 16),
                          (uint8_t)(sampleRate >> 8), (uint8_t)sampleRate, (uint8_t)channels, bits,
                          bits / 8};
    Slot *slot;

    drop(deviceInfo);
    if (!enter(callStatus, __func__, NO_RECEIVER, 0))
        return 0;
    /* The DAC takes the asked rate and channels, at 24 bits or more. */
    handle = handle_new(USBDIRECTOUTPUT);
    pthread_mutex_lock(&lock);
    slot = slot_of(handle, USBDIRECTOUTPUT);
    if (slot != NULL) {
        memcpy(slot->format, format, sizeof format);
        slot->frames = 0;
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

uint64_t uniffi_welvanor_mobile_fn_constructor_usbresampler_create(int32_t inputRate,
    int32_t outputRate, int8_t channels, int8_t inputBitDepth, int8_t outputBitDepth,
    int8_t quality, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? handle_new(USBRESAMPLER) : 0;
}

RustBuffer uniffi_welvanor_mobile_fn_func_build_filename(RustBuffer template, RustBuffer metadata,
    RustCallStatus *callStatus)
{
    drop(template); drop(metadata);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? text("") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_check_hires_authenticity(RustBuffer filePath,
    RustBuffer format, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(format); drop(options);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_extract_cover_from_descriptor(int32_t fileDescriptor,
    RustBuffer fileName, RustBuffer outputPath, RustCallStatus *callStatus)
{
    drop(fileName); drop(outputPath);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? empty_sequence() : no_buffer();
}

int8_t uniffi_welvanor_mobile_fn_func_is_library_disc_folder(RustBuffer folderName,
    RustCallStatus *callStatus)
{
    drop(folderName);
    enter(callStatus, __func__, NO_RECEIVER, 0);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_func_library_cover_slot(RustBuffer folderPath,
    RustBuffer fileName, RustCallStatus *callStatus)
{
    drop(folderPath); drop(fileName);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? record(COVER_SLOT) : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_library_folder_image(RustBuffer folderPath,
    RustCallStatus *callStatus)
{
    drop(folderPath);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? none() : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_library_thumbnail_from_descriptor(int32_t fileDescriptor,
    RustBuffer outputPath, RustCallStatus *callStatus)
{
    drop(outputPath);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? none() : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_read_file_metadata(RustBuffer filePath,
    RustBuffer fileName, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(fileName); drop(options);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_read_library_metadata_from_descriptor(
    int32_t fileDescriptor, RustBuffer filePath, RustBuffer fileName, int8_t includeCover,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(fileName); drop(options);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? record(DESCRIPTOR_METADATA) : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_run_native_data_job(RustBuffer jobType, RustBuffer input,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(jobType); drop(input); drop(options);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? answer(__func__, "{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_func_sanitize_filename(RustBuffer fileName,
    RustCallStatus *callStatus)
{
    drop(fileName);
    return enter(callStatus, __func__, NO_RECEIVER, 0) ? text("") : no_buffer();
}

uint64_t uniffi_welvanor_mobile_fn_method_cancellationregistry_acquire(uint64_t handle,
    RustBuffer requestId, RustCallStatus *callStatus)
{
    drop(requestId);
    return enter(callStatus, __func__, CANCELLATIONREGISTRY, handle) ? handle_new(REQUESTLEASE) : 0;
}

void uniffi_welvanor_mobile_fn_method_cancellationregistry_cancel(uint64_t handle,
    RustBuffer requestId, RustCallStatus *callStatus)
{
    drop(requestId);
    enter(callStatus, __func__, CANCELLATIONREGISTRY, handle);
}

int8_t uniffi_welvanor_mobile_fn_method_cancellationregistry_is_cancelled(uint64_t handle,
    RustBuffer requestId, RustCallStatus *callStatus)
{
    drop(requestId);
    enter(callStatus, __func__, CANCELLATIONREGISTRY, handle);
    return 0;
}

void uniffi_welvanor_mobile_fn_method_cancellationregistry_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, CANCELLATIONREGISTRY, handle);
}

/* Cast events queued for castbridge_next_event, oldest first. */
#define MAX_CAST_EVENTS 32
static pthread_cond_t cast_event_queued = PTHREAD_COND_INITIALIZER;
static struct { uint64_t handle; char *json; } cast_events[MAX_CAST_EVENTS];
static int cast_event_count;

int32_t welvanor_mobile_stub_cast_event(uint64_t handle, const char *json)
{
    int32_t result = -1;
    pthread_mutex_lock(&lock);
    if (cast_event_count < MAX_CAST_EVENTS && (cast_events[cast_event_count].json = strdup(json)) != NULL) {
        cast_events[cast_event_count++].handle = handle;
        result = 0;
        pthread_cond_broadcast(&cast_event_queued);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

RustBuffer uniffi_welvanor_mobile_fn_method_castbridge_call(uint64_t handle, RustBuffer method,
    RustBuffer payload, RustCallStatus *callStatus)
{
    int discovering = method.len == 8 && memcmp(method.data, "discover", 8) == 0 && payload.len >= 9
        && memmem(payload.data, payload.len, "\"on\":true", 9) != NULL;
    drop(method); drop(payload);
    if (!enter(callStatus, __func__, CASTBRIDGE, handle))
        return no_buffer();
    if (discovering)
        welvanor_mobile_stub_cast_event(handle, "{\"type\":\"castDevices\",\"devices\":[]}");
    return text("{}");
}

/* Option<String>: Some, then the string as i32 length and UTF-8 bytes. */
RustBuffer uniffi_welvanor_mobile_fn_method_castbridge_next_event(uint64_t handle,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    struct timespec deadline;
    char *event = NULL;
    RustBuffer buffer;
    uint32_t len;
    int i;
    if (!enter(callStatus, __func__, CASTBRIDGE, handle))
        return no_buffer();
    clock_gettime(CLOCK_REALTIME, &deadline);
    deadline.tv_sec += timeoutMs / 1000;
    deadline.tv_nsec += (timeoutMs % 1000) * 1000000L;
    if (deadline.tv_nsec >= 1000000000L) {
        deadline.tv_sec++;
        deadline.tv_nsec -= 1000000000L;
    }
    pthread_mutex_lock(&lock);
    do {
        for (i = 0; i < cast_event_count && cast_events[i].handle != handle; i++)
            ;
    } while (i == cast_event_count && pthread_cond_timedwait(&cast_event_queued, &lock, &deadline) == 0);
    if (i < cast_event_count) {
        event = cast_events[i].json;
        memmove(cast_events + i, cast_events + i + 1, (--cast_event_count - i) * sizeof(cast_events[0]));
    }
    pthread_mutex_unlock(&lock);
    if (event == NULL)
        return none();
    len = (uint32_t) strlen(event);
    buffer = buffer_of(NULL, 5 + (uint64_t) len);
    buffer.data[0] = 1;
    buffer.data[1] = len >> 24; buffer.data[2] = len >> 16; buffer.data[3] = len >> 8; buffer.data[4] = len;
    memcpy(buffer.data + 5, event, len);
    free(event);
    return buffer;
}

void uniffi_welvanor_mobile_fn_method_downloaddirectoryscope_release(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, DOWNLOADDIRECTORYSCOPE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadprogresssubscription_stop(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, DOWNLOADPROGRESSSUBSCRIPTION, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_downloadprogresssubscription_wait_delta(uint64_t handle,
    int64_t sinceVersion, int64_t timeoutMs, RustCallStatus *callStatus)
{
    /* Nothing ever changes here: the wait takes up to 50 ms of its timeout, so a poller does not spin. */
    struct timespec wait = {0, (timeoutMs < 50 ? (timeoutMs > 0 ? timeoutMs : 0) : 50) * 1000000L};
    if (!enter(callStatus, __func__, DOWNLOADPROGRESSSUBSCRIPTION, handle))
        return no_buffer();
    nanosleep(&wait, NULL);
    return text("{}");
}

uint64_t uniffi_welvanor_mobile_fn_method_downloadstate_acquire(uint64_t handle, RustBuffer itemId,
    RustCallStatus *callStatus)
{
    drop(itemId);
    return enter(callStatus, __func__, DOWNLOADSTATE, handle) ? handle_new(REQUESTLEASE) : 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_downloadstate_all_progress(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, DOWNLOADSTATE, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_downloadstate_cancel_active_downloads(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, DOWNLOADSTATE, handle) ? empty_sequence() : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_downloadstate_cancel_download(uint64_t handle,
    RustBuffer itemId, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_cancel_downloads(uint64_t handle,
    RustBuffer itemIds, RustCallStatus *callStatus)
{
    drop(itemIds);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_clear_item_progress(uint64_t handle,
    RustBuffer itemId, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_init_item_progress(uint64_t handle,
    RustBuffer itemId, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

int8_t uniffi_welvanor_mobile_fn_method_downloadstate_is_cancelled(uint64_t handle,
    RustBuffer itemId, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
    return 0;
}

void uniffi_welvanor_mobile_fn_method_downloadstate_reset_download_cancel(uint64_t handle,
    RustBuffer itemId, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_reset_download_cancels(uint64_t handle,
    RustBuffer itemIds, RustCallStatus *callStatus)
{
    drop(itemIds);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_set_progress(uint64_t handle, RustBuffer itemId,
    double progress, int64_t bytesReceived, int64_t bytesTotal, RustCallStatus *callStatus)
{
    drop(itemId);
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

void uniffi_welvanor_mobile_fn_method_downloadstate_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, DOWNLOADSTATE, handle);
}

uint64_t uniffi_welvanor_mobile_fn_method_downloadstate_subscribe_progress(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, DOWNLOADSTATE, handle) ? handle_new(DOWNLOADPROGRESSSUBSCRIPTION) : 0;
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_cleanup_connections(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionenvironment_consume_callback_state(
    uint64_t handle, RustBuffer state, RustCallStatus *callStatus)
{
    drop(state);
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? text("") : no_buffer();
}

uint64_t uniffi_welvanor_mobile_fn_method_extensionenvironment_download_state(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? handle_new(DOWNLOADSTATE) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_method_extensionenvironment_ffmpeg_commands(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? handle_new(FFMPEGCOMMANDS) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_method_extensionenvironment_grant_download_directories(
    uint64_t handle, RustBuffer directories, RustCallStatus *callStatus)
{
    drop(directories);
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? handle_new(DOWNLOADDIRECTORYSCOPE) : 0;
}

uint64_t uniffi_welvanor_mobile_fn_method_extensionenvironment_log_buffer(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? handle_new(LOGBUFFER) : 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionenvironment_resolve_callback_state(
    uint64_t handle, RustBuffer state, RustCallStatus *callStatus)
{
    drop(state);
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? text("") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allow_private_network(
    uint64_t handle, int8_t allow, RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allowed_download_directories(
    uint64_t handle, RustBuffer directories, RustCallStatus *callStatus)
{
    drop(directories);
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_auth_code(uint64_t handle,
    RustBuffer extensionId, RustBuffer authCode, RustCallStatus *callStatus)
{
    drop(extensionId); drop(authCode);
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_network_compatibility_options(
    uint64_t handle, int8_t allowHttp, int8_t allowInsecureTls, RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_runtime_state(uint64_t handle,
    RustBuffer state, RustCallStatus *callStatus)
{
    drop(state);
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_set_session_grant(uint64_t handle,
    RustBuffer extensionId, RustBuffer grant, RustCallStatus *callStatus)
{
    drop(extensionId); drop(grant);
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionenvironment_settings(uint64_t handle,
    RustBuffer extensionId, RustCallStatus *callStatus)
{
    drop(extensionId);
    return enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionenvironment_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONENVIRONMENT, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_call(uint64_t handle,
    RustBuffer extensionId, RustBuffer method, RustBuffer args, RustBuffer options,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(extensionId); drop(method); drop(args); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_cancel_library_scan(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_check_extension_health_json(
    uint64_t handle, RustBuffer extensionId, RustCallStatus *callStatus)
{
    drop(extensionId);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_check_upgrade(uint64_t handle,
    RustBuffer source, RustCallStatus *callStatus)
{
    drop(source);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_cleanup(uint64_t handle,
    RustBuffer extensionId, RustCallStatus *callStatus)
{
    drop(extensionId);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_clear_track_id_cache(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_convert_spotify_to_deezer(
    uint64_t handle, RustBuffer resourceType, RustBuffer spotifyId, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(resourceType); drop(spotifyId); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_custom_search_json(uint64_t handle,
    RustBuffer extensionId, RustBuffer query, RustBuffer filter, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(extensionId); drop(query); drop(filter); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_download(uint64_t handle,
    RustBuffer extensionId, RustBuffer request, int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(extensionId); drop(request);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? answer(__func__, "{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_download_by_strategy(uint64_t handle,
    RustBuffer request, RustCallStatus *callStatus)
{
    drop(request);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? answer(__func__, "{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_download_cover_to_file_sized(uint64_t handle,
    RustBuffer coverUrl, RustBuffer outputPath, int64_t size, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(coverUrl); drop(outputPath); drop(options);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_edit_file_metadata(uint64_t handle,
    RustBuffer filePath, RustBuffer metadata, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(metadata); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_embed_lyrics_to_file(uint64_t handle,
    RustBuffer filePath, RustBuffer lyrics, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(lyrics); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_ensure_ac4_config(uint64_t handle,
    RustBuffer filePath, RustBuffer outputPath, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(outputPath); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

uint64_t uniffi_welvanor_mobile_fn_method_extensionmanager_environment(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? handle_new(EXTENSIONENVIRONMENT) : 0;
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_extract_cover_to_file(uint64_t handle,
    RustBuffer filePath, RustBuffer outputPath, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(outputPath); drop(options);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_and_save_lyrics(uint64_t handle,
    RustBuffer request, RustBuffer outputPath, RustBuffer options, RustCallStatus *callStatus)
{
    drop(request); drop(outputPath); drop(options);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_album_artist_by_isrc(
    uint64_t handle, RustBuffer isrc, RustBuffer title, RustBuffer artist,
    RustCallStatus *callStatus)
{
    drop(isrc); drop(title); drop(artist);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_music_brainz_genre_by_isrc(
    uint64_t handle, RustBuffer isrc, RustBuffer options, RustCallStatus *callStatus)
{
    drop(isrc); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_find_collection_across_extensions_json(
    uint64_t handle, RustBuffer collectionType, RustBuffer query, RustCallStatus *callStatus)
{
    drop(collectionType); drop(query);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_find_url_handler(uint64_t handle,
    RustBuffer url, RustCallStatus *callStatus)
{
    drop(url);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? none() : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_deezer_extended_metadata(
    uint64_t handle, RustBuffer resourceType, RustBuffer deezerId, RustCallStatus *callStatus)
{
    drop(resourceType); drop(deezerId);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_enabled_lyrics_providers_json(
    uint64_t handle, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("[]") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_home_feed_json(
    uint64_t handle, RustBuffer extensionId, RustBuffer options, RustCallStatus *callStatus)
{
    drop(extensionId); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_pending_auth_json(
    uint64_t handle, RustBuffer extensionId, RustCallStatus *callStatus)
{
    drop(extensionId);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_extension_related_tracks_json(
    uint64_t handle, RustBuffer extensionId, RustBuffer trackId, RustBuffer track,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(extensionId); drop(trackId); drop(track); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_library_scan_progress(
    uint64_t handle, RustCallStatus *callStatus)
{
    /* no scan runs here: the progress of none, with the fields its callers read */
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle)
        ? text("{\"total_files\":0,\"scanned_files\":0,\"error_count\":0,\"progress_pct\":0.0,\"is_complete\":false}")
        : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_from_provider(
    uint64_t handle, RustBuffer providerId, RustBuffer track, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(providerId); drop(track); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc(uint64_t handle,
    RustBuffer track, RustBuffer options, RustCallStatus *callStatus)
{
    drop(track); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_lyrics_lrc_with_source(
    uint64_t handle, RustBuffer track, RustBuffer options, RustCallStatus *callStatus)
{
    drop(track); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_provider_metadata_json(
    uint64_t handle, RustBuffer extensionId, RustBuffer resourceType, RustBuffer resourceId,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(extensionId); drop(resourceType); drop(resourceId); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

int64_t uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_cache_size(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_get_track_platform_links_json(
    uint64_t handle, RustBuffer extensionId, RustBuffer trackId, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(extensionId); drop(trackId); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_handle_url_json(uint64_t handle,
    RustBuffer url, RustCallStatus *callStatus)
{
    drop(url);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_initialize(uint64_t handle,
    RustBuffer extensionId, RustBuffer settings, RustCallStatus *callStatus)
{
    drop(extensionId); drop(settings);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_install(uint64_t handle,
    RustBuffer packagePath, RustCallStatus *callStatus)
{
    drop(packagePath);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_installed(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("[]") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_invoke_action(uint64_t handle,
    RustBuffer extensionId, RustBuffer action, RustCallStatus *callStatus)
{
    drop(extensionId); drop(action);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_load_all(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("[]") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json(uint64_t handle,
    RustBuffer cuePath, RustBuffer audioDirectory, RustBuffer options, RustCallStatus *callStatus)
{
    drop(cuePath); drop(audioDirectory); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json_with_resolved_audio(
    uint64_t handle, RustBuffer cuePath, RustBuffer audioPath, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(cuePath); drop(audioPath); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_pause_library_scan(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_post_process(uint64_t handle,
    RustBuffer extensionId, RustBuffer filePath, RustBuffer metadata, RustBuffer options,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(extensionId); drop(filePath); drop(metadata); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_provider_call(uint64_t handle,
    RustBuffer providerId, RustBuffer method, RustBuffer args, RustBuffer options,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(providerId); drop(method); drop(args); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_provider_priorities(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_read_audio_metadata(uint64_t handle,
    RustBuffer filePath, RustBuffer fileName, RustBuffer mimeType, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(filePath); drop(fileName); drop(mimeType); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_reenrich_file(uint64_t handle,
    RustBuffer filePath, RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_release_memory(uint64_t handle,
    int8_t aggressive, RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_remove(uint64_t handle,
    RustBuffer extensionId, RustCallStatus *callStatus)
{
    drop(extensionId);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_resume_library_scan(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_rewrite_split_artist_tags(
    uint64_t handle, RustBuffer filePath, RustBuffer artists, RustBuffer albumArtists,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(filePath); drop(artists); drop(albumArtists); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_run_native_data_job(uint64_t handle,
    RustBuffer jobType, RustBuffer input, RustBuffer options, RustCallStatus *callStatus)
{
    drop(jobType); drop(input); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? answer(__func__, "{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_run_post_processing(uint64_t handle,
    RustBuffer filePath, RustBuffer metadata, int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(filePath); drop(metadata);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_scan_cue_file_for_library_from_descriptor(
    uint64_t handle, RustBuffer cuePath, int32_t fileDescriptor, RustBuffer folderPath,
    RustBuffer fileName, int64_t lastModified, RustBuffer coverCacheDir, RustBuffer audioFiles,
    RustBuffer options, RustCallStatus *callStatus)
{
    drop(cuePath); drop(folderPath); drop(fileName); drop(coverCacheDir); drop(audioFiles);
    drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_incremental(
    uint64_t handle, RustBuffer folderPath, RustBuffer snapshot, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(folderPath); drop(snapshot); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

int64_t uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_to_ndjson_file(
    uint64_t handle, RustBuffer folderPath, RustBuffer outputPath, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(folderPath); drop(outputPath); drop(options);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_search_deezer_by_isrc_for_item_id(
    uint64_t handle, RustBuffer isrc, RustBuffer itemId, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(isrc); drop(itemId); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_provider(
    uint64_t handle, RustBuffer providerId, RustBuffer query, int64_t limit, int64_t offset,
    RustCallStatus *callStatus)
{
    drop(providerId); drop(query);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_search_metadata_providers(
    uint64_t handle, RustBuffer query, int64_t limit, int8_t includeExtensions,
    RustBuffer providerIds, int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(query); drop(providerIds);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_enabled(uint64_t handle,
    RustBuffer extensionId, int8_t enabled, RustCallStatus *callStatus)
{
    drop(extensionId);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_fallback_providers(uint64_t handle,
    RustBuffer providerIds, RustCallStatus *callStatus)
{
    drop(providerIds);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_library_cover_cache_directory(
    uint64_t handle, RustBuffer directory, RustCallStatus *callStatus)
{
    drop(directory);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_fetch_options_json(
    uint64_t handle, RustBuffer optionsJson, RustCallStatus *callStatus)
{
    drop(optionsJson);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_lyrics_providers_json(uint64_t handle,
    RustBuffer providersJson, RustCallStatus *callStatus)
{
    drop(providersJson);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_metadata_language(uint64_t handle,
    RustBuffer language, RustCallStatus *callStatus)
{
    drop(language);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_set_provider_priority(uint64_t handle,
    RustBuffer providerType, RustBuffer providerIds, RustCallStatus *callStatus)
{
    drop(providerType); drop(providerIds);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionmanager_update_settings(uint64_t handle,
    RustBuffer extensionId, RustBuffer settings, RustCallStatus *callStatus)
{
    drop(extensionId); drop(settings);
    enter(callStatus, __func__, EXTENSIONMANAGER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_upgrade(uint64_t handle,
    RustBuffer packagePath, RustCallStatus *callStatus)
{
    drop(packagePath);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_write_ac4_metadata(uint64_t handle,
    RustBuffer filePath, RustBuffer metadata, RustBuffer coverPath, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(filePath); drop(metadata); drop(coverPath); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionmanager_write_m4a_freeform_tags(
    uint64_t handle, RustBuffer filePath, RustBuffer tags, RustBuffer options,
    RustCallStatus *callStatus)
{
    drop(filePath); drop(tags); drop(options);
    return enter(callStatus, __func__, EXTENSIONMANAGER, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionrepository_catalog(uint64_t handle,
    int8_t forceRefresh, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, EXTENSIONREPOSITORY, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionrepository_download(uint64_t handle,
    RustBuffer extensionId, RustBuffer version, RustBuffer outputPath, RustCallStatus *callStatus)
{
    drop(extensionId); drop(version); drop(outputPath);
    return enter(callStatus, __func__, EXTENSIONREPOSITORY, handle) ? text("") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_extensionrepository_resolve_registry_url(
    uint64_t handle, RustBuffer url, RustCallStatus *callStatus)
{
    drop(url);
    return enter(callStatus, __func__, EXTENSIONREPOSITORY, handle) ? text("") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_extensionrepository_set_registry_urls(uint64_t handle,
    RustBuffer urls, RustCallStatus *callStatus)
{
    drop(urls);
    enter(callStatus, __func__, EXTENSIONREPOSITORY, handle);
}

void uniffi_welvanor_mobile_fn_method_extensionrepository_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, EXTENSIONREPOSITORY, handle);
}

int8_t uniffi_welvanor_mobile_fn_method_ffmpegcommands_complete(uint64_t handle,
    RustBuffer commandId, int8_t success, RustBuffer output, RustBuffer error,
    RustCallStatus *callStatus)
{
    drop(commandId); drop(output); drop(error);
    enter(callStatus, __func__, FFMPEGCOMMANDS, handle);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_ffmpegcommands_get_command(uint64_t handle,
    RustBuffer commandId, RustCallStatus *callStatus)
{
    drop(commandId);
    return enter(callStatus, __func__, FFMPEGCOMMANDS, handle) ? answer(__func__, "") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_ffmpegcommands_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, FFMPEGCOMMANDS, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_ffmpegcommands_wait_pending(uint64_t handle,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, FFMPEGCOMMANDS, handle) ? answer(__func__, "[]") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_jsextension_call(uint64_t handle, RustBuffer method,
    RustBuffer args, RustBuffer options, int64_t timeoutMs, RustCallStatus *callStatus)
{
    drop(method); drop(args); drop(options);
    return enter(callStatus, __func__, JSEXTENSION, handle) ? text("{}") : no_buffer();
}

uint64_t uniffi_welvanor_mobile_fn_method_jsextension_download_state(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, JSEXTENSION, handle) ? handle_new(DOWNLOADSTATE) : 0;
}

void uniffi_welvanor_mobile_fn_method_jsextension_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, JSEXTENSION, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_linkbridge_call(uint64_t handle, RustBuffer method,
    RustBuffer payload, RustCallStatus *callStatus)
{
    drop(method); drop(payload);
    return enter(callStatus, __func__, LINKBRIDGE, handle) ? text("{}") : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_linkbridge_next_event(uint64_t handle,
    int64_t timeoutMs, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, LINKBRIDGE, handle) ? none() : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_logbuffer_add(uint64_t handle, RustBuffer level,
    RustBuffer tag, RustBuffer message, RustCallStatus *callStatus)
{
    drop(level); drop(tag); drop(message);
    enter(callStatus, __func__, LOGBUFFER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_logbuffer_all(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, LOGBUFFER, handle) ? text("[]") : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_logbuffer_backend(uint64_t handle, RustBuffer message,
    RustCallStatus *callStatus)
{
    drop(message);
    enter(callStatus, __func__, LOGBUFFER, handle);
}

void uniffi_welvanor_mobile_fn_method_logbuffer_clear(uint64_t handle, RustCallStatus *callStatus)
{
    enter(callStatus, __func__, LOGBUFFER, handle);
}

int64_t uniffi_welvanor_mobile_fn_method_logbuffer_count(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, LOGBUFFER, handle);
    return 0;
}

int8_t uniffi_welvanor_mobile_fn_method_logbuffer_is_enabled(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, LOGBUFFER, handle);
    return 0;
}

void uniffi_welvanor_mobile_fn_method_logbuffer_set_enabled(uint64_t handle, int8_t enabled,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, LOGBUFFER, handle);
}

void uniffi_welvanor_mobile_fn_method_logbuffer_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, LOGBUFFER, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_logbuffer_since(uint64_t handle, int64_t index,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, LOGBUFFER, handle) ? text("[]") : no_buffer();
}

int8_t uniffi_welvanor_mobile_fn_method_requestlease_is_cancelled(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, REQUESTLEASE, handle);
    return 0;
}

void uniffi_welvanor_mobile_fn_method_requestlease_release(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, REQUESTLEASE, handle);
}

int32_t uniffi_welvanor_mobile_fn_method_usbdirectoutput_available_bytes(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBDIRECTOUTPUT, handle);
    return 0;
}

void uniffi_welvanor_mobile_fn_method_usbdirectoutput_flush(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBDIRECTOUTPUT, handle);
}

/* The slot of a live usbdirectoutput; the lock is held on return, also when it is NULL. */
static Slot *usb_output(RustCallStatus *status, const char *function, uint64_t handle)
{
    if (!enter(status, function, USBDIRECTOUTPUT, handle)) {
        pthread_mutex_lock(&lock);
        return NULL;
    }
    pthread_mutex_lock(&lock);
    return slot_of(handle, USBDIRECTOUTPUT);
}

RustBuffer uniffi_welvanor_mobile_fn_method_usbdirectoutput_format(uint64_t handle,
    RustCallStatus *callStatus)
{
    Slot *slot = usb_output(callStatus, __func__, handle);
    RustBuffer format = slot != NULL ? buffer_of(slot->format, sizeof slot->format) : no_buffer();

    pthread_mutex_unlock(&lock);
    return format;
}

int64_t uniffi_welvanor_mobile_fn_method_usbdirectoutput_frames(uint64_t handle,
    RustCallStatus *callStatus)
{
    Slot *slot = usb_output(callStatus, __func__, handle);
    int64_t frames = 0;
    struct timespec now;

    if (slot != NULL && slot->frames > 0) {
        clock_gettime(CLOCK_MONOTONIC, &now);
        frames = ((int64_t)(now.tv_sec - slot->started.tv_sec) * 1000000000 + now.tv_nsec
                  - slot->started.tv_nsec) / 1000 * (int64_t)((uint32_t)slot->format[0] << 24
                  | slot->format[1] << 16 | slot->format[2] << 8 | slot->format[3]) / 1000000;
        if (frames > slot->frames)
            frames = slot->frames;
    }
    pthread_mutex_unlock(&lock);
    return frames;
}

int64_t uniffi_welvanor_mobile_fn_method_usbdirectoutput_lost_transfers(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBDIRECTOUTPUT, handle);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_usbdirectoutput_set_volume(uint64_t handle,
    double volume, RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, USBDIRECTOUTPUT, handle) ? record(HARDWARE_VOLUME) : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_usbdirectoutput_shutdown(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBDIRECTOUTPUT, handle);
}

void uniffi_welvanor_mobile_fn_method_usbdirectoutput_start(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBDIRECTOUTPUT, handle);
}

RustBuffer uniffi_welvanor_mobile_fn_method_usbdirectoutput_volume(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, USBDIRECTOUTPUT, handle) ? record(HARDWARE_VOLUME) : no_buffer();
}

int32_t uniffi_welvanor_mobile_fn_method_usbdirectoutput_write(uint64_t handle, RustBuffer data,
    RustCallStatus *callStatus)
{
    Slot *slot = usb_output(callStatus, __func__, handle);

    /* Whole frames of the DAC's format count; a byte array carries an i32 length first. */
    if (slot != NULL && slot->format[4] != 0 && data.len >= 4) {
        if (slot->frames == 0)
            clock_gettime(CLOCK_MONOTONIC, &slot->started);
        slot->frames += (data.len - 4) / (slot->format[4] * (slot->format[5] / 8));
    }
    pthread_mutex_unlock(&lock);
    drop(data);
    return 0;
}

RustBuffer uniffi_welvanor_mobile_fn_method_usbresampler_finish(uint64_t handle,
    RustCallStatus *callStatus)
{
    return enter(callStatus, __func__, USBRESAMPLER, handle) ? empty_sequence() : no_buffer();
}

RustBuffer uniffi_welvanor_mobile_fn_method_usbresampler_process(uint64_t handle,
    RustBuffer samples, RustCallStatus *callStatus)
{
    drop(samples);
    return enter(callStatus, __func__, USBRESAMPLER, handle) ? empty_sequence() : no_buffer();
}

void uniffi_welvanor_mobile_fn_method_usbresampler_reset(uint64_t handle,
    RustCallStatus *callStatus)
{
    enter(callStatus, __func__, USBRESAMPLER, handle);
}
