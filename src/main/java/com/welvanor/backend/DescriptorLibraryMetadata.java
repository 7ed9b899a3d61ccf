/*
 * Library metadata read from a file descriptor: the metadata as JSON, the cover bytes and their MIME type.
 */
package com.welvanor.backend;

public final class DescriptorLibraryMetadata {
    private String metadataJson;
    private byte[] coverBytes;
    private String coverMime;

    public DescriptorLibraryMetadata(String metadataJson, byte[] coverBytes, String coverMime) {
        this.metadataJson = metadataJson;
        this.coverBytes = coverBytes;
        this.coverMime = coverMime;
    }

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }

    public byte[] getCoverBytes() {
        return coverBytes;
    }

    public void setCoverBytes(byte[] coverBytes) {
        this.coverBytes = coverBytes;
    }

    public String getCoverMime() {
        return coverMime;
    }

    public void setCoverMime(String coverMime) {
        this.coverMime = coverMime;
    }
}
