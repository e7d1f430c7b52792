package app.wearable;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Asks the service for data at one URI; failures yield a result with only a status.
 */
public final class SendUriOperation extends WearableOperation {

    public final Uri uri;

    public SendUriOperation(WearableApiClient apiClient, q5.k_2 listeners, Uri mUri) {
        super(listeners);
        uri = mUri;
    }

    @Override
    public final q5.s_2 l(Status status) {
        return new NodeResult(status, null);
    }

    @Override
    public final void x(q5.a_2.b_2 client) throws RemoteException {
        ((WearableService) ((WearableClient) client).K()).
                getUriData(new NodeResultCallback(this), uri);
    }

}
