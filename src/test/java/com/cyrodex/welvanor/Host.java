/*
 * What the system does around the app, for the start's calls file and the tests:
 *   broadcast ACTION {"data": uri, "extras": {...}, "musicVolume": n}   sends a broadcast (after
 *       setting the music stream's volume, when given);
 *   intent ACTION {"type": mime, "uris": [uri, ...]}   hands MainActivity a new intent (the first
 *       URI as its data, all of them as its clip data) and waits for the events it causes;
 *   usb attach {"deviceId": n, "answer": true|false|null}   plugs in a USB audio device (one audio
 *       streaming interface) and sets the user's answer to permission requests;
 *   usb detach {"deviceId": n}   unplugs it.
 */
package com.cyrodex.welvanor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

final class Host {
    private Host() {
    }

    @SuppressWarnings("unchecked")
    static String act(DartSide dart, String kind, String action, Map<String, Object> args) throws InterruptedException {
        Context context = dart.activity;
        Map<String, Object> arguments = args == null ? Map.of() : args;
        dart.out.accept("=> " + kind + " " + action + " " + DartSide.show(args));
        int events = dart.events.get();
        if (kind.equals("broadcast")) {
            Intent intent = new Intent(action);
            if (arguments.get("data") != null) {
                intent.setData(Uri.parse((String) arguments.get("data")));
            }
            Map<String, Object> extras = (Map<String, Object>) arguments.getOrDefault("extras", Map.of());
            extras.forEach((key, value) -> intent.putExtra(key, value instanceof Number ? ((Number) value).intValue() : value.toString()));
            if (arguments.get("musicVolume") != null) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                        .setStreamVolume(AudioManager.STREAM_MUSIC, ((Number) arguments.get("musicVolume")).intValue(), 0);
            }
            context.sendBroadcast(intent);
        } else if (kind.equals("intent")) {
            List<String> uris = (List<String>) arguments.getOrDefault("uris", List.of());
            Intent intent = new Intent(action);
            intent.setDataAndType(uris.isEmpty() ? null : Uri.parse(uris.get(0)), (String) arguments.get("type"));
            for (String uri : uris) {
                if (intent.getClipData() == null) {
                    intent.setClipData(ClipData.newRawUri("audio", Uri.parse(uri)));
                } else {
                    intent.getClipData().addItem(new ClipData.Item(Uri.parse(uri)));
                }
            }
            dart.activity.onNewIntent(intent);
        } else {
            int id = ((Number) arguments.get("deviceId")).intValue();
            UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            UsbDevice device = usbAudioDevice(id);
            if (action.equals("attach")) {
                UsbPermissionShadow.answer = (Boolean) arguments.get("answer");
                shadowOf(usb).addOrUpdateUsbDevice(device, false);
            } else {
                shadowOf(usb).removeUsbDevice(device);
                context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
            }
        }
        for (long deadline = System.currentTimeMillis() + (kind.equals("intent") ? 10000 : 0);
                dart.events.get() == events && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    /** A USB DAC: one configuration with an audio streaming interface (alternate setting 1). */
    static UsbDevice usbAudioDevice(int id) {
        UsbInterface streaming = new UsbInterface(1, 1, "Playback", UsbConstants.USB_CLASS_AUDIO, 2, 0);
        streaming.setEndpoints(new Parcelable[] {new UsbEndpoint(0x01, 0x05, 192, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "Audio", 0x80, 250);
        configuration.setInterfaces(new Parcelable[] {streaming});
        return new UsbDevice.Builder(String.format("/dev/bus/usb/%03d/%03d", id / 1000, id % 1000), 0x1234, 0x5678,
                0, 0, 0, "Welvanor", "Test DAC", "1.0", new UsbConfiguration[] {configuration}, "1",
                true, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
    }
}
