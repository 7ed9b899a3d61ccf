/*
 * Static helpers that pick the right Android API for the running SDK level, covering codec
 * performance checks, permission checks, color-list caching, direct audio playback probing,
 * receiver registration, notification and audio builder settings, foreground start and layout
 * suppression. The performance point check relies on getAvcPerformanceLevel as a fallback probe
 * and stores the outcome in AppHelpers.lastFlag, so that probe runs at most once while the flag
 * stays set. getColorStateList shares a cache in ResourcesCache that is keyed by Resources and
 * Theme and guarded by ResourcesCache.lock. suppressLayoutCompat shares the static
 * suppressLayoutAvailable flag across all calls in the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.media3.common.Format;

import com.cyrodex.welvanor.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public abstract class CompatHelper {
    /**
     * Set to false the first time suppressLayout throws NoSuchMethodError below SDK 29, so later
     * calls on that device skip the attempt.
     */
    public static boolean suppressLayoutAvailable = true;

    /**
     * Returns 0 when performance points can't be used, 1 when none covers the
     * requested size and rate, 2 when one does.
     */
    /* Left out of the build: Media3 (MediaCodecUtil's performance-point check).
    public static int getPerformancePointSupport(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double fps) {
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
        // A null or empty list returns 0 straight away, without reading or setting
        // AppHelpers.lastFlag.
        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
            return 0;
        }
        PerformancePointHelpers.prepare();
        // The frame rate is truncated, not rounded, so 29.97 fps is checked as 29.
        MediaCodecInfo.VideoCapabilities.PerformancePoint point = new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, (int) fps);
        int index = 0;
        while (true) {
            if (index >= supportedPerformancePoints.size()) {
                // No supported point covers the request. The default is 1, and only the call that
                // finds lastFlag still null can turn this into 0. Once the flag is stored, this
                // branch always returns 1.
                int result = 1;
                if (AppHelpers.lastFlag == null) {
                    boolean ignorePerformancePoints = true;
                    int sdk = Build.VERSION.SDK_INT;
                    // From SDK 37 the points are never ignored. On 35 and 36 they are ignored only
                    // when the first probe gives 1. Below 35 the second probe must also give 2.
                    // For example, on SDK 34 with probes of 2 and 2 the points are kept, while a
                    // first probe of 1 sets the flag to true and the result to 0.
                    if (sdk < 37) {
                        int avcPerformanceLevel = getAvcPerformanceLevel(true);
                        if (sdk >= 35 ? avcPerformanceLevel != 1
                                : getAvcPerformanceLevel(false) == 2 && avcPerformanceLevel != 1) {
                            ignorePerformancePoints = false;
                        }
                    } else {
                        ignorePerformancePoints = false;
                    }
                    AppHelpers.lastFlag = ignorePerformancePoints;
                    if (ignorePerformancePoints) {
                        result = 0;
                    }
                }
                return result;
            }
            // The first supported point that covers the requested width, height and rate ends the
            // scan with 2.
            if (Preconditions.asPerformancePoint(supportedPerformancePoints.get(index)).covers(point)) {
                return 2;
            }
            index++;
        }
    }
    */

    /**
     * Returns the framework's grant result, 0 when granted and -1 when denied. Below SDK 33 the
     * POST_NOTIFICATIONS permission does not exist at runtime, so its answer comes from whether
     * notifications are enabled.
     */
    /* Left out of the build: androidx.core (ContextCompat.checkSelfPermission, through
       NotificationManagerCompat's private manager).
    public static int checkPermissionGranted(Context context, String permission) {
        if (permission != null) {
            if ((Build.VERSION.SDK_INT >= 33) || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            }
            return new NotificationManagerWrapper(context).notificationManager.areNotificationsEnabled() ? 0 : -1;
        }
        // A null permission is reported. If reportNull returns, the call answers 0, the same value
        // as granted.
        Checks.reportNull("permission must be non-null");
        return 0;
    }
    */

    /**
     * Probes the AVC decoders returned for the flag, which is passed straight to
     * CodecSelector.getDecoderInfos. It returns 2 when a decoder's performance points cover
     * 1280x720 at 60 fps, 1 when they don't, and 0 when no decoder lists points or the decoder
     * query fails.
     */
    /* Left out of the build: Media3 (MediaCodecUtil's AVC probe, on Format's obfuscated members).
    public static int getAvcPerformanceLevel(boolean hardwareAccelerated) {
        try {
            FormatBuilder builder = new FormatBuilder();
            builder.sampleMimeType = MimeTypeUtils.normalize("video/avc");
            Format format = new Format(builder);
            // If field p of the built format is null, no decoder is queried.
            if (format.p == null) return 0;

            ImmutableListImpl decoders = CodecSelector.getDecoderInfos(format, hardwareAccelerated, false);
            for (int i = 0; i < decoders.count; i++) {
                // Decoders with no capabilities, no video capabilities, or a null or empty point
                // list are skipped.
                if (!(((CodecInfo) decoders.get(i)).capabilities == null)) {
                    MediaCodecInfo.VideoCapabilities videoCapabilities = ((CodecInfo) decoders.get(i)).capabilities.getVideoCapabilities();
                    if (videoCapabilities != null) {
                        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                        if (supportedPerformancePoints != null) {
                            if (!supportedPerformancePoints.isEmpty()) {
                                PerformancePointHelpers.prepare();
                                MediaCodecInfo.VideoCapabilities.PerformancePoint point = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
                                int index = 0;
                                while (true) {
                                    if (index >= supportedPerformancePoints.size()) {
                                        // Only the first decoder that lists points decides the
                                        // answer; later decoders are never examined.
                                        return 1;
                                    }
                                    if (!Preconditions.asPerformancePoint(supportedPerformancePoints.get(index)).covers(point)) {
                                        index++;
                                    } else {
                                        return 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return 0;
        } catch (DecoderQueryException e) {
            return 0;
        }
    }
    */

    /* Left out of the build: androidx.core (ResourcesCompat's private colour-state-list
       cache).
    public static ColorStateList getColorStateList(Context context, int resId) {
        // The cache key pairs Resources with Theme. An entry is reused only if the configuration
        // is equal and the stored theme hash matches, where a null theme matches a stored hash of
        // 0.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemeKey key = new ThemeKey(resources, theme);
        ColorStateList cached = null;
        synchronized (ResourcesCache.lock) {
            SparseArray entries = (SparseArray) ResourcesCache.cache.get(key);
            if (entries != null && entries.size() > 0) {
                CachedColorStateList entry = (CachedColorStateList) entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null ? entry.themeHash == 0 : entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        // Stale entry for another configuration or theme
                        entries.remove(resId);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // Each thread keeps one TypedValue, so repeated lookups do not allocate a new one.
        ThreadLocal typedValueHolder = ResourcesCache.typedValueHolder;
        TypedValue value = (TypedValue) typedValueHolder.get();
        if (value == null) {
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        // Passing true resolves references, so value.type describes the final resource and not an
        // alias to it.
        resources.getValue(resId, value, true);
        ColorStateList list = null;
        int type = value.type;
        // Plain color values are left to the framework
        if (type < 28 || type > 31) {
            // Anything outside types 28 to 31 is parsed from the resource XML. If inflation
            // throws, the failure is logged and list stays null.
            XmlResourceParser xml = resources.getXml(resId);
            try {
                list = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only lists inflated here are cached; lists from the framework fallback are fetched again
        // on every call.
        if (list != null) {
            // The lock is released between the lookup and this store, so two threads can inflate
            // the same id and both append it.
            synchronized (ResourcesCache.lock) {
                WeakHashMap cache = ResourcesCache.cache;
                SparseArray entries = (SparseArray) cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(resId, new CachedColorStateList(list, key.resources.getConfiguration(), theme));
            }
        } else {
            list = resources.getColorStateList(resId, theme);
        }
        return list;
    }
    */

    /* Left out of the build: Media3 (AudioCapabilities' direct-playback probes).
    public static ImmutableListImpl getDirectPlaybackEncodings(ActivityHolder activityHolder) {
        // Keeps each known encoding whose minimum SDK is met and which supports direct playback as
        // stereo (mask 12) at 48 kHz, using the holder's audio attributes.
        ListBuilder builder = BaseImmutableList.builder();
        Iterator iterator = AudioEncodings.byEncoding.keySet().unmodifiableIterator();
        while (iterator.hasNext()) {
            Integer encoding = (Integer) iterator.next();
            int intValue = encoding;
            if ((Build.VERSION.SDK_INT >= AudioFormats.minSdkForEncoding(intValue)) && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setChannelMask(12).setEncoding(intValue).setSampleRate(48000).build(), activityHolder.getAudioAttributes())) {
                builder.add(encoding);
            }
        }
        // Encoding 2, AudioFormat's 16-bit PCM, is always appended after the loop, even if the
        // probe already added it.
        builder.add(2);
        return builder.build();
    }

    public static int getMaxDirectPlaybackChannels(int audioEncoding, int sampleRate, ActivityHolder activityHolder) {
        // Counts down from 10, so the highest supported count wins. For example, if both 8 and 6
        // channels pass, the result is 8. Counts with no channel mask are skipped, and 0 means no
        // count passed.
        for (int channels = 10; channels > 0; channels--) {
            int channelMask = AudioFormats.channelMaskForCount(channels);
            if ((channelMask != 0) && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(audioEncoding).setSampleRate(sampleRate).setChannelMask(channelMask).build(), activityHolder.getAudioAttributes())) {
                return channels;
            }
        }
        return 0;
    }
    */

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }

    public static final PendingIntent getMainActivityPendingIntent(Service service) {
        // Because the request code is fixed at 0, repeated calls update the same PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    public static String getDynamicReceiverPermission(Context context) {
        // The permission is checked under the application package name first. A non-zero result
        // counts as not granted.
        String permission = context.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (androidx.core.content.PermissionChecker.checkSelfPermission(context, permission) != 0) {
            if (Build.VERSION.SDK_INT >= 29) {
                // From SDK 29 the operation package name is tried as a second form of the
                // permission.
                permission = context.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                if (androidx.core.content.PermissionChecker.checkSelfPermission(context, permission) == 0) {
                    return permission;
                }
            }
            // If neither form is granted, InternalErrors.fail throws.
            InternalErrors.fail("Permission " + permission
                    + " is required by your application to receive broadcasts, please add it to your manifest");
            return null;
        }
        return permission;
    }

    public static Insets createInsets(int l, int t, int r, int b) {
        return Insets.of(l, t, r, b);
    }

    public static final void registerLifecycleCallbacks(Activity activity, Application.ActivityLifecycleCallbacks listener) {
        activity.registerActivityLifecycleCallbacks(listener);
    }

    /* Left out of the build: androidx.core (ContextCompat's private Api26Impl and Api33Impl).
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        int sdk = Build.VERSION.SDK_INT;
        // Both the SDK 33 and SDK 26 paths pass flag 2. Below 26 the receiver is registered with
        // no permission and no handler.
        if (sdk >= 33) {
            ReceiverCompat33.registerReceiver(context, receiver, filter, 2);
            return;
        }
        if (sdk >= 26) {
            ReceiverCompat26.registerReceiver(context, receiver, filter, 2);
            return;
        }
        context.registerReceiver(receiver, filter, null, null);
    }
    */

    public static void setSystemGeneratedContextualActions(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static void allowCaptureByAll(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setActionContextual(Notification.Action.Builder builder, boolean z) {
        builder.setContextual(z);
    }

    public static void disableEditChoicesBeforeSending(RemoteInput.Builder builder) {
        builder.setEditChoicesBeforeSending(RemoteInput.EDIT_CHOICES_BEFORE_SENDING_DISABLED);
    }

    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static final void startForegroundCompat(Service service, int i, Notification notification) {
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(i, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            service.startForeground(i, notification);
        }
    }

    public static void suppressLayoutCompat(ViewGroup viewGroup, boolean z) {
        // From SDK 29 suppressLayout is public API. Below that the same call is tried once, and a
        // NoSuchMethodError disables later attempts.
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(z);
            return;
        }
        if (suppressLayoutAvailable) {
            try {
                viewGroup.suppressLayout(z);
            } catch (NoSuchMethodError e) {
                suppressLayoutAvailable = false;
            }
        }
    }
}
