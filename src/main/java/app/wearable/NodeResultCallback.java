package app.wearable;

import com.google.android.gms.wearable.d_2;
import com.google.android.gms.wearable.internal.zzec;

/**
 * Turns a zzec reply into a NodeResult, converting its status code first.
 */
public final class NodeResultCallback extends BaseResultCallback<d_2.a_2> {
    public NodeResultCallback(com.google.android.gms.common.api.internal.b_2.b_3<d_2.a_2> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onNodeResult(zzec result) {
        this.deliverResult(new NodeResult(DataItemUtils.toStatus(result.a), result.b));
    }
}
