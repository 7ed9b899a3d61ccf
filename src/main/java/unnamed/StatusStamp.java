/*
 * Pairs a one-byte status code with a long timestamp and reports whether the status is 0 or 1.
 */
package unnamed;

public final class StatusStamp {
    public final byte status;
    public final long timestamp;

    public StatusStamp(int status, long timestamp) {
        // The int is narrowed to a byte, so only its low eight bits survive: 257 is stored as 1
        // and 256 as 0.
        this.status = (byte) status;
        this.timestamp = timestamp;
    }

    public final boolean isSimpleStatus() {
        byte status = this.status;
        return status == 0 || status == 1;
    }
}
