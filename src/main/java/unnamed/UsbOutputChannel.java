/*
 * The USB direct-output channel: "open" {deviceId, path} asks for the DAC (UsbPermissionManager)
 * and opens the session on it for the file; every other command (status, volume, endSession,
 * position, seek, resume, pause, stop) runs as MultiTask kind 24 on the session's thread. An error
 * is answered with its classified code (AudioFormatUtil.classifyUsbError). Playback events go to
 * the events channel.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.HandlerThread;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class UsbOutputChannel implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final String NAME = "com.example.welvanor/usb_output";

    public final UsbSession session;
    public final UsbPermissionManager permissions;
    private volatile EventChannel.EventSink events;

    public UsbOutputChannel(Context context, BinaryMessenger messenger) {
        HandlerThread thread = new HandlerThread("UsbDirect");
        thread.start();
        session = new UsbSession(new Handler(thread.getLooper()), new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                UiDispatcher.mainHandler.post(() -> {
                    if (events != null) {
                        events.success(event);
                    }
                });
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }
        });
        permissions = new UsbPermissionManager(context, session, UiDispatcher.mainHandler);
        new MethodChannel(messenger, NAME).setMethodCallHandler(this);
        new EventChannel(messenger, NAME + "/events").setStreamHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ReplyCallback reply = (value, error) -> UiDispatcher.mainHandler.post(() -> {
            if (error == null) {
                result.success(value);
            } else {
                result.error(AudioFormatUtil.classifyUsbError(error), error, null);
            }
        });
        if (call.method.equals("open")) {
            Number deviceId = call.argument("deviceId");
            UsbDevice device = null;
            for (UsbDevice attached : permissions.usbManager.getDeviceList().values()) {
                if (deviceId != null && attached.getDeviceId() == deviceId.intValue()) {
                    device = attached;
                }
            }
            if (device == null) {
                reply.reply(null, "USB disconnected");
                return;
            }
            session.source = call.argument("path");
            permissions.request(device, reply);
        } else {
            session.handler.post(new MultiTask(call, session, reply, (byte) 24));
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        events = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }
}
