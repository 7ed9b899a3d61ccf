/*
 * The executor of the service's active native operation.
 */
package unnamed;

public interface Shutdownable extends AutoCloseable {
    @Override
    void close();
}
