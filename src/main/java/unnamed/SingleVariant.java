/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class SingleVariant extends Exception {
    public SingleVariant(String message) {
        super(message);
    }
}
