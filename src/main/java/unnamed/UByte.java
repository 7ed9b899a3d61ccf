/*
 * Boxed Kotlin UByte: the unsigned value kept in a signed byte with the same bits.
 */
package unnamed;

public final class UByte {
    public final byte data;

    public UByte(byte data) {
        this.data = data;
    }
}
