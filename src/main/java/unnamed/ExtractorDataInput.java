/*
 * Contract for extractor input with separate read and peek positions. It has operations to read,
 * skip and peek byte ranges into a caller's array at an offset, to move or reset the peek cursor,
 * and to query length and positions. The OrEnd variants take an allowEndOfInput flag and return a
 * boolean.
 */
package unnamed;

import java.io.IOException;

public interface ExtractorDataInput extends androidx.media3.common.DataReader {
    void peekFully(byte[] out, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    boolean readFullyOrEnd(byte[] out, int offset, int length, boolean allowEndOfInput) throws IOException;

    long getLength();

    long getPosition();

    void resetPeekPosition();

    void advancePeekPosition(int i) throws IOException;

    void readFully(byte[] out, int offset, int length) throws IOException;

    boolean peekFullyOrEnd(byte[] out, int offset, int length, boolean allowEndOfInput) throws IOException;

    long getPeekPosition();
}
