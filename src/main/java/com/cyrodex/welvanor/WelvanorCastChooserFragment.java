/*
 * Supplies both chooser dialog variants for ChooserDialogFragment, each built on a ThemedContext
 * that wraps the given context with the AppCompat DayNight theme.
 */
package com.cyrodex.welvanor;

import android.content.Context;
import android.os.Bundle;

import unnamed.ChooserDialog;
import unnamed.ChooserDialogFragment;
import unnamed.DynamicChooserDialog;
import unnamed.ThemedContext;

public final class WelvanorCastChooserFragment extends ChooserDialogFragment {
	@Override public final ChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState){
		// Dereferencing context throws NullPointerException for a null argument before any dialog
		// is built.
		context.getClass();
		return new ChooserDialog(new ThemedContext(context, R.style.Theme_AppCompat_DayNight));
	}

	@Override public final DynamicChooserDialog onCreateDynamicChooserDialog(Context context){
		context.getClass();
		return new DynamicChooserDialog(new ThemedContext(context, R.style.Theme_AppCompat_DayNight));
	}
}
