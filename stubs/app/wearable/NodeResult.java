// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and data item of a put or get data item call.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.internal.zzdd;

public final class NodeResult implements DataApi.DataItemResult {
    private final Status status;
    public final zzdd dataItem;

    public NodeResult(Status status, zzdd dataItem) {
        this.status = status;
        this.dataItem = dataItem;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
