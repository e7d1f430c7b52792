/*
 * Receives incoming binder transactions for the update-service callback and turns each into a call
 * on one of the abstract callback methods, decoding a single Bundle argument from the parcel.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateCallbackStub extends ServiceStub implements IAppUpdateServiceCallback
{
    public AppUpdateCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    @Override
    public final boolean onTransact(
            final int n,
            final Parcel parcel
    ) throws RemoteException {
        // Code 3 goes to onCompleteUpdate and code 2 to onRequestInfo; any other code returns
        // false, reporting the transaction as not handled.
        switch (n) {
            default:
                return false;
            case 3:
                this.onCompleteUpdate(ParcelUtils.readTyped(parcel, Bundle.CREATOR));
                return true;
            case 2:
                this.onRequestInfo(ParcelUtils.readTyped(parcel, Bundle.CREATOR));
                return true;
        }
    }

}
