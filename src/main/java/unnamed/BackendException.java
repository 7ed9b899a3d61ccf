/*
 * A checked exception that carries only a message; the class also holds one shared
 * RgBufferConverter, created when the class loads.
 */
package unnamed;

public final class BackendException extends Exception {
    public static final com.welvanor.backend.BackendExceptionLifter SHARED_BACKEND = new com.welvanor.backend.BackendExceptionLifter();

    public BackendException(String message) {
        super(message);
    }
}
