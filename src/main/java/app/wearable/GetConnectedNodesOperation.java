package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Requests a sync from the service and reports results as a data holder.
 */
public final class GetConnectedNodesOperation extends WearableOperation {

    public GetConnectedNodesOperation(WearableApiClient apiClient, q5.k_2 listeners) {
        super(listeners);
    }

    @Override
    public final q5.s_2 l(Status status) {
        return new r7.g_2(DataHolder.y1(status.b));
    }

    @Override
    public final void x(q5.a_2.b_2 client) throws RemoteException {
        ((WearableService) ((WearableClient) client).K()).
                startSync(new DataHolderCallback(this));
    }
}
