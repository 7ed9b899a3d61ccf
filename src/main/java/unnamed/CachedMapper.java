/*
 * Computes the wrapped lambda's value once, on first use, and gives that value after.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CachedMapper implements Function0<Object> {
    public final Function0<?> source;
    private Object value;
    private boolean computed;

    public CachedMapper(Function0<?> source) {
        this.source = source;
    }

    @Override
    public synchronized Object invoke() {
        if (!computed) {
            value = source.invoke();
            computed = true;
        }
        return value;
    }
}
