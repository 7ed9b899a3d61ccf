/*
 * UniFFI's InternalException: a failure of the bindings themselves (a call on an object without a
 * handle, a Rust panic, an unknown call status, an unexpected error where the call declares none).
 */
package unnamed;

public class InternalException extends RuntimeException {
    public InternalException(String message) {
        super(message);
    }
}
