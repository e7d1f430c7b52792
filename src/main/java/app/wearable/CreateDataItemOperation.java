/*
 * Runs a put of a PutDataRequest as a WearableApiCall through WearableClient.putDataItem, passing
 * itself as the receiver of the outcome.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.PutDataRequest;

public final class CreateDataItemOperation extends WearableApiCall {

    public final PutDataRequest request;

    public CreateDataItemOperation(WearableApiClient apiClient, com.google.android.gms.common.api.GoogleApiClient listeners, PutDataRequest mRequest) {
        super(listeners);
        this.request = mRequest;
    }

    /**
     * On failure, the result is a NodeResult holding the status and null as its second value.
     */
    @Override
    public final com.google.android.gms.common.api.Result createFailedResult(Status status) {
        return new NodeResult(status, null);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).putDataItem(this, request);
    }
}
