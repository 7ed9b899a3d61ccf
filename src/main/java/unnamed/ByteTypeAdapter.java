/*
 * Reads a JSON number into a Java Byte and writes a Number back as a byte, with JSON null mapping
 * to null in both directions.
 */
package unnamed;

import java.io.IOException;

public class ByteTypeAdapter extends pw2 {
    @Override 
    public final Object b(l01 reader) {
        // token 9 is a JSON null
        if (reader.C() == 9) {
            reader.y();
            return null;
        }
        try {
            int u = reader.u();
            // The accepted range is -128 through 255, so an unsigned value such as 200 passes and
            // the cast below wraps it to -56, while 256 is rejected.
            if (u > 255 || u < -128) {
                throw new h01("Lossy conversion from " + u + " to byte; at path " + reader.n());
            }
            return Byte.valueOf((byte) u);
        } catch (NumberFormatException e) {
            throw new h01(e);
        }
    }

    @Override 
    public final void c(s01 writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.m();
        } else {
            writer.t(number.byteValue());
        }
    }
}
