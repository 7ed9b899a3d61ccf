/*
 * A USB permission request that waits for the system's answer: the device, the request's revision
 * (sent back as the "revision" extra) and who gets the answer.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

public final class PendingRequest {
    public final UsbDevice device;
    public final int revision;
    public final ReplyCallback callback;

    public PendingRequest(UsbDevice device, int revision, ReplyCallback callback) {
        this.device = device;
        this.revision = revision;
        this.callback = callback;
    }
}
