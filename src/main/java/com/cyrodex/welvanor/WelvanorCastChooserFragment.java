/*
 * Supplies both chooser dialog variants for MediaRouteChooserDialogFragment, each built on a
 * ContextThemeWrapper that wraps the given context with the AppCompat DayNight theme.
 */
package com.cyrodex.welvanor;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDynamicChooserDialog;

public final class WelvanorCastChooserFragment extends MediaRouteChooserDialogFragment {
	@Override public final MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState){
		// Dereferencing context throws NullPointerException for a null argument before any dialog
		// is built.
		context.getClass();
		return new MediaRouteChooserDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_DayNight));
	}

	@Override public final MediaRouteDynamicChooserDialog onCreateDynamicChooserDialog(Context context){
		context.getClass();
		return new MediaRouteDynamicChooserDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_DayNight));
	}
}
