/*
 * Supplies both controller dialog variants for ControllerDialogFragment, each constructed on a
 * ThemedContext that wraps the given context with the AppCompat DayNight style resource.
 */
package com.cyrodex.welvanor;

import android.content.Context;
import android.os.Bundle;

import unnamed.ControllerDialog;
import unnamed.ControllerDialogFragment;
import unnamed.DynamicControllerDialog;
import unnamed.ThemedContext;

public final class WelvanorCastControllerFragment extends ControllerDialogFragment {
	@Override public final ControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState){
		// Calling getClass only dereferences context, so a null argument fails fast with
		// NullPointerException.
		context.getClass();
		return new ControllerDialog(new ThemedContext(context, R.style.Theme_AppCompat_DayNight));
	}

	@Override public final DynamicControllerDialog onCreateDynamicControllerDialog(Context context){
		context.getClass();
		return new DynamicControllerDialog(new ThemedContext(context, R.style.Theme_AppCompat_DayNight));
	}
}
