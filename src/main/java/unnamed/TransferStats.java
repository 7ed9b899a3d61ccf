/*
 * Mutable holder for one transfer's byte count, timing, retries, error code, message and finished
 * flag.
 */
package unnamed;

public final class TransferStats {
    public String message;
    public long endTime;
    public long startTime;
    public int errorCode;
    public int retryCount;
    public boolean finished;
    public long downloadedBytes;
}
