/*
 * Asks the user for access to a USB DAC and opens the USB session once it is granted. The answer
 * comes back as a broadcast on permissionAction to TaggedReceiver kind 7, which matches it against
 * the pending request; a device the user declined is not asked for again until it is detached.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UsbPermissionManager {
    public final Context context;
    public final UsbManager usbManager;
    public final UsbSession session;
    public final Handler handler;
    public final String permissionAction;
    public final Set<String> declinedDevices = Collections.synchronizedSet(new HashSet<>());
    public PendingRequest pending;
    public int expectedRevision;

    public UsbPermissionManager(Context context, UsbSession session, Handler handler) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.session = session;
        this.handler = handler;
        this.permissionAction = context.getPackageName() + ".USB_PERMISSION";
    }

    public static String keyOf(UsbDevice device) {
        return device.getVendorId() + ":" + device.getProductId() + ":" + device.getDeviceName();
    }

    /** Opens the session on the device, asking for permission first where it is not held yet. */
    public void request(UsbDevice device, ReplyCallback callback) {
        PendingRequest request = new PendingRequest(device, ++expectedRevision, callback);
        if (usbManager.hasPermission(device)) {
            handler.post(new GrantPermissionTask(request, this));
        } else if (declinedDevices.contains(keyOf(device))) {
            callback.reply(Collections.singletonMap("reason", "permission_declined"), null);
        } else {
            pending = request;
            Intent intent = new Intent(permissionAction).setPackage(context.getPackageName())
                    .putExtra("revision", request.revision);
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, request.revision, intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
