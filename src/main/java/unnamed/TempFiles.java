/*
 * Temp files beside an output: song.flac gets song.part.flac, keeping the extension that FFmpeg
 * reads the format from.
 */
package unnamed;

import java.io.File;

public final class TempFiles {
    public static final TempFiles INSTANCE = new TempFiles();

    private TempFiles() {
    }

    public File allocate(File output) {
        return new File(CoroutineUtils.makeTempName(null, output.getPath()));
    }
}
