/*
 * Singleton factory that gives the generic CastUiFactory contract the app's cast chooser and
 * controller fragments, creating a new fragment on every call.
 */
package unnamed;

import com.cyrodex.welvanor.WelvanorCastChooserFragment;
import com.cyrodex.welvanor.WelvanorCastControllerFragment;

public final class CastFragmentFactory extends CastUiFactory
{
	public static final CastFragmentFactory instance = new CastFragmentFactory();

	@Override
	public final CastChooserFragmentBase createChooserFragment()
	{
		return new WelvanorCastChooserFragment();
	}

	@Override
	public final CastControllerFragmentBase createControllerFragment()
	{
		return new WelvanorCastControllerFragment();
	}
}
