// Stand-in for a Play services wearable client callback (an internal class of the Play services client):
// the service's status is the call's result.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class StatusCallbacks extends BaseResultCallback<Status> {

    public StatusCallbacks(BaseImplementation.ResultHolder<Status> resultHolder) {
        super(resultHolder);
    }

    @Override
    public void onStatus(Status status) {
        deliverResult(status);
    }
}
