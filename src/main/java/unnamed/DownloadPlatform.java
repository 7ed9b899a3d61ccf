/*
 * Static helpers that wrap Android platform calls for the app. Audio focus is requested and
 * abandoned through the AudioFocusRequest API on API 26 and up, and through the listener API below
 * that. Download and queue commands are Intents with action strings and extras sent to
 * DownloadService. LinkConnectionService is steered through its static pendingLinkName and
 * runningInstance fields. The class also keeps a process-wide AudioManager cache, copies queue
 * snapshot JSON, moves files and probes display HDR support.
 */
package unnamed;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.cyrodex.welvanor.DownloadService;
import com.cyrodex.welvanor.LinkConnectionService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DownloadPlatform {

    public static AudioManager cachedAudioManager;

    public static int abandonFocusRequest(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        return audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    /* Left out of the build: Media3 (AudioManagerCompat.abandonAudioFocusRequest)
    public static void abandonFocus(AudioManager audioManager, FocusRequestHolder focusRequestHolder) {
        // On API 26 and up the holder must carry an AudioFocusRequest; getClass throws
        // NullPointerException if it is null.
        if (Build.VERSION.SDK_INT >= 26) {
            Object focusRequest = focusRequestHolder.focusRequest;
            focusRequest.getClass();
            audioManager.abandonAudioFocusRequest((AudioFocusRequest) focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusRequestHolder.listener);
        }
    }
    */

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static int requestFocusRequest(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        return audioManager.requestAudioFocus(audioFocusRequest);
    }

    /**
     * Returns the AudioManager result code. Below API 26 the holder's listener, activityHolder and
     * focusGain are used, and activityHolder must be non-null.
     */
    /* Left out of the build: Media3 (AudioManagerCompat.requestAudioFocus)
    public static int requestFocus(AudioManager audioManager, FocusRequestHolder focusRequestHolder) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            Object focusRequest = focusRequestHolder.focusRequest;
            focusRequest.getClass();
            return audioManager.requestAudioFocus(PlatformCasts.toAudioFocusRequest(focusRequest));
        }
        AudioManager.OnAudioFocusChangeListener listener = focusRequestHolder.listener;
        ActivityHolder activityHolder = focusRequestHolder.activityHolder;
        activityHolder.getClass();
        // 3 is AudioManager.STREAM_MUSIC
        int streamType = 3;
        if (sdkInt >= 26) {
            try {
                int volumeControlStream = activityHolder.getActivity().getVolumeControlStream();
                if (volumeControlStream != Integer.MIN_VALUE) {
                    streamType = volumeControlStream;
                }
            } catch (RuntimeException e) {
            }
        }
        // Uses the legacy three-argument request: listener, chosen stream type and the holder's
        // focus gain.
        return audioManager.requestAudioFocus(listener, streamType, focusRequestHolder.focusGain);
    }
    */

    /**
     * Thin wrappers over Notification.Builder setters so callers can reach API-level-specific
     * methods from one place.
     */
    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void setTimeoutAfter(Notification.Builder builder, long timeoutAfterMs) {
        builder.setTimeoutAfter(timeoutAfterMs);
    }

    public static void setColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void disableBadgeIcon(Notification.Builder builder) {
        builder.setBadgeIconType(0);
    }

    /**
     * The cancel, pause and resume commands always use plain startService. The start commands
     * switch to startForegroundService on API 26 and up.
     */
    public static void sendCancelNativeQueue(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.CANCEL_NATIVE_QUEUE");
        context.startService(intent);
    }

    public static void sendPauseNativeQueue(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.PAUSE_NATIVE_QUEUE");
        context.startService(intent);
    }

    public static void sendResumeNativeQueue(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.RESUME_NATIVE_QUEUE");
        context.startService(intent);
    }

    /* Left out of the build: androidx.core (ContextCompat.registerReceiver)
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // When bit 4 of flags is set, the receiver is registered with the permission from
        // CompatHelper and no flags. Otherwise only bit 1 of flags is passed on.
        if ((flags & 4) != 0) {
            return context.registerReceiver(receiver, filter, CompatHelper.getDynamicReceiverPermission(context), null);
        }
        return context.registerReceiver(receiver, filter, null, null, flags & 1);
    }
    */

    public static boolean startLinkConnection(Context context, String linkName) {
        // The name is stored before anything else, so it is set whether the running service is
        // reused or a new start is requested.
        LinkConnectionService.pendingLinkName = linkName;
        LinkConnectionService service = LinkConnectionService.runningInstance;
        // A running instance is reused only if it is in the foreground and no stop has been
        // flagged. In that case only its notification text changes and no Intent is sent.
        if (service != null && service.foregroundStarted && !service.stopRequested) {
            service.updateNotification(linkName);
            return true;
        }
        try {
            Intent intent = new Intent(context, LinkConnectionService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
                // True means the start request was issued, not that the service is running.
                return true;
            }
            context.startService(intent);
            return true;
        } catch (Exception e) {
            // On failure the stored name is cleared and false is returned; the exception is only
            // logged.
            LinkConnectionService.pendingLinkName = null;
            Log.w("LinkConnectionService", "Could not start Link connection service", e);
            return false;
        }
    }

    /**
     * Sends the track name, artist name and queue count as extras. On API 26 and up it starts as a
     * foreground service.
     */
    public static void startDownload(Context context, String trackName, String artistName, int queueCount) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.START_DOWNLOAD");
        intent.putExtra("track_name", trackName);
        intent.putExtra("artist_name", artistName);
        intent.putExtra("queue_count", queueCount);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopDownload(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.STOP_DOWNLOAD");
        context.startService(intent);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void startNativeQueueWithJson(Context context, String requestsJson, String queueSettingsJson) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.START_NATIVE_QUEUE");
        intent.putExtra("requests_json", requestsJson);
        intent.putExtra("settings_json", queueSettingsJson);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Uses the same action as startNativeQueueWithJson but sends file paths under different extra
     * keys instead of inline JSON.
     */
    public static void startNativeQueueWithPaths(Context context, String requestsPath, String queueSettingsPath) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.example.welvanor.action.START_NATIVE_QUEUE");
        intent.putExtra("requests_path", requestsPath);
        intent.putExtra("settings_path", queueSettingsPath);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopLinkConnection(Context context) {
        LinkConnectionService.pendingLinkName = null;
        LinkConnectionService service = LinkConnectionService.runningInstance;
        if (service != null) {
            // Setting stopRequested makes startLinkConnection stop reusing this instance while it
            // shuts down.
            service.stopRequested = true;
        }
        context.stopService(new Intent(context, LinkConnectionService.class));
    }

    /**
     * Synchronized, so a caller that blocks below holds the class lock until the audio service is
     * loaded. Threads with no Looper, and the main thread, fetch the service directly and store it
     * in the cache.
     */
    /* Left out of the build: Media3 (AudioManagerCompat.getAudioManager)
    public static synchronized AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            cachedAudioManager = null;
        }
        AudioManager audioManager = cachedAudioManager;
        if (audioManager != null) {
            return audioManager;
        }
        Looper looper = Looper.myLooper();
        if (looper == null || looper == Looper.getMainLooper()) {
            AudioManager audioManager2 = (AudioManager) applicationContext.getSystemService("audio");
            cachedAudioManager = audioManager2;
            audioManager2.getClass();
            return audioManager2;
        }
        // Off the main thread the audio service is fetched on a background executor and awaited.
        ConditionVariable condition = new ConditionVariable();
        BackgroundExecutors.getExecutor().execute(new AudioManagerLoader(applicationContext, condition, (byte) 0));
        // After block returns, cachedAudioManager must be set; otherwise the getClass call below
        // throws.
        condition.block();
        AudioManager loaded = cachedAudioManager;
        loaded.getClass();
        return loaded;
    }
    */

    /**
     * Copies only the listed keys that exist in source, overwriting the same keys in target. Keys
     * absent from source are left untouched in target. Example: source {"total":5,"foo":1} adds
     * total 5 and snapshot_mode to target but not foo.
     */
    public static void copyCompactSnapshot(JSONObject target, JSONObject source) throws JSONException {
        String[] fields = {"is_running", "is_paused", "total", "completed", "failed", "skipped", "current_item_id", "message", "updated_at", "snapshot_serial", "item_ids"};
        for (String field : Arrays.asList(fields)) {
            if (source.has(field)) {
                target.put(field, source.get(field));
            }
        }
        if (source.has("item_delta")) {
            target.put("item_delta", source.get("item_delta"));
        }
        if (source.has("item_deltas")) {
            target.put("item_deltas", source.get("item_deltas"));
        }
        target.put("snapshot_mode", "compact_with_delta");
    }

    public static boolean moveFile(File source, File destination) {
        try {
            // REPLACE_EXISTING overwrites an existing destination. Only IOException is turned into
            // false; runtime exceptions propagate.
            Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Checks display 0 only. A null display manager, display or capability object all give false,
     * as does a display that reports no HDR.
     */
    public static boolean isHdrSupported(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        Display display = displayManager != null ? displayManager.getDisplay(0) : null;
        if (display != null && display.isHdr()) {
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities == null) {
                return false;
            }
            // 1 is Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
            for (int hdrType : hdrCapabilities.getSupportedHdrTypes()) {
                if (hdrType == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
