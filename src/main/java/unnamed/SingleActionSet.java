/*
 * Provides an immutable Set that holds exactly one string, a fixed Android settings action, with
 * equality and hashing that follow the Set contract.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class SingleActionSet extends ImmutableCollectionBase implements Set {
    public final transient String deepLinkActivityAction;

    public SingleActionSet() {
        super((byte) 0);
        this.deepLinkActivityAction = "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
    }

    @Override
    public final boolean contains(Object obj) {
        return this.deepLinkActivityAction.equals(obj);
    }

    /**
     * A set of size one equals this one only if it contains the action string. A
     * NullPointerException or ClassCastException from the other set counts as unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set otherSet = (Set) obj;
            try {
                if (size() == otherSet.size()) {
                    if (!containsAll(otherSet)) {
                        return false;
                    }
                    return true;
                }
            } catch (NullPointerException ex) {
            } catch (ClassCastException ex) {
            }
        }
        return false;
    }

    /**
     * Writes the single element at index 0 and returns 1, the number of elements written; the
     * array must have room at that index.
     */
    @Override
    public final int copyInto(Object[] os) {
        os[0] = this.deepLinkActivityAction;
        return 1;
    }

    /**
     * Matches the Set rule that the hash is the sum of the element hashes, which here is just the
     * one string's hash.
     */
    @Override
    public final int hashCode() {
        return this.deepLinkActivityAction.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.deepLinkActivityAction);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String text = this.deepLinkActivityAction.toString();
        int length = String.valueOf(text).length();
        // The builder's capacity is the text length plus two for the brackets.
        return new StringBuilder(length + 2).append("[").append(text).append("]").toString();
    }
}
