/*
 * What the SAF scans read from a CUE sheet: the audio file it names (null when it names none).
 */
package unnamed;

public final class CueContent {
    public final String audioFile;

    public CueContent(String audioFile) {
        this.audioFile = audioFile;
    }
}
