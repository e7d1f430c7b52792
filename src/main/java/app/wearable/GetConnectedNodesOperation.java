/*
 * Issues a startSync request to the wearable service as a WearableApiCall, with a
 * DataHolderCallback bound to this call receiving the reply.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public final class GetConnectedNodesOperation extends WearableApiCall {

    public GetConnectedNodesOperation(WearableApiClient apiClient, com.google.android.gms.common.api.GoogleApiClient listeners) {
        super(listeners);
    }

    /**
     * A failure yields a DataItemBuffer over an empty DataHolder that carries the status code.
     */
    @Override
    public final com.google.android.gms.common.api.Result createFailedResult(Status status) {
        return new com.google.android.gms.wearable.DataItemBuffer(DataHolder.empty(status.getStatusCode()));
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).getService().
                startSync(new DataHolderCallback(this));
    }
}
