/*
 * Supplies the input stream that copyStreamToFile writes into a file, or null when there is none.
 */
package unnamed;

import java.io.IOException;

public interface StreamSupplier {
    Object supply() throws IOException;
}
