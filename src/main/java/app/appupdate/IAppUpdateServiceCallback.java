/*
 * Callback for the update service, receiving a result Bundle for an info request or for a
 * completed update.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAppUpdateServiceCallback extends IInterface {

    void onRequestInfo(Bundle result) throws RemoteException;

    void onCompleteUpdate(Bundle result) throws RemoteException;

}
