/*
 * Builds the casting configuration returned by getCastOptions. It combines an empty namespace
 * list, default LaunchOptions, an empty extra list and ReceiverOptions naming the media intent
 * receiver class with a fixed application identifier and flag values into a CastOptions.
 * Notification drawable, dimension and string resource ids are looked up by name through
 * NativeDownloadUtil while a MediaNotificationOptions is constructed.
 * getAdditionalSessionProviders adds no session providers and always returns null.
 */
package com.cyrodex.welvanor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastOptions;
import unnamed.LaunchOptions;
import unnamed.MediaNotificationOptions;
import unnamed.NativeDownloadUtil;
import unnamed.ReceiverOptions;
import unnamed.ReflectionCache;
import unnamed.SessionProvider;

public final class WelvanorCastOptionsProvider {
	public final CastOptions getCastOptions(Context context){
		context.getClass();

		var namespaces = new ArrayList();
		var launchOptions = new LaunchOptions();
		var extraList = new ArrayList();

		// Each resource id is resolved by name, one lookup per drawable, dimension or string slot,
		// in the order the constructor's parameters take them.
		new MediaNotificationOptions(MediaNotificationOptions.DEFAULT_ACTIONS, MediaNotificationOptions.DEFAULT_ACTION_INDICES, 10000L, null,
				NativeDownloadUtil.findResourceId("smallIconDrawableResId"), NativeDownloadUtil.findResourceId("stopLiveStreamDrawableResId"),
				NativeDownloadUtil.findResourceId("pauseDrawableResId"), NativeDownloadUtil.findResourceId("playDrawableResId"),
				NativeDownloadUtil.findResourceId("skipNextDrawableResId"), NativeDownloadUtil.findResourceId("skipPrevDrawableResId"),
				NativeDownloadUtil.findResourceId("forwardDrawableResId"), NativeDownloadUtil.findResourceId("forward10DrawableResId"),
				NativeDownloadUtil.findResourceId("forward30DrawableResId"), NativeDownloadUtil.findResourceId("rewindDrawableResId"),
				NativeDownloadUtil.findResourceId("rewind10DrawableResId"), NativeDownloadUtil.findResourceId("rewind30DrawableResId"),
				NativeDownloadUtil.findResourceId("disconnectDrawableResId"), NativeDownloadUtil.findResourceId("notificationImageSizeDimenResId"),
				NativeDownloadUtil.findResourceId("castingToDeviceStringResId"), NativeDownloadUtil.findResourceId("stopLiveStreamStringResId"),
				NativeDownloadUtil.findResourceId("pauseStringResId"), NativeDownloadUtil.findResourceId("playStringResId"),
				NativeDownloadUtil.findResourceId("skipNextStringResId"), NativeDownloadUtil.findResourceId("skipPrevStringResId"),
				NativeDownloadUtil.findResourceId("forwardStringResId"), NativeDownloadUtil.findResourceId("forward10StringResId"),
				NativeDownloadUtil.findResourceId("forward30StringResId"), NativeDownloadUtil.findResourceId("rewindStringResId"),
				NativeDownloadUtil.findResourceId("rewind10StringResId"), NativeDownloadUtil.findResourceId("rewind30StringResId"),
				NativeDownloadUtil.findResourceId("disconnectStringResId"), null,
				false, false);

		// ReceiverOptions is given only the receiver's fully qualified class name, and all the
		// other arguments are null or false.
		var mediaOptions = new ReceiverOptions("com.google.android.gms.cast.framework.media.MediaIntentReceiver", null, null, null, false,
				false);

		// CastOptions is built only when DEFAULT_VALUE is non-null. The 0.05f literal is widened
		// to double, giving 0.05000000074505806 rather than exactly 0.05.
		if (CastOptions.DEFAULT_VALUE != null){
			return new CastOptions("CC1AD845", namespaces, true, launchOptions, false, mediaOptions, true, (double) 0.05f, false, false, false,
					extraList, true, false, CastOptions.DEFAULT_CONFIG_BUNDLE, CastOptions.DEFAULT_CONFIG_HANDLE, false, false, null);
		}
		// When DEFAULT_VALUE is null, control goes to ReflectionCache.throwNullPointer with a
		// message instead, and the method returns null if that call returns.
		ReflectionCache.throwNullPointer("use Optional.orNull() instead of Optional.or(null)");
		return null;
	}

	public final List<SessionProvider> getAdditionalSessionProviders(Context context){
		context.getClass();
		return null;
	}
}
