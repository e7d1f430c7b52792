/*
 * Turns a service reply into a CapabilityApi.GetCapabilityResult. Field a becomes the Status
 * through DataItemUtils.toStatus. Field b, when non-null, is wrapped in a NodeHolder, and a null b
 * gives a result with null in its place.
 */
package app.wearable;

import com.google.android.gms.wearable.internal.zzah;
import com.google.android.gms.wearable.internal.zzdk;

public final class DataItemCallback extends BaseResultCallback<com.google.android.gms.wearable.CapabilityApi.GetCapabilityResult> {

    public DataItemCallback(
            com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<com.google.android.gms.wearable.CapabilityApi.GetCapabilityResult> holder) {
        super(holder);
    }

    @Override
    public final void onDataItemReceived(zzdk event) {
        final zzah nodeEvent = event.b;
        deliverResult(new CapabilityStatusResult(DataItemUtils.toStatus(event.a),
                nodeEvent == null ? null : new NodeHolder(nodeEvent)));
    }
}
