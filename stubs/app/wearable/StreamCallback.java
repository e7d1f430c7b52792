// Stand-in for a Play services wearable client callback (an internal class of the Play services client):
// the service's status is the call's result, with no value.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class StreamCallback extends BaseResultCallback<UriResult> {

    public StreamCallback(BaseImplementation.ResultHolder<UriResult> resultHolder) {
        super(resultHolder);
    }

    @Override
    public void onStatus(Status status) {
        deliverResult(new UriResult(status, 0));
    }
}
