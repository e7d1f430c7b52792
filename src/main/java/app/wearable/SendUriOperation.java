/*
 * Asks the wearable service for the data at a Uri as a WearableApiCall, calling getUriData with a
 * NodeResultCallback bound to this call.
 */
package app.wearable;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class SendUriOperation extends WearableApiCall {

    public final Uri uri;

    public SendUriOperation(WearableApiClient apiClient, com.google.android.gms.common.api.GoogleApiClient listeners, Uri mUri) {
        super(listeners);
        uri = mUri;
    }

    /**
     * A failure gives a NodeResult holding the status and null.
     */
    @Override
    public final com.google.android.gms.common.api.Result createFailedResult(Status status) {
        return new NodeResult(status, null);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).getService().
                getUriData(new NodeResultCallback(this), uri);
    }

}
