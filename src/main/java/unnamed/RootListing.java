/*
 * A SAF tree's root document and its children, listed once at the start of a scan.
 */
package unnamed;

import java.util.List;

public final class RootListing {
    public final DocumentRef root;
    public final List<ListingEntry> children;

    public RootListing(DocumentRef root, List<ListingEntry> children) {
        this.root = root;
        this.children = children;
    }
}
