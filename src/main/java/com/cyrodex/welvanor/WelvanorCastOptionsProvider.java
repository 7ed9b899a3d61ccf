/*
 * The Cast framework's OptionsProvider, named by the manifest's meta-data. getCastOptions combines
 * an empty namespace list, default LaunchOptions and CastMediaOptions naming the media intent
 * receiver class, with no notification and no media session, with a fixed application identifier
 * and flag values into a CastOptions. getAdditionalSessionProviders adds no session providers and
 * always returns null.
 */
package com.cyrodex.welvanor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

public final class WelvanorCastOptionsProvider implements OptionsProvider {
	@Override public final CastOptions getCastOptions(Context context){
		context.getClass();

		var namespaces = new ArrayList();
		var launchOptions = new LaunchOptions();
		var extraList = new ArrayList();

		/* Left out of the build: play-services-cast-framework (the default NotificationOptions that
		   CastMediaOptions.Builder makes, inlined: its resource-id lookup and default actions are
		   internal; the builder below makes it, and setNotificationOptions(null) drops it, as here)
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
		*/

		// CastMediaOptions is given only the receiver's fully qualified class name, with no
		// notification and no media session.
		var mediaOptions = new CastMediaOptions.Builder()
				.setMediaIntentReceiverClassName("com.google.android.gms.cast.framework.media.MediaIntentReceiver").setNotificationOptions(null).setMediaSessionEnabled(false).build();

		// The 0.05f literal is widened to double, giving 0.05000000074505806 rather than exactly
		// 0.05. The framework's defaults stand for the other flags and for the extra list.
		return new CastOptions.Builder().setReceiverApplicationId("CC1AD845").setSupportedNamespaces(namespaces)
				.setStopReceiverApplicationWhenEndingSession(true).setLaunchOptions(launchOptions).setResumeSavedSession(false)
				.setCastMediaOptions(mediaOptions).setEnableReconnectionService(true).setVolumeDeltaBeforeIceCreamSandwich((double) 0.05f)
				.build();
	}

	@Override public final List<SessionProvider> getAdditionalSessionProviders(Context context){
		context.getClass();
		return null;
	}
}
