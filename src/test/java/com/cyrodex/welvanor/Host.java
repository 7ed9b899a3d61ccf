/*
 * What the system does around the app, for the start's calls file and the tests:
 *   broadcast ACTION {"data": uri, "extras": {...}, "musicVolume": n}   sends a broadcast (after
 *       setting the music stream's volume, when given);
 *   intent ACTION {"type": mime, "uris": [uri, ...]}   hands MainActivity a new intent (the first
 *       URI as its data, all of them as its clip data) and waits for the events it causes;
 *   usb attach {"deviceId": n, "answer": true|false|null}   plugs in a USB audio device (one audio
 *       streaming interface) and sets the user's answer to permission requests;
 *   usb detach {"deviceId": n}   unplugs it;
 *   widget place {"id": n, "provider": "DownloadQueueWidgetProvider"}   places a widget of that
 *       provider under the id (enabling the provider with its first widget) and asks it to draw;
 *       widget update {"id": n, "provider": ...} asks again. Both print the texts that the widget
 *       shows; "options" ({"appWidgetMinWidth": 360, ...}) sets the widget's size options first.
 *   widget press {"id": n, "button": "play"}   clicks the drawn player widget's view of that name
 *       (player_widget_play), which fires the PendingIntent it holds;
 *   activity AudioOutputActivity {}   has MainActivity start the app's activity by its class name,
 *       as the Dart side does, gives it window focus and prints what it starts and whether it
 *       finished;
 *   route chooser {} or route controller {}   shows CastFragmentFactory's dialog in an activity, as
 *       the route button does, and prints the texts that it shows.
 * Before each line and while it waits, the services' starts and stops are delivered.
 */
package com.cyrodex.welvanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ComponentName;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CastFragmentFactory;

final class Host {
    private Host() {
    }

    @SuppressWarnings("unchecked")
    static String act(DartSide dart, String kind, String action, Map<String, Object> args) throws Exception {
        Context context = dart.activity;
        Map<String, Object> arguments = args == null ? Map.of() : args;
        dart.idle();
        dart.out.accept("=> " + kind + " " + action + " " + DartSide.show(args));
        int events = dart.events.get();
        if (kind.equals("activity")) {
            dart.activity.startActivity(new Intent().setClassName(context, "com.cyrodex.welvanor." + action));
            Intent intent = shadowOf(dart.activity).getNextStartedActivity();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            controller.windowFocusChanged(true);
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            dart.out.accept("<< " + action + " started: " + (started == null ? "nothing" : started.getAction())
                    + (controller.get().isFinishing() ? ", finished" : ""));
        } else if (kind.equals("route")) {
            // The route button's activity (a FragmentActivity) shows the factory's dialog under its fragment manager.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DialogFragment dialog = action.equals("chooser") ? CastFragmentFactory.instance.onCreateChooserDialogFragment()
                    : CastFragmentFactory.instance.onCreateControllerDialogFragment();
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            shownTexts(dialog.getDialog().getWindow().getDecorView(), texts);
            dart.out.accept("<< route " + action + (dialog.getDialog().isShowing() ? " shows: " : " is not shown: ")
                    + String.join(" | ", texts));
        } else if (kind.equals("broadcast")) {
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
        } else if (kind.equals("widget")) {
            int id = ((Number) arguments.get("id")).intValue();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
            ComponentName provider = new ComponentName(context, "com.cyrodex.welvanor." + arguments.get("provider"));
            if (action.equals("press")) {
                View widget = widgets.getViewFor(id);
                widget.findViewById(context.getResources().getIdentifier("player_widget_" + arguments.get("button"), "id",
                        context.getPackageName())).performClick();
                dart.idle();
                return null;
            }
            if (action.equals("place")) {
                boolean first = AppWidgetManager.getInstance(context).getAppWidgetIds(provider).length == 0;
                widgets.bindAppWidgetId(id, provider);
                if (first) {
                    sendToProvider(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
                }
            }
            if (arguments.get("options") != null) {
                Bundle size = new Bundle();
                ((Map<String, Number>) arguments.get("options")).forEach((key, value) -> size.putInt(key, value.intValue()));
                AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, size);
            }
            sendToProvider(context, provider, id);
            // The provider draws on its executor: the drawing is done once the executor has run what came before.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                (provider.getClassName().endsWith("PlayerWidgetProvider") ? PlayerWidgetProvider.executor
                        : DownloadQueueWidgetProvider.executor).submit(() -> { }).get();
            } catch (java.util.concurrent.ExecutionException e) {
                throw new IllegalStateException(e);
            }
            List<String> texts = new ArrayList<>();
            shownTexts(widgets.getViewFor(id), texts);
            dart.out.accept("<< widget " + id + ": " + String.join(" | ", texts));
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
            // As while a call waits, the clock moves on, so playback goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            dart.services.deliver();
            Thread.sleep(5);
        }
        dart.idle();
        return null;
    }

    /**
     * Asks the provider to draw the widget, as the system does. Robolectric hands a broadcast to
     * its named component and also to every receiver whose filter matches the action; a
     * permission that no receiver holds keeps it to the named one.
     */
    static void sendToProvider(Context context, ComponentName provider, int id) {
        sendToProvider(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    static void sendToProvider(Context context, Intent intent) {
        context.sendBroadcast(intent, "com.cyrodex.welvanor.permission.SYSTEM_ONLY");
    }

    /** The texts of the visible text views under view, in layout order. */
    static void shownTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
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
