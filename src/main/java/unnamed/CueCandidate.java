/*
 * A CUE sheet a SAF scan found: its document, its folder, name and last modified time, and the
 * folder's cover entry.
 */
package unnamed;

public final class CueCandidate {
    public final DocumentRef doc;
    public final DocumentRef folder;
    public final String name;
    public final long lastModified;
    public final ListingEntry entry;

    public CueCandidate(DocumentRef doc, DocumentRef folder, String name, long lastModified, ListingEntry entry) {
        this.doc = doc;
        this.folder = folder;
        this.name = name;
        this.lastModified = lastModified;
        this.entry = entry;
    }
}
