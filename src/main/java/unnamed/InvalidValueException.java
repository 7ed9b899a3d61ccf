/*
 * A configuration exception that carries only a message.
 */
package unnamed;

public final class InvalidValueException extends ConfigException {
    public InvalidValueException(String str) {
        super(str);
    }
}
