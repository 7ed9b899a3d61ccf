/*
 * The SAF scans' CUE sheet helpers: the audio file a sheet names, the sheet's audio document
 * (looked up in the folder listings the scan keeps, in CommonUtils2.findAudioFile's order), and
 * the sheet's tracks, read by the native core from the audio document's descriptor.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.StringListConverter;
import com.welvanor.backend.UniffiLib;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CueUtils {
    private CueUtils() {
    }

    /** The audio file the sheet at cuePath names, or null. */
    public static String readAudioReference(Context context, String cuePath) {
        return audioFileOf(FilesKt.readText(new File(cuePath), Charsets.UTF_8));
    }

    /** The sheet's text, from source, as CueContent; null when source gives none. */
    public static CueContent parseCue(Function0 source) {
        Object text = source.invoke();
        return text == null ? null : new CueContent(audioFileOf((String) text));
    }

    /** The name in the sheet's first FILE line: FILE "name" WAVE, or FILE name WAVE. */
    static String audioFileOf(String text) {
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (!trimmed.regionMatches(true, 0, "FILE ", 0, 5)) {
                continue;
            }
            String rest = trimmed.substring(5).trim();
            if (rest.startsWith("\"")) {
                int end = rest.indexOf('"', 1);
                return end > 0 ? rest.substring(1, end) : rest.substring(1);
            }
            int space = rest.lastIndexOf(' ');
            return space > 0 ? rest.substring(0, space) : rest;
        }
        return null;
    }

    /** Keeps a folder's listing under its URI for resolveAudioFile. */
    public static void cacheFolderEntries(DocumentRef folder, List entries, LinkedHashMap cache) {
        cache.put(folder.uri.toString(), entries);
    }

    /**
     * The sheet's audio document in its folder: the name the sheet gives, else the sheet's base
     * name with each audio extension; from the kept listing, else through findAudioFile.
     */
    public static DocumentRef resolveAudioFile(Context context, DocumentRef folder, String cueName, String audioName, LinkedHashMap cache) {
        List<ListingEntry> entries = (List<ListingEntry>) cache.get(folder.uri.toString());
        if (entries == null) {
            return CommonUtils2.findAudioFile(context, folder, cueName, audioName);
        }
        Set<String> names = new LinkedHashSet<>();
        if (audioName != null && !StringsKt.isBlank(audioName)) {
            names.add(audioName);
        }
        String baseName = StringsKt.substringBeforeLast(cueName, '.', cueName);
        if (!StringsKt.isBlank(baseName)) {
            for (String extension : new String[]{".flac", ".wav", ".ape", ".mp3", ".ogg", ".wv", ".m4a", ".mp4", ".aac"}) {
                names.add(baseName + extension);
                names.add(baseName + extension.toUpperCase(Locale.ROOT));
            }
        }
        for (String name : names) {
            for (ListingEntry entry : entries) {
                if (!entry.isDirectory && name.equals(entry.name)) {
                    return entry.document;
                }
            }
        }
        return null;
    }

    /**
     * The sheet's tracks as the native core reads them from the audio document's descriptor (the
     * answer's "tracks"; the native call's folder path is given the sheet's URI and its audio file
     * list the audio document's URI, as the scans name files by URI). A track without filePath or fileModTime gets the sheet's URI with
     * "#track" and its number, and the stamp that stamp gives, as the scans' snapshots key them.
     */
    public static JSONArray buildTrackEntries(Context context, String cuePath, DocumentRef audio, String cueUri, long lastModified,
            Function0 stamp) throws IOException, JSONException {
        String audioName = audio.getName() == null ? "" : audio.getName();
        File coverDirectory = BackendHost.coverDirectory;
        String answer;
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(audio.uri, "r")) {
            if (descriptor == null) {
                throw new IOException("Cannot open " + audio.uri);
            }
            int fd = descriptor.getFd();
            answer = (String) BackendHost.callManager((handle, status) ->
                    UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_scan_cue_file_for_library_from_descriptor(handle,
                            FfiConverterString.INSTANCE.lower(cuePath), fd, FfiConverterString.INSTANCE.lower(cueUri),
                            FfiConverterString.INSTANCE.lower(audioName), lastModified,
                            FfiConverterString.INSTANCE.lower(coverDirectory == null ? "" : coverDirectory.getPath()),
                            StringListConverter.INSTANCE.lower(Collections.singletonList(audio.uri.toString())),
                            OptionalHandleConverter.INSTANCE.lower(null), status));
        }
        JSONArray tracks = new JSONObject(answer).optJSONArray("tracks");
        if (tracks == null) {
            return new JSONArray();
        }
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            if (!track.has("filePath")) {
                track.put("filePath", cueUri + "#track" + (i + 1));
            }
            if (!track.has("fileModTime")) {
                track.put("fileModTime", stamp.invoke());
            }
        }
        return tracks;
    }
}
