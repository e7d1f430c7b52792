// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and capability of a capability call.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.CapabilityApi;

public final class CapabilityStatusResult implements CapabilityApi.GetCapabilityResult {
    private final Status status;
    public final NodeHolder capability;

    public CapabilityStatusResult(Status status, NodeHolder capability) {
        this.status = status;
        this.capability = capability;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
