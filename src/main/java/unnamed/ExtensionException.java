/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class ExtensionException extends Exception {
    public ExtensionException(String message) {
        super(message);
    }
}
