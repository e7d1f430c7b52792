// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// a status with an int value.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

public final class UriResult implements Result {
    private final Status status;
    public final int value;

    public UriResult(Status status, int value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
