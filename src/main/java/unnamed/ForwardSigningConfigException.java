/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class ForwardSigningConfigException extends Exception {
    public ForwardSigningConfigException(String message) {
        super(message);
    }
}
