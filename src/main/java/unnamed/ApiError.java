/*
 * Flat error lifted from the native library: its only variant carries the message.
 */
package unnamed;

public final class ApiError extends Exception {
    public ApiError(String message) {
        super(message);
    }
}
