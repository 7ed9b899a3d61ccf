/*
 * The bytes AudioDecoder holds back at the end of the stream (the encoder padding): a buffer of
 * capacity bytes in data, size of them used, and the buffer handed out.
 */
package unnamed;

public final class ByteQueue {
    public final int kind;
    public int capacity;
    public Object data;
    public int size;
    public Object output;

    public ByteQueue(int kind) {
        this.kind = kind;
    }
}
