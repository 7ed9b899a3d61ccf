/*
 * Boxed Kotlin ULong: the unsigned value kept in a signed long with the same bits.
 */
package unnamed;

public final class ULong {
    public final long data;

    public ULong(long data) {
        this.data = data;
    }
}
