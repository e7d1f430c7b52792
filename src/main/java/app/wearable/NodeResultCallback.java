/*
 * Converts a zzec reply into a NodeResult, with its a field turned into a Status by
 * DataItemUtils.toStatus and b passed through, then delivers it.
 */
package app.wearable;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.internal.zzec;

public final class NodeResultCallback extends BaseResultCallback<DataApi.DataItemResult> {
    public NodeResultCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<DataApi.DataItemResult> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onDataChanged(zzec result) {
        this.deliverResult(new NodeResult(DataItemUtils.toStatus(result.a), result.b));
    }
}
