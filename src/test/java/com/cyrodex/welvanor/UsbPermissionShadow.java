/*
 * Host side: plays the system's USB permission dialog, which Robolectric does not have. The user's
 * answer is set beforehand (answer: true grants, false declines, null leaves the request
 * unanswered); a request is answered as the system does, by sending its PendingIntent with the
 * device and the granted flag.
 */
package com.cyrodex.welvanor;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class UsbPermissionShadow extends ShadowUsbManager {
    public static volatile Boolean answer;

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent intent) throws PendingIntent.CanceledException {
        Boolean granted = answer;
        if (granted == null) {
            return;
        }
        if (granted) {
            grantPermission(device);
        }
        intent.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted.booleanValue()));
    }
}
