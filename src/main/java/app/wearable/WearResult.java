package app.wearable;

import com.google.android.gms.common.api.Status;

/**
 * Holds a status and a node result together so one object can answer both the result and the
 * status accessor.
 */
public final class WearResult implements com.google.android.gms.wearable.NodeApi.GetLocalNodeResult {
    public final Status status;
    public final com.google.android.gms.wearable.Node result;

    public WearResult(Status status, com.google.android.gms.wearable.Node result) {
        this.status = status;
        this.result = result;
    }

    @Override
    public final com.google.android.gms.wearable.Node getNode() {
        return result;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
