// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// a status with an optional payload.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

public final class StatusResult implements Result {
    private final Status status;
    public final Object payload;

    public StatusResult(Status status, Object payload) {
        this.status = status;
        this.payload = payload;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
