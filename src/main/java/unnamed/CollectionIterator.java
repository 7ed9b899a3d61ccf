/*
 * One iterator class serves three views of a map from keys to value collections, chosen by kind.
 * Kind 0 yields wrapped entries of the backing map, kind 1 yields keys, and kind 2 yields the
 * elements of one value collection. Removing through kinds 0 and 1 drops the whole key, subtracts
 * its collection's size from the shared total, and clears that collection. Kind 2 removes one
 * element and lowers the total by one. For kind 2, hasNext and next fail fast if the owner's items
 * field no longer holds the collection captured at creation.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CollectionIterator implements Iterator {
    public final Iterator iterator;
    public final Object owner;
    public final byte kind;
    /**
     * Holds the last value collection for kind 0, the last entry for kind 1, or the expected
     * collection for kind 2. In kinds 0 and 1, null means remove is not yet allowed.
     */
    public Object lastReturned;

    public CollectionIterator(AsMap owner) {
        this.kind = 0;
        this.owner = owner;
        this.iterator = owner.backingMap.entrySet().iterator();
    }

    public CollectionIterator(KeyView owner, Iterator iterator) {
        this.kind = 1;
        this.iterator = iterator;
        this.owner = owner;
    }

    public CollectionIterator(WrappedValues owner) {
        this.kind = 2;
        this.owner = owner;
        Collection collection = owner.items;
        this.lastReturned = collection;
        this.iterator = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    public CollectionIterator(WrappedValues owner, ListIterator iterator) {
        this.kind = 2;
        this.owner = owner;
        this.lastReturned = owner.items;
        this.iterator = iterator;
    }

    public final void checkForComodification() {
        WrappedValues owner = (WrappedValues) this.owner;
        // The owner is refreshed before its items are compared by identity with the collection
        // captured at creation.
        owner.syncItems();
        if (owner.items != ((Collection) this.lastReturned)) {
            throw new ConcurrentModificationException();
        }
    }

    @Override 
    public final boolean hasNext() {
        switch (this.kind) {
            case 0: 
                return this.iterator.hasNext();
            case 1: 
                return this.iterator.hasNext();
            default: 
                checkForComodification();
                return this.iterator.hasNext();
        }
    }

    @Override 
    public final Object next() {
        byte kind = this.kind;
        Iterator iterator = this.iterator;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) iterator.next();
                this.lastReturned = (Collection) entry.getValue();
                return ((AsMap) owner).wrapEntry(entry);
            }
            case 1: {
                Map.Entry entry2 = (Map.Entry) iterator.next();
                this.lastReturned = entry2;
                return entry2.getKey();
            }
            default: {
                checkForComodification();
                return iterator.next();
            }
        }
    }

    @Override 
    public final void remove() {
        byte kind = this.kind;
        boolean z = false;
        Object owner = this.owner;
        Iterator iterator = this.iterator;
        switch (kind) {
            case 0: {
                if (((Collection) this.lastReturned) != null) {
                    z = true;
                }
                wx0.checkArgumentStr("no calls to next() since the last call to remove()", z);
                // The entry's collection stays reachable through lastReturned after the map entry
                // is removed, so its size can still be subtracted and the collection cleared.
                iterator.remove();
                ((AsMap) owner).owner.totalSize -= ((Collection) this.lastReturned).size();
                ((Collection) this.lastReturned).clear();
                lastReturned = null;
                return;
            }
            case 1: {
                if (((Map.Entry) this.lastReturned) != null) {
                    z = true;
                }
                wx0.checkArgumentStr("no calls to next() since the last call to remove()", z);
                // The value is read before iterator.remove, while the entry still belongs to the
                // map.
                Collection collection = (Collection) ((Map.Entry) this.lastReturned).getValue();
                iterator.remove();
                ((KeyView) owner).multimap.totalSize -= collection.size();
                collection.clear();
                lastReturned = null;
                return;
            }
            default: {
                iterator.remove();
                WrappedValues values = (WrappedValues) owner;
                values.size.totalSize--;
                values.onElementRemoved();
                return;
            }
        }
    }
}
