/*
 * Update service interface: each call takes a package name, an extras Bundle and a callback, and
 * returns nothing, so any result has to come back through the callback.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAppUpdateService extends IInterface {

    void requestAppUpdateInfo(
            String packageName,
            Bundle extras,
            IAppUpdateServiceCallback callback
    ) throws RemoteException;

    void completeUpdate(
            String packageName,
            Bundle extras,
            IAppUpdateServiceCallback callback
    ) throws RemoteException;

}
