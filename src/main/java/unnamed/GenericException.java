/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class GenericException extends Exception {
    public GenericException(String message) {
        super(message);
    }
}
