/*
 * The indices 0 until size of a collection (Kotlin's indices), iterated by an IndexIterator.
 */
package unnamed;

import java.util.Iterator;

public final class IndexRange implements Iterable<Integer> {
    public final int size;

    public IndexRange(int size) {
        this.size = size;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IndexIterator(size);
    }
}
