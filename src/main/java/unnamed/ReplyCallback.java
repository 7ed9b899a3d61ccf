/*
 * The answer to one call of the USB output channel: a value, or an error message (then the value
 * is ignored).
 */
package unnamed;

public interface ReplyCallback {
    void reply(Object value, String error);
}
