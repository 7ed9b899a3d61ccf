/*
 * The kind of request a CancellationRegistry tracks; it crosses the boundary as its 1-based
 * position.
 */
package unnamed;

public enum RequestType {
    EXTENSION_REQUEST
}
