/*
 * Supplies both controller dialog variants for MediaRouteControllerDialogFragment, each constructed
 * on a ContextThemeWrapper that wraps the given context with the AppCompat DayNight style resource.
 */
package com.cyrodex.welvanor;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDynamicControllerDialog;

public final class WelvanorCastControllerFragment extends MediaRouteControllerDialogFragment {
	@Override public final MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState){
		// Calling getClass only dereferences context, so a null argument fails fast with
		// NullPointerException.
		context.getClass();
		return new MediaRouteControllerDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_DayNight));
	}

	@Override public final MediaRouteDynamicControllerDialog onCreateDynamicControllerDialog(Context context){
		context.getClass();
		return new MediaRouteDynamicControllerDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_DayNight));
	}
}
