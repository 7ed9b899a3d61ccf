/*
 * A native library job run on the ExtensionManager under the caller's path grant: kind 1 scans a
 * folder into an NDJSON file (first: the output, second: the folder) and answers the count; kind 2
 * scans a folder incrementally against a snapshot; kind 3 writes M4A freeform tags.
 */
package unnamed;

import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.UniffiLib;

import kotlin.jvm.functions.Function1;

public final class ExtensionManagerTask implements Function1 {
    public final String first;
    public final String second;
    public final byte kind;

    public ExtensionManagerTask(String first, String second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object manager) {
        UniffiLib lib = UniffiLib.INSTANCE;
        FfiConverterString text = FfiConverterString.INSTANCE;
        return BackendHost.callManager((handle, status) -> {
            switch (kind) {
                case 1:
                    return lib.uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_to_ndjson_file(handle,
                            text.lower(BackendHost.resolvePath(second)), text.lower(first), OptionalHandleConverter.INSTANCE.lower(null), status);
                case 2:
                    return lib.uniffi_welvanor_mobile_fn_method_extensionmanager_scan_library_folder_incremental(handle,
                            text.lower(BackendHost.resolvePath(first)), text.lower(second), OptionalHandleConverter.INSTANCE.lower(null), status);
                default:
                    return lib.uniffi_welvanor_mobile_fn_method_extensionmanager_write_m4a_freeform_tags(handle,
                            text.lower(BackendHost.resolvePath(first)), text.lower(second), OptionalHandleConverter.INSTANCE.lower(null), status);
            }
        });
    }
}
