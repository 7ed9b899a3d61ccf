/*
 * Supplies a ResultValue on demand and takes no arguments.
 */
package unnamed;

public interface ResultSupplier {
   ResultValue apply();
}
