/*
 * The native core's progress of one item: its state, bytes and fraction.
 */
package unnamed;

public final class DownloadProgress {
    public final String state;
    public final long bytesReceived;
    public final long bytesTotal;
    public final double fraction;

    public DownloadProgress(String state, long bytesReceived, long bytesTotal, double fraction) {
        this.state = state;
        this.bytesReceived = bytesReceived;
        this.bytesTotal = bytesTotal;
        this.fraction = fraction;
    }
}
