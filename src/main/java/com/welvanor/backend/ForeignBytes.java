/*
 * Bytes owned by Java that the native library copies into a new RustBuffer (rustbuffer_from_bytes).
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"len", "data"})
public class ForeignBytes extends Structure {
    public int len;
    public Pointer data;

    public static class ByValue extends ForeignBytes implements Structure.ByValue {
    }
}
