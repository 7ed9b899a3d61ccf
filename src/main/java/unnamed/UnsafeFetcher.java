/*
 * Returns a value chosen by the mode byte fixed at construction. Modes 0, 1 and 2 scan the
 * declared fields of Unsafe by reflection. Every other mode, including the shared instance built
 * with mode 3, defers to ReflectionFallback.resolve().
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * Privileged action that looks up the {@link Unsafe} instance by reflection
 * (modes 0 to 2) or delegates to {@link ReflectionFallback} for any other mode.
 */
public final class UnsafeFetcher implements PrivilegedExceptionAction {

    public static final UnsafeFetcher UNSAFE_LOOKUP_INSTANCE;
    public final byte mode;

    static {
        UNSAFE_LOOKUP_INSTANCE = new UnsafeFetcher((byte) 3);
    }

    public UnsafeFetcher(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        switch (this.mode) {
            case 0:
                return getUnsafe();
            case 1:
                return getUnsafe();
            case 2:
                return getUnsafe();
            default:
                return ReflectionFallback.resolve();
        }
    }

    private Unsafe getUnsafe() throws IllegalAccessException {
        // Makes each declared field accessible and returns the first one whose value, read with a
        // null receiver, is an Unsafe; returns null when no field holds one.
        for (Field declaredField : Unsafe.class.getDeclaredFields()) {
            declaredField.setAccessible(true);
            Object value = declaredField.get(null);
            if (!Unsafe.class.isInstance(value)) continue;
            return (Unsafe) Unsafe.class.cast(value);
        }
        return null;
    }
}
