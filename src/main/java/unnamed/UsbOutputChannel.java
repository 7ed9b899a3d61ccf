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

import java.util.Map;

public final class UsbOutputChannel implements MethodChannel.MethodCallHandler {
    public static final String NAME = "com.example.welvanor/usb_output";

    public final UsbSession session;
    public final UsbPermissionManager permissions;
    private final EventSink events;

    public UsbOutputChannel(Context context, BinaryMessenger messenger) {
        HandlerThread thread = new HandlerThread("UsbDirect");
        thread.start();
        events = new EventSink(new EventChannel(messenger, NAME + "/events"), UiDispatcher.mainHandler);
        session = new UsbSession(new Handler(thread.getLooper()), new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.send((Map) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }
        });
        permissions = new UsbPermissionManager(context, session, UiDispatcher.mainHandler);
        new MethodChannel(messenger, NAME).setMethodCallHandler(this);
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
}
