package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;

import app.api.Api;
import app.api.ConnectionListeners;
import app.api.Result;

/**
 * Sends an Asset through the client's requestAsset, not straight to the service.
 */
public final class AssetCall extends WearableApiCall {

    public final Asset asset;

    public AssetCall(WearableApiClient apiClient, ConnectionListeners listeners, Asset asset) {
        super(listeners);
        this.asset = asset;
    }

    @Override
    public final Result l(Status status) {
        // A failure result carries the status and a null asset.
        return new AssetResult(status, null);
    }

    @Override
    public final void x(Api.Client client) throws RemoteException {
        ((WearableClient) client).requestAsset(this, this.asset);
    }

}
