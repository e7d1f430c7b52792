/*
 * Queries the wearable service for data items matching a URI and an int flag value; replies arrive
 * through a DataHolderCallback as a DataItemBuffer.
 */
package app.wearable;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.DataItemBuffer;

public final class OpenAssetUriCall extends WearableApiCall {

    public final Uri uri;
    public final int flags;

    public OpenAssetUriCall(WearableApiClient apiClient, GoogleApiClient listeners, Uri uri, int flags) {
        super(listeners);
        this.uri = uri;
        this.flags = flags;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).getService().getDataItemsForUri(new DataHolderCallback(this), this.uri, this.flags);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // On failure it still returns a DataItemBuffer, built over an empty DataHolder that
        // carries the status code, so callers get the same type either way.
        return new DataItemBuffer(DataHolder.empty(status.getStatusCode()));
    }
}
