/*
 * Turns a zzee reply into an AssetResult, converting its a field with DataItemUtils.toStatus and
 * passing b alongside, then hands the result to the result holder.
 */
package app.wearable;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.internal.zzee;

public final class CapabilityResultCallback extends BaseResultCallback<DataApi.GetFdForAssetResult> {
    public CapabilityResultCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<DataApi.GetFdForAssetResult> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onConnectedNodes(zzee result) {
        this.deliverResult(new AssetResult(DataItemUtils.toStatus(result.a), result.b));
    }
}
