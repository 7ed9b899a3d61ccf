/*
 * Boxed Kotlin UInt: the unsigned value kept in a signed int with the same bits.
 */
package unnamed;

public final class UInt {
    public final int data;

    public UInt(int data) {
        this.data = data;
    }
}
