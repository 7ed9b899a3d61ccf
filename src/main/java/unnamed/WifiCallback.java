/*
 * Follows Wi-Fi for a wifi_only native queue: downloads wait while Wi-Fi is lost and go on when it
 * is back.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.cyrodex.welvanor.DownloadService;

public final class WifiCallback extends ConnectivityManager.NetworkCallback {
    public final DownloadService service;
    public final byte kind;

    public WifiCallback(DownloadService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        service.wifiBlocked = false;
        AudioUtils.persistStatus(service);
        service.processQueue();
    }

    @Override
    public void onLost(Network network) {
        service.wifiBlocked = !AudioUtils.isWifiConnected(service);
        AudioUtils.persistStatus(service);
    }
}
