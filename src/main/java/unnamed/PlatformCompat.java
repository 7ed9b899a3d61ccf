/*
 * Gathers small wrappers around newer Android APIs. Several of them check the SDK level and fall
 * back on older releases. Others call the newer API directly, so callers must check the version
 * before using them. The flag check caches loaded aconfig packages in a shared map and records
 * packages that failed to load in a shared set, so a failed load is not retried.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.os.flagging.AconfigPackage;
import android.os.flagging.AconfigStorageReadException;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PlatformCompat {
    public static final BackEventData createBackEvent(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        // The frame time is read only on API 36 and later; older releases report 0.
        return new BackEventData(progress, touchX, touchY, swipeEdge, Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L);
    }

    public static boolean canPostPromotedNotifications(NotificationManager notificationManager) {
        return notificationManager.canPostPromotedNotifications();
    }

    public static boolean isSuggestedDeviceApiEnabled() {
        // Below API 36 the flag is treated as off without touching either cache.
        if (Build.VERSION.SDK_INT < 36) {
            return false;
        }
        // loaded packages are cached; packages that failed to load are not retried
        ConcurrentHashMap loaded = FlagPackageCache.loaded;
        CopyOnWriteArraySet missing = FlagPackageCache.missing;
        AconfigPackage load;
        // A package found in neither collection is loaded and stored. A load failure adds its name
        // to the missing set, so later calls return false at once.
        if (loaded.containsKey("com.android.media.flags")) {
            load = (AconfigPackage) loaded.get("com.android.media.flags");
        } else if (!missing.contains("com.android.media.flags")) {
            try {
                load = AconfigPackage.load("com.android.media.flags");
                loaded.put("com.android.media.flags", load);
            } catch (AconfigStorageReadException e) {
                missing.add("com.android.media.flags");
                load = null;
            }
        } else {
            load = null;
        }
        // A flag absent from the package reads as false, the default passed here.
        return load != null ? load.getBooleanFlagValue("enable_suggested_device_api", false) : false;
    }

    public static int getCheckedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExpandedState();
    }

    public static final List getHostAddresses(NsdServiceInfo nsdServiceInfo) {
        String hostAddress;
        // On API 34 and later every host address is returned. Earlier releases expose only one
        // host, which gives a one-element list, or fb0.i when there is none.
        if (Build.VERSION.SDK_INT >= 34) {
            Iterable hostAddresses = nsdServiceInfo.getHostAddresses();
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeHint(hostAddresses));
            for (InetAddress address : (Iterable<InetAddress>) hostAddresses) {
                arrayList.add(address.getHostAddress());
            }
            return arrayList;
        }
        InetAddress host = nsdServiceInfo.getHost();
        if (host != null) {
            hostAddress = host.getHostAddress();
        } else {
            hostAddress = null;
        }
        if (hostAddress != null) {
            return DocumentQueries.singletonListOf(hostAddress);
        }
        return fb0.i;
    }

    public static final String getLocalHostname(NsdServiceInfo nsdServiceInfo) {
        // Hostnames are read on API 36, or on API 30 and later when extension 33 is at version 17
        // or above; otherwise the result is null.
        if (Build.VERSION.SDK_INT >= 36 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(33) >= 17)) {
            if (nsdServiceInfo.getHostname() != null) {
                String hostname = nsdServiceInfo.getHostname();
                // A bare name gets .local appended, so printer becomes printer.local. Names
                // already ending in .local or .local. are returned unchanged.
                if (!QuoteEscaper.endsWith(hostname, ".local", false)) {
                    String hostname2 = nsdServiceInfo.getHostname();
                    if (!QuoteEscaper.endsWith(hostname2, ".local.", false)) {
                        String hostname3 = nsdServiceInfo.getHostname();
                        return hostname3.concat(".local");
                    }
                }
            }
            return nsdServiceInfo.getHostname();
        }
        return null;
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getSupplementalDescription();
    }

    public static long getThreadId(Thread thread) {
        // threadId is used from API 36 on, and getId before that.
        if (Build.VERSION.SDK_INT >= 36) {
            return thread.threadId();
        }
        return thread.getId();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isFieldRequired();
    }

    public static void setAllowPassThroughOnTouchOutside(ActivityOptions activityOptions, boolean z) {
        activityOptions.setAllowPassThroughOnTouchOutside(z);
    }

    public static void setShortCriticalText(Notification.Builder builder, String str) {
        builder.setShortCriticalText(str);
    }
}
