// Stand-in for the Play Core client's binder stub base (Play Core is not served by any registry here).
// Checks the interface descriptor, then hands the call to onTransact(code, data).
package app.appupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface {
    private final String descriptor;

    public ServiceStub(String descriptor) {
        this.descriptor = descriptor;
        // A null descriptor attaches none, and calls are then taken without the interface check
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        if (descriptor != null) {
            data.enforceInterface(descriptor);
        }
        return onTransact(code, data);
    }

    public abstract boolean onTransact(int code, Parcel data) throws RemoteException;
}
