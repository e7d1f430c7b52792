/*
 * Requests an asset through the wearable client. When the call cannot run, it supplies an
 * AssetResult that carries the failure status.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public final class AssetCall extends WearableApiCall {

    public final Asset asset;

    public AssetCall(WearableApiClient apiClient, GoogleApiClient listeners, Asset asset) {
        super(listeners);
        this.asset = asset;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A failed result carries no payload because the second AssetResult argument is null, so
        // callers must check the status before reading it.
        return new AssetResult(status, null);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).requestAsset(this, this.asset);
    }

}
