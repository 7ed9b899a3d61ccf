/*
 * Helpers of the app's audio and download parts: the native queue's persisted status and the
 * Wi-Fi check of its wifi_only mode.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.cyrodex.welvanor.DownloadService;

public final class AudioUtils {
    private AudioUtils() {
    }

    /** Keeps the queue's run id, network mode and Wi-Fi block in the native_download_worker preferences. */
    public static void persistStatus(DownloadService service) {
        service.getSharedPreferences("native_download_worker", Context.MODE_PRIVATE).edit()
                .putString("run_id", service.runId)
                .putString("network_mode", service.networkMode)
                .putBoolean("wifi_blocked", service.wifiBlocked)
                .apply();
    }

    /** True when the active network goes over Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
