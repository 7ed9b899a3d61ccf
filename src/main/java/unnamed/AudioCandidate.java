/*
 * An audio file a SAF scan reads: its document, name and last modified time, and its folder's
 * cover entry.
 */
package unnamed;

public final class AudioCandidate {
    public final DocumentRef doc;
    public final String name;
    public final long lastModified;
    public final ListingEntry entry;

    public AudioCandidate(DocumentRef doc, String name, long lastModified, ListingEntry entry) {
        this.doc = doc;
        this.name = name;
        this.lastModified = lastModified;
        this.entry = entry;
    }
}
