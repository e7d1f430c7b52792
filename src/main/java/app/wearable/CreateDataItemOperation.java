package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.PutDataRequest;

/**
 * Sends the held put request to the client; a failed call reports the status with no node.
 */
public final class CreateDataItemOperation extends WearableOperation {

    public final PutDataRequest request;

    public CreateDataItemOperation(WearableApiClient apiClient, q5.k_2 listeners, PutDataRequest mRequest) {
        super(listeners);
        this.request = mRequest;
    }

    @Override
    public final q5.s_2 l(Status status) {
        return new NodeResult(status, null);
    }

    @Override
    public final void x(q5.a_2.b_2 client) throws RemoteException {
        ((WearableClient) client).putDataItem(this, request);
    }
}
