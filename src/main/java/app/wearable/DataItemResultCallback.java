/*
 * Result callback that answers a local-node request by converting the service response into a
 * WearResult and delivering it through the holder given at construction.
 */
package app.wearable;

import com.google.android.gms.wearable.internal.zzeg;

import com.google.android.gms.wearable.NodeApi;

public final class DataItemResultCallback extends BaseResultCallback<NodeApi.GetLocalNodeResult> {
    public DataItemResultCallback(final com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<NodeApi.GetLocalNodeResult> listenerHolder) {
        super(listenerHolder);
    }

    @Override
    public final void onNodeChanged(final zzeg response) {
        // The response's a field goes through DataItemUtils.toStatus, while b is passed on
        // unchanged.
        this.deliverResult(new WearResult(DataItemUtils.toStatus(response.a), response.b));
    }
}
