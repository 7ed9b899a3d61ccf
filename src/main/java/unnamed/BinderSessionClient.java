/*
 * Subclass of BinderSession that passes its three constructor arguments straight to the
 * superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSessionClient extends BinderSession {

    public BinderSessionClient(IBinder iBinder, String str, byte b) {
        super(iBinder,str,b);
    }
}
