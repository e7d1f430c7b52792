/*
 * Asks the wearable service for a file descriptor for a URI and an int flag value; the answer
 * comes through a StreamCallback that wraps this call.
 */
package app.wearable;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public final class StreamUriCall extends WearableApiCall {

    public final Uri uri;
    public final int flags;

    public StreamUriCall(WearableApiClient apiClient, GoogleApiClient listeners, Uri uri, int flags) {
        super(listeners);
        this.uri = uri;
        this.flags = flags;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).getService().getFdForAsset(new StreamCallback(this), this.uri, this.flags);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A failure yields a UriResult holding the status and 0 as its second argument.
        return new UriResult(status, 0);
    }


}
