/*
 * Read-only iterator whose kind byte decides how the untyped source and the index cursor are read.
 * Kinds 0 and 1 walk forward from index zero through an IndexedList or an Object[]. Kind 2, built
 * from a ListHolder, wraps that holder's iterator and uses index as a countdown of elements still
 * allowed. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterator over an {@link IndexedList} (kind 0), an array (kind 1)
 * or, for any other kind, at most {@code index} elements of another iterator.
 */
public class SourceIterator implements Iterator, Rewindable {
    /**
     * For kinds 0 and 1 this is the position of the next element; for kind 2 it is the number of
     * elements still to hand out, and each next decrements it.
     */
    public int index;
    public final Object source;

    public final byte kind;

    public SourceIterator(ListHolder p) {
        kind = 2;
        index = p.count;
        source = p.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: {
                return this.index < ((IndexedList) this.source).size();
            }
            case 1: {
                return this.index < ((Object[]) this.source).length;
            }
        }
        // Kind 2 stops when the countdown reaches zero or when the wrapped iterator runs out, so a
        // count of 3 over a 5-element source yields 3.
        return this.index > 0 && ((Iterator) this.source).hasNext();
    }

    @Override
    public final Object next() {
        Object object = null;
        switch (kind) {
            case 0: {
                if (this.hasNext()) {
                    int n = this.index++;
                    object = ((IndexedList) this.source).get(n);
                    return object;
                }
                IteratorUtil.noSuchElement();
                return object;
            }
            case 1: {
                try {
                    int n = this.index++;
                    object = ((Object[]) this.source)[n];
                }
                catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                    --this.index;
                    throw new NoSuchElementException(arrayIndexOutOfBoundsException.getMessage());
                }
                return object;
            }
        }
        if (index != 0) {
            --index;
            object = ((Iterator) source).next();
            return object;
        }
        IteratorUtil.noSuchElement();
        return object;
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public SourceIterator(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }
}
