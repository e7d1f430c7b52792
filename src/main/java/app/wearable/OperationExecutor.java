/*
 * Defines a one-method interface for running a service call on a WearableClient, given a Status
 * result holder, a value of type T and a ListenerHolder for T.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface OperationExecutor<T> {

    void execute(WearableClient client,
                 com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Status> resultHolder, T data,
                 com.google.android.gms.common.api.internal.ListenerHolder<T> listenerHolder) throws RemoteException;

}
