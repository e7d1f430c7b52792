package app.wearable;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import app.api.Api;
import app.api.ConnectionListeners;
import app.api.Result;
import app.wearableapi.DataItemBuffer;

/**
 * Asks the service for the data items under a URI; the reply comes back through
 * DataHolderCallback.
 */
public final class OpenAssetUriCall extends WearableApiCall {

    public final Uri uri;
    public final int flags;

    public OpenAssetUriCall(WearableApiClient apiClient, ConnectionListeners listeners, Uri uri, int flags) {
        super(listeners);
        this.uri = uri;
        this.flags = flags;
    }

    @Override
    public final void x(Api.Client client) throws RemoteException {
        ((WearableService) ((WearableClient) client).getService()).getDataItemsForUri(new DataHolderCallback(this), this.uri, this.flags);
    }

    @Override
    public final Result l(Status status) {
        return new DataItemBuffer(DataHolder.y1(status.b));
    }
}
