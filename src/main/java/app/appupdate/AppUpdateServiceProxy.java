/*
 * Client side of the update service: each method packs a package name, a Bundle and a callback
 * into a request parcel in a fixed order and sends it under its own transaction code.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppUpdateServiceProxy extends ServiceProxy implements IAppUpdateService
{
    public AppUpdateServiceProxy(final IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void requestAppUpdateInfo(
            final String string,
            final Bundle bundle,
            final IAppUpdateServiceCallback component
    ) throws RemoteException {
        Parcel parcel = obtainRequest();
        // The receiver reads fields in sequence, so the string, bundle and callback must stay in
        // this order; moving one shifts every field after it.
        parcel.writeString(string);
        ParcelUtils.writeTyped(parcel, bundle);
        ParcelUtils.writeInterface(parcel, component);
        sendRequest(2, parcel);
    }

    @Override
    public final void completeUpdate(
            final String string,
            final Bundle bundle,
            final IAppUpdateServiceCallback component
    ) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeString(string);
        ParcelUtils.writeTyped(parcel, bundle);
        ParcelUtils.writeInterface(parcel, component);
        // Same layout as requestAppUpdateInfo; only code 3 instead of 2 tells the two requests
        // apart.
        sendRequest(3, parcel);
    }

}
