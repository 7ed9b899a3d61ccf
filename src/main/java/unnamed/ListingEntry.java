/*
 * One child of a SAF folder as a listing gives it: its document and the columns read with it.
 */
package unnamed;

public final class ListingEntry {
    public final DocumentRef document;
    public final String name;
    public final boolean isDirectory;
    public final boolean isFile;
    public final long lastModified;

    public ListingEntry(DocumentRef document, String name, boolean isDirectory, boolean isFile, long lastModified) {
        this.document = document;
        this.name = name;
        this.isDirectory = isDirectory;
        this.isFile = isFile;
        this.lastModified = lastModified;
    }
}
