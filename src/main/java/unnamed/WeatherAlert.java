/*
 * Work posted by the receivers. Kind 17: a USB device was detached; if the session plays on it,
 * its route is gone: the session stops and reports route_changed.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

public final class WeatherAlert implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public WeatherAlert(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) {
            UsbSession session = ((UsbPermissionManager) first).session;
            Integer deviceId = session.deviceId;
            if (deviceId != null && deviceId == ((UsbDevice) second).getDeviceId()) {
                session.stop();
                session.routeChanged = true;
            }
        }
    }
}
