/*
 * Routes system broadcasts from a single receiver class to one of several unrelated handlers. The
 * constructor stores a handler code and a target object, and onReceive switches on that code to
 * cast the target and act on the intent. An instance never changes kind, so the target must have
 * the type that kind's branch casts to, or delivery throws ClassCastException. Handlers cover
 * startup work, filtered change notifications, screen and lock state, storage changes, dialog
 * dismissal, USB permission results, media volume changes and closing a web view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;

import com.cyrodex.welvanor.MainActivity;

/* Left out of the build: url_launcher Flutter plugin (kind 9 only; not served)
import io.flutter.plugins.urllauncher.WebViewActivity;
*/

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Broadcast receiver shared by several features; {@code kind} selects the handler
 * and decides what type {@code target} has.
 */
public final class TaggedReceiver extends BroadcastReceiver {
    /**
     * Handler code fixed at construction; values 0 to 9 each have their own branch, and any other
     * value cancels the target.
     */
    public final byte kind;

    /**
     * Object the selected handler casts and acts on; its required type depends entirely on kind.
     */
    public final Object target;

    /**
     * Fixes kind 8, the volume-change handler, so the normalizer is the only valid target for this
     * constructor.
     */
    public TaggedReceiver(ApplicationIdNormalizer applicationIdNormalizer) {
        this.kind = (byte) 8;
        this.target = applicationIdNormalizer;
    }

    /**
     * General form; the caller must pair kind with a target of the type that kind's branch casts
     * to.
     */
    public TaggedReceiver(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((StartupTask) target).execute();
                return;
            /* Left out of the build: Media3 (AudioCapabilitiesReceiver's HDMI audio plug receiver)
            case 1:
                ChangeCallback changeCallback = (ChangeCallback) target;
                // Skips the sticky broadcast replayed at registration, so only changes that happen
                // while registered reach onChanged.
                if (!isInitialStickyBroadcast()) {
                    List items = changeCallback.getItems();
                    changeCallback.onChanged(ChangeEvent.create(context, intent, changeCallback.filter, changeCallback.key, items));
                    return;
                }
                return;
            */
            /* Left out of the build: an unidentified library's screen state tracker
            case 2:
                ScreenStateTracker screenStateTracker = (ScreenStateTracker) target;
                String action = intent.getAction();
                if (action != null) {
                    // Hash codes narrow the action before equals confirms it; a null action, any
                    // other action, or a hash match with different text falls through to the reset
                    // below.
                    int hashCode = action.hashCode();
                    if (hashCode != -2128145023) {
                        if (hashCode != -1454123155) {
                            // Unlocking marks the view unlocked with the screen on, with no
                            // explicit notifyState call, unlike SCREEN_ON.
                            if (hashCode == 823795052 && action.equals("android.intent.action.USER_PRESENT")) {
                                screenStateTracker.setLocked(false);
                                screenStateTracker.setScreenOn(true);
                                return;
                            }
                        } else if (action.equals("android.intent.action.SCREEN_ON")) {
                            screenStateTracker.setScreenOn(true);
                            ScreenStateTracker.notifyState(screenStateTracker);
                            return;
                        }
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        // SCREEN_OFF records the screen as off and clears the locked flag, again
                        // without an explicit notifyState call.
                        screenStateTracker.setLocked(false);
                        screenStateTracker.setScreenOn(false);
                        return;
                    }
                }
                // Reached for a null action or any action other than the three above: the state is
                // reset and then published.
                ScreenStateTracker.reset(screenStateTracker);
                ScreenStateTracker.notifyState(screenStateTracker);
                return;
            */
            case 3:
                MethodChannel storageChannel = ((MainActivity) target).storageChannel;
                if (storageChannel != null) {
                    // A null intent or action is sent as an empty string so the map value is never
                    // null; nothing is sent while storageChannel is null.
                    String storageAction = intent != null ? intent.getAction() : null;
                    if (storageAction == null) {
                        storageAction = "";
                    }
                    storageChannel.invokeMethod("libraryStorageChanged", Collections.singletonMap("action", storageAction), null);
                    return;
                }
                return;
            /* Left out of the build: an unidentified library's dialog dismissed on screen off
            case 4:
                // Only SCREEN_OFF dismisses the dialog; every other action is ignored.
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((DialogHandle) target).dismiss();
                    return;
                }
                return;
            */
            /* Left out of the build: an unidentified library's executor-run broadcast
            case 5:
                Executor executor = (Executor) ((ExecutorHolder) target).executor;
                // The work runs on the holder's executor rather than on the thread delivering the
                // broadcast, with this receiver and the context passed in.
                WeatherAlert weatherAlert = new WeatherAlert(this, context, (byte) 7);
                executor.execute(weatherAlert);
                return;
            */
            /* Left out of the build: an unidentified library's receiver (obfuscated j61)
            case 6:
                ((j61) target).e();
                return;
            */
            case 7:
                // Without a device extra, no USB action is handled at all.
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (usbDevice != null) {
                    if (Intrinsics.areEqual(intent.getAction(), "android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                        UsbPermissionManager usbPermissionManager = (UsbPermissionManager) target;
                        // A detached device's key is removed from the declined set, so an earlier
                        // decline no longer applies to it, and a follow-up task is posted to the
                        // handler.
                        usbPermissionManager.declinedDevices.remove(UsbPermissionManager.keyOf(usbDevice));
                        usbPermissionManager.handler.post(new WeatherAlert(usbPermissionManager, usbDevice, (byte) 17));
                        return;
                    } else if (Intrinsics.areEqual(intent.getAction(), ((UsbPermissionManager) target).permissionAction)) {
                        UsbPermissionManager manager = (UsbPermissionManager) target;
                        PendingRequest pendingRequest = manager.pending;
                        // The result counts only if it answers the pending request: same device
                        // id, and a revision extra (default -1) equal to the request's revision.
                        // Stale or foreign results are dropped silently.
                        if (pendingRequest != null && pendingRequest.device.getDeviceId() == usbDevice.getDeviceId() && intent.getIntExtra("revision", -1) == pendingRequest.revision) {
                            // Pending is cleared before any outcome is reported, so each request
                            // is answered once.
                            manager.pending = null;
                            int revision = pendingRequest.revision;
                            UsbPermissionManager owner = (UsbPermissionManager) target;
                            // A request whose revision no longer equals expectedRevision reports
                            // cancelled. Otherwise granted permission posts GrantPermissionTask to
                            // the handler, and refusal records the device key as declined before
                            // reporting permission_declined.
                            if (revision != owner.expectedRevision) {
                                pendingRequest.callback.reply(Collections.singletonMap("reason", "cancelled"), null);
                                return;
                            } else if (owner.usbManager.hasPermission(usbDevice)) {
                                ((UsbPermissionManager) target).handler.post(new GrantPermissionTask(pendingRequest, (UsbPermissionManager) target));
                                return;
                            } else {
                                owner.declinedDevices.add(UsbPermissionManager.keyOf(usbDevice));
                                pendingRequest.callback.reply(Collections.singletonMap("reason", "permission_declined"), null);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                // Reacts only to volume changes. A missing stream type defaults to 3
                // (AudioManager.STREAM_MUSIC), so such broadcasts count as music-stream changes;
                // the current volume fraction is stored with Boolean.FALSE.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.media.VOLUME_CHANGED_ACTION") && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3) == 3) {
                    ApplicationIdNormalizer applicationIdNormalizer = (ApplicationIdNormalizer) target;
                    ((UriLookup) applicationIdNormalizer.uriLookup).put(DownloadWidgetHelpers.getVolumeFraction((AudioManager) applicationIdNormalizer.audioManager), Boolean.FALSE);
                    return;
                }
                return;
            /* Left out of the build: url_launcher Flutter plugin (WebViewActivity close; not served)
            case 9:
                // Only the literal action "close action" finishes the activity.
                if (wx0.a(intent.getAction(), "close action")) {
                    ((WebViewActivity) target).finish();
                    return;
                }
                return;
            */
            /* Left out of the build: an unidentified library's cancellable receiver
            // Any kind outside 0 to 9 lands here, so the target must be a Cancellable.
            default:
                ((Cancellable) target).cancel();
                return;
            */
        }
    }
}
