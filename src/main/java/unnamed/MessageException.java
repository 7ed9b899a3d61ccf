/*
 * ConfigException built from a message alone, adding no fields or behaviour.
 */
package unnamed;

public final class MessageException extends ConfigException {
    public MessageException(String message) {
        super(message);
    }
}
