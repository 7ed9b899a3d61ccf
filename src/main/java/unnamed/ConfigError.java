/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class ConfigError extends Exception {
    public ConfigError(String message) {
        super(message);
    }
}
