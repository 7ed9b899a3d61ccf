/*
 * A BinderSession that passes its binder, bind action and variant straight to the superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderChannel extends BinderSession {
    public BinderChannel(IBinder service, String bindAction, byte variant) {
        super(service, bindAction, variant);
    }
}
