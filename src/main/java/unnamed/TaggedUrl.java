/*
 * Value type pairing an inherited id with a URL and an optional tag, compared by all three fields.
 */
package unnamed;

import androidx.media3.extractor.metadata.id3.Id3Frame;

import java.util.Objects;

public final class TaggedUrl extends Id3Frame {
    public final String url;
    public final String tag;

    public TaggedUrl(String id, String tag, String url) {
        super(id);
        this.url = url;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class cls = o.getClass();
                if (TaggedUrl.class == cls) {
                    TaggedUrl w = (TaggedUrl) o;
                    // Equal only for the exact same class with equal ids, equal urls, and tags
                    // that are both null or equal; subclasses never match.
                    if (this.id.equals(w.id)) {
                        return Objects.equals(this.tag, w.tag) && this.url.equals(w.url);
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields that equals uses, counting a null tag as 0, so equal objects
        // hash alike.
        return this.url.hashCode() + (((527 + this.id.hashCode()) * 31 + (this.tag != null ? this.tag.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The tag is left out of the text.
        return this.id + ": url=" + this.url;
    }
}
