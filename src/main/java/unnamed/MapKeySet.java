/*
 * Presents the keys of a LookupMap as an immutable set. Membership asks the map, while iteration,
 * copying and asList use the EntryList given at construction, so both must hold the same keys. The
 * size comes from the map's entryCount.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySet extends ImmutableSetBase {
    public final transient LookupMap map;
    public final transient EntryList element;

    public MapKeySet(LookupMap immutableMap, EntryList entryList) {
        this.map = immutableMap;
        this.element = entryList;
    }

    @Override
    public final ImmutableListBase asList() {
        return this.element;
    }

    @Override
    public final boolean contains(Object obj) {
        // A key counts as present only when get returns non-null for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final int copyInto(int offset, Object[] dst) {
        return this.element.copyInto(offset, dst);
    }

    @Override
    public final boolean isPartialView() {
        // Returns true because the set is a view over storage that belongs to the map.
        return true;
    }

    @Override
    public final ReadOnlyListIterator listIterator() {
        return this.element.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final int size() {
        return this.map.entryCount;
    }
}
