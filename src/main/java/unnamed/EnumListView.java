/*
 * Read-only List view over an enum array, relying on each constant sitting at the index of its
 * ordinal. Because of that layout, contains, indexOf and lastIndexOf each do a single array lookup
 * instead of a scan.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumListView extends IndexedList implements EnumEntryList, RandomAccess, Serializable {
    public final Enum[] elements;

    public EnumListView(Enum[] enumArr) {
        super(0);
        // Fails fast on a null array.
        enumArr.getClass();
        this.elements = enumArr;
    }

    @Override
    public final int getSize() {
        return this.elements.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum entry = (Enum) element;
        // Identity comparison rejects a constant from another enum type, even when its ordinal is
        // a valid index into this array.
        return ((Enum) ArrayHelpers.getOrNull(entry.ordinal(), this.elements)) == entry;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = this.elements;
        int size = enumArr.length;
        if (index < 0 || index >= size) {
            // If outOfBounds returns instead of throwing, get gives null.
            IndexErrors.outOfBounds(Strings.describe(index, size, "index: ", ", size: "));
            return null;
        }
        return enumArr[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        int ordinal = entry.ordinal();
        return ((Enum) ArrayHelpers.getOrNull(ordinal, this.elements)) == entry ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        int ordinal = entry.ordinal();
        // A constant appears at most once, at its ordinal, so this gives the same answer as
        // indexOf.
        return ((Enum) ArrayHelpers.getOrNull(ordinal, this.elements)) == entry ? ordinal : -1;
    }
}
