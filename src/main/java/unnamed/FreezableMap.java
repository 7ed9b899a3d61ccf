/*
 * LinkedHashMap that can be frozen. While mutable is false, put, putAll, remove and clear throw
 * UnsupportedOperationException. put and putAll reject null keys and values. equals compares
 * byte[] values by content, and hashCode hashes byte[] keys and values by content, so two maps
 * holding equal arrays in different instances can compare and hash alike. EMPTY is a shared frozen
 * instance. mutableCopy is the way to get an editable map from a frozen one. Insertion order is
 * kept, as with any LinkedHashMap.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FreezableMap extends LinkedHashMap {
    public static final FreezableMap EMPTY;
    /**
     * Checked by every mutator. The no-argument constructor sets it to true, while the copy
     * constructor leaves it false.
     */
    public boolean mutable;

    static {
        EMPTY = new FreezableMap();
        // Freezing EMPTY lets it be shared without callers being able to change it.
        EMPTY.mutable = false;
    }

    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final FreezableMap mutableCopy() {
        // An empty source gives a fresh map made mutable by the no-argument constructor. Otherwise
        // entries are copied and the copy is unfrozen.
        if (isEmpty()) {
            return new FreezableMap();
        }
        FreezableMap map = new FreezableMap(this);
        map.mutable = true;
        return map;
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        if (isEmpty()) {
            // An empty map hands out the shared immutable empty set instead of a live view.
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            if (size() == map.size()) {
                Iterator it = entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Keys are looked up with containsKey, so a byte[] key is matched by identity.
                    // Only values get content comparison; for example, values {1,2} and a separate
                    // {1,2} compare equal.
                    if (map.containsKey(entry.getKey())) {
                        Object value = entry.getValue();
                        Object objR = map.get(entry.getKey());
                        if (!(value instanceof byte[]) || !(objR instanceof byte[])) {
                            if (!value.equals(objR)) {
                                return false;
                            }
                        } else if (!Arrays.equals((byte[]) value, (byte[]) objR)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int iHashCode = 0;
        // Sums key hash XOR value hash over the entries, the same scheme the Map contract uses,
        // but with content hashes for arrays.
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            Object key = entry.getKey();
            int keyHash;
            if (key instanceof byte[]) {
                byte[] bArr = (byte[]) key;
                Charset charset = ByteUtils.charset;
                // The array hash starts at the length, then multiplies by 31 and adds each byte.
                // For example, {1,2} gives 2, then 63, then 1955.
                keyHash = bArr.length;
                for (byte b : bArr) {
                    keyHash = (keyHash * 31) + b;
                }
                // A hash of 0 is stored as 1; an empty array starts at length 0 and so ends up as
                // 1.
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash;
            if (value instanceof byte[]) {
                byte[] bArr2 = (byte[]) value;
                Charset charset = ByteUtils.charset;
                valueHash = bArr2.length;
                for (byte b2 : bArr2) {
                    valueHash = (valueHash * 31) + b2;
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }
            iHashCode += keyHash ^ valueHash;
        }
        return iHashCode;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        // The frozen check comes first, so a frozen map throws UnsupportedOperationException even
        // for null arguments. On a mutable map, a null key or value throws NullPointerException.
        checkMutable();
        Charset charset = ByteUtils.charset;
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every key and value is checked before any insert, so a null anywhere fails the whole
        // call with nothing added.
        for (Object obj : map.keySet()) {
            Charset charset = ByteUtils.charset;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    public FreezableMap() {
        mutable = true;
    }

    public FreezableMap(Map map) {
        // The copy starts frozen; mutableCopy is what sets it to mutable.
        super(map);
    }
}
