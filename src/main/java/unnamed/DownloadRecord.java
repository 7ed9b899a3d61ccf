/*
 * The file a download produced, as finalization and conversion change it: its path and name, its
 * codec, bit depth, sample rate and bitrate where known, and its description.
 */
package unnamed;

import java.io.File;

public final class DownloadRecord {
    public String path;
    public String fileName;
    public String codec;
    public Integer bitDepth;
    public Integer sampleRate;
    public Integer bitrate;
    public String description = "";

    public DownloadRecord(String path) {
        this.path = path;
        this.fileName = new File(path).getName();
        this.codec = FileNameUtils.codecFamily(FileNameUtils.extensionOf(fileName).replace(".", ""));
    }
}
