/*
 * Parses a CUE sheet whose audio file is already found (a path or a document URI) on the
 * ExtensionManager, and answers the sheet's JSON.
 */
package unnamed;

import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.UniffiLib;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class CueReadTask implements Function1 {
    public final File cueFile;
    public final String audioPath;
    public final byte kind;

    public CueReadTask(File cueFile, String audioPath, byte kind) {
        this.cueFile = cueFile;
        this.audioPath = audioPath;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object manager) {
        return BackendHost.callManager((handle, status) ->
                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_parse_cue_file_json_with_resolved_audio(handle,
                        FfiConverterString.INSTANCE.lower(cueFile.getPath()), FfiConverterString.INSTANCE.lower(audioPath),
                        OptionalHandleConverter.INSTANCE.lower(null), status));
    }
}
