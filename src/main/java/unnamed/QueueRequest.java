/*
 * One request of the native download queue: the item's id, title and subtitle, the output path
 * the download writes, the requested output extension, and the request as it came.
 */
package unnamed;

import org.json.JSONObject;

public final class QueueRequest {
    public final String id;
    public final String title;
    public final String subtitle;
    public final String path;
    public final String format;
    public final JSONObject json;

    public QueueRequest(String id, String title, String subtitle, String path, String format, JSONObject json) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
        this.format = format;
        this.json = json;
    }
}
