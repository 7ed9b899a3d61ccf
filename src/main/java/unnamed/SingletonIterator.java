/*
 * Yields a single value, possibly null, exactly once; after that hasNext is false and next goes to
 * throwNoSuchElement.
 */
package unnamed;

public final class SingletonIterator extends SingleUseIterator {
    public final Object value;
    public boolean consumed;

    public SingletonIterator(Object value) {
        super((byte) 0);
        this.value = value;
    }

    @Override
    public boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public Object next() {
        if (this.consumed) {
            ImpossibleState.throwNoSuchElement();
            return null;
        }
        this.consumed = true;
        return this.value;
    }
}
