/*
 * For computeIfAbsent (kind 2): one lazy value per key, computed by the loader when first read.
 */
package unnamed;

import java.util.function.Function;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class CoverLoaderFactory implements Function<Object, Object> {
    public final Function0<Object> loader;
    public final byte kind;

    public CoverLoaderFactory(Function0<Object> loader, byte kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public Object apply(Object key) {
        return LazyKt.lazy(loader);
    }
}
