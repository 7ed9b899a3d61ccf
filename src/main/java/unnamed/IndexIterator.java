/*
 * Iterates 0 until end; hasMore turns false once the last index has been produced.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator<Integer> {
    public final int end;
    public boolean hasMore;
    public int next;

    public IndexIterator(int end) {
        this.end = end;
        // An end of 0 or below gives no indices at all: hasMore starts false, so nextInt throws at
        // once.
        this.hasMore = end > 0;
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        // Example: end 2 gives 0 with hasMore still true, then 1 with hasMore now false, then
        // NoSuchElementException.
        int value = next++;
        hasMore = next < end;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
