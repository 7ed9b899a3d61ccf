/*
 * One item of the native download queue as the snapshot shows it: its id, title and subtitle, its
 * status (queued, preparing, downloading, finalizing, completed, failed, skipped), progress and
 * bytes, and the error or the result of its download.
 */
package unnamed;

import org.json.JSONObject;

public final class DownloadItem {
    public final String id;
    public final String title;
    public final String subtitle;
    public String status = "queued";
    public double progress;
    public long bytesReceived;
    public long bytesTotal;
    public String error = "";
    public JSONObject result;

    public DownloadItem(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }
}
