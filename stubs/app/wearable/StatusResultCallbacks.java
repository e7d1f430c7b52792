// Stand-in for a Play services wearable client callback (an internal class of the Play services client):
// the service's status is the call's result, with no payload.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class StatusResultCallbacks extends BaseResultCallback<StatusResult> {

    public StatusResultCallbacks(BaseImplementation.ResultHolder<StatusResult> resultHolder) {
        super(resultHolder);
    }

    @Override
    public void onStatus(Status status) {
        deliverResult(new StatusResult(status, null));
    }
}
