/*
 * Singleton MediaRouteDialogFactory that gives the media route button the app's cast chooser and
 * controller fragments, creating a new fragment on every call.
 */
package unnamed;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.cyrodex.welvanor.WelvanorCastChooserFragment;
import com.cyrodex.welvanor.WelvanorCastControllerFragment;

public final class CastFragmentFactory extends MediaRouteDialogFactory
{
	public static final CastFragmentFactory instance = new CastFragmentFactory();

	@Override
	public final MediaRouteChooserDialogFragment onCreateChooserDialogFragment()
	{
		return new WelvanorCastChooserFragment();
	}

	@Override
	public final MediaRouteControllerDialogFragment onCreateControllerDialogFragment()
	{
		return new WelvanorCastControllerFragment();
	}
}
