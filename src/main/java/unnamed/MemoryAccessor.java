/*
 * Base class for low-level field and array access through sun.misc.Unsafe; concrete subclasses
 * supply the typed get and put operations. isAvailable checks by reflection that the Unsafe
 * instance has the offset, int, long and object accessor methods listed below. It reports false
 * when Unsafe is null or any of those methods is missing. The version byte only decides which
 * error hook receives a reflection failure. Argument order varies between the abstract methods:
 * the getters and putByte take the offset first, while the other setters take the target first.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {
    public final byte version;
    public final Unsafe unsafe;
    public MemoryAccessor(Unsafe unsafe,byte version){
        this.version=version;
        this.unsafe=unsafe;
    }
    /**
     * Returns true only if every listed method exists with exactly those parameter types.
     * getMethod throws for any method that is missing, and the catch below handles it.
     */
    public boolean isAvailable(){
        switch (version) {
            // The default branch comes first and covers every version except 0, sending failures
            // to ReflectionErrorReporter. Version 0 runs the same checks but sends failures to
            // ReflectionErrorHandler.
            default:
                if (unsafe != null) {
                    try {
                        Class<?> cls = unsafe.getClass();
                        cls.getMethod("objectFieldOffset", new Class[]{Field.class});
                        cls.getMethod("arrayBaseOffset", new Class[]{Class.class});
                        cls.getMethod("arrayIndexScale", new Class[]{Class.class});
                        cls.getMethod("getInt", new Class[]{Object.class, Long.TYPE});
                        cls.getMethod("putInt", new Class[]{Object.class, Long.TYPE, Integer.TYPE});
                        cls.getMethod("getLong", new Class[]{Object.class, Long.TYPE});
                        cls.getMethod("putLong", new Class[]{Object.class, Long.TYPE, Long.TYPE});
                        cls.getMethod("getObject", new Class[]{Object.class, Long.TYPE});
                        cls.getMethod("putObject", new Class[]{Object.class, Long.TYPE, Object.class});

                        return true;
                    } catch (Throwable e){
                        ReflectionErrorReporter.report(e);
                    }}

                // This return ends the default branch, so control never falls through into case 0.
                return false;
            case 0:
                if (unsafe != null) {try {
                    Class<?> cls = unsafe.getClass();
                    cls.getMethod("objectFieldOffset", new Class[]{Field.class});
                    cls.getMethod("arrayBaseOffset", new Class[]{Class.class});
                    cls.getMethod("arrayIndexScale", new Class[]{Class.class});
                    cls.getMethod("getInt", new Class[]{Object.class, Long.TYPE});
                    cls.getMethod("putInt", new Class[]{Object.class, Long.TYPE, Integer.TYPE});
                    cls.getMethod("getLong", new Class[]{Object.class, Long.TYPE});
                    cls.getMethod("putLong", new Class[]{Object.class, Long.TYPE, Long.TYPE});
                    cls.getMethod("getObject", new Class[]{Object.class, Long.TYPE});
                    cls.getMethod("putObject", new Class[]{Object.class, Long.TYPE, Object.class});

                    return true;
                } catch (Throwable e) {
                        ReflectionErrorHandler.handle(e);
                    }
                }

        }
        // Reached from case 0 when unsafe is null or a method lookup failed.
        return false;

    }
    public abstract boolean isUnalignedAccessSupported();
    public abstract byte getByte(long offset, Object target);
    public abstract void putByte(long offset, Object target, byte value);
    public abstract boolean getBoolean(long offset, Object target);
    /**
     * Here the target comes before the offset, the reverse of getBoolean, so implementations must
     * follow each signature exactly.
     */
    public abstract void putBoolean( Object target, long offset, boolean value);
    public abstract float getFloat(long offset, Object target);
    public abstract void putFloat(Object target, long offset, float value);
    public abstract boolean getBooleanVolatile(long offset, Object target);
    public abstract void putBooleanVolatile( Object target, long offset, boolean value);
    public abstract float getFloatVolatile(long offset, Object target);
    public abstract void putFloatVolatile( Object target, long offset, float value);
    public abstract double getDouble(long offset, Object target);
    public abstract void putDouble( Object target, long offset, double value);
    public abstract double getDoubleVolatile(long offset, Object target);
    public abstract void putDoubleVolatile( Object target, long offset, double value);
}
