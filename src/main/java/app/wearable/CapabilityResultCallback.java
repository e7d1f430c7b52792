package app.wearable;

import com.google.android.gms.wearable.d_2;
import com.google.android.gms.wearable.internal.zzee;

/**
 * Converts a zzee reply into an AssetResult with its status turned into a Status.
 */
public final class CapabilityResultCallback extends BaseResultCallback<d_2.e_2> {
    public CapabilityResultCallback(com.google.android.gms.common.api.internal.b_2.b_3<d_2.e_2> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onCapabilityResult(zzee result) {
        this.deliverResult(new AssetResult(DataItemUtils.toStatus(result.a), result.b));
    }
}
