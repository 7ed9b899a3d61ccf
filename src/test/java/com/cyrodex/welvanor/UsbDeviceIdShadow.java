/*
 * Host side: a USB device's id comes from its name in native code that Robolectric does not have;
 * as on the platform, /dev/bus/usb/BBB/DDD gets the id BBB * 1000 + DDD.
 */
package com.cyrodex.welvanor;

import android.hardware.usb.UsbDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDevice.class)
public class UsbDeviceIdShadow {
    @Implementation
    protected static int native_get_device_id(String name) {
        String[] parts = name.split("/");
        return Integer.parseInt(parts[parts.length - 2]) * 1000 + Integer.parseInt(parts[parts.length - 1]);
    }
}
