/*
 * Holds one DownloadConfig, fixed at construction.
 */
package unnamed;

public final class ConfigHolder {
    public final DownloadConfig config;

    public ConfigHolder(DownloadConfig config) {
        this.config = config;
    }
}
