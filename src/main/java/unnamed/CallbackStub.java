/*
 * Receives results over Binder and forwards them: onTransact unmarshals transaction code 1 into
 * onResult, which hands the result code and the optional Bundle to the r92 callback.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements CallbackInterface {
    public static final int flags = 0;
    public final r92 callback;

    public CallbackStub(r92 receiver) {
        // Registering itself under DESCRIPTOR lets queryLocalInterface return this object directly
        // to callers in the same process.
        attachInterface(this, CallbackInterface.DESCRIPTOR);
        this.callback = receiver;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        this.callback.a(resultCode, bundle);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int transactionFlags) throws RemoteException {
        String descriptor = CallbackInterface.DESCRIPTOR;
        // User transaction codes must carry the matching descriptor header, otherwise
        // enforceInterface throws SecurityException.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // 1598968902 is the interface query transaction, 16777215 the last user transaction code
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        } else if (code == 16777215) {
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, transactionFlags);
        } else {
            // readTypedObject yields null when the sender wrote no Bundle, so onResult may receive
            // a null bundle.
            onResult(data.readInt(), data.readTypedObject(Bundle.CREATOR));
            return true;
        }
    }
}
