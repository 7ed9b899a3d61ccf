/*
 * Supplies the input stream that copyStreamToFile writes into a file, or null when there is none;
 * ContinuationTask's merged lambdas supply their values through run.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

public interface StreamSupplier {
    Object supply() throws IOException;

    /** The same value under the name that ContinuationTask's lambdas give it. */
    default Object run() {
        try {
            return supply();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
