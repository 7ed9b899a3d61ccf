/*
 * Kotlin's generateSequence(seed, next) (kind 0): the seed's value, then next applied to each
 * value until it gives null; here a throwable and its causes.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ExceptionChain implements Sequence<Object> {
    public final Function0 seed;
    public final Function1 next;
    public final byte kind;

    public ExceptionChain(Function0 seed, Function1 next, byte kind) {
        this.seed = seed;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            Object value = seed.invoke();

            @Override
            public boolean hasNext() {
                return value != null;
            }

            @Override
            public Object next() {
                if (value == null) {
                    throw new NoSuchElementException();
                }
                Object current = value;
                value = next.invoke(current);
                return current;
            }
        };
    }
}
