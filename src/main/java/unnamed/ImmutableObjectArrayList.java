/*
 * Fixed-size list view over the first length slots of an array that it holds without copying.
 * Reads are bounds-checked against length, not against the array's size. BaseImmutableList uses
 * startIndex, endIndex and backingArray to read the elements directly.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArrayList extends BaseImmutableList {
    /**
     * One shared zero-length instance, so empty lists need no new allocation.
     */
    public static final ImmutableObjectArrayList EMPTY = new ImmutableObjectArrayList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableObjectArrayList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyTo(int offset, Object[] destination) {
        Object[] elements = this.elements;
        int length = this.length;
        System.arraycopy(elements, 0, destination, offset, length);
        return offset + length;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }

    @Override
    public final int endIndex() {
        return this.length;
    }

    @Override
    public final int startIndex() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        MediaAudioUtils.checkIndex(index, this.length);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final boolean isView() {
        return false;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
