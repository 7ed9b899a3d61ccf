/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class ChannelException extends Exception {
    public ChannelException(String message) {
        super(message);
    }
}
