/*
 * The token of a native operation that the service holds as its active one.
 */
package unnamed;

public interface Token {
    void release(Object cause);
}
