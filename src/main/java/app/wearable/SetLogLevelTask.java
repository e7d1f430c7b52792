/*
 * Wearable API call that passes a stored integer level to the service's setTimeout, with this task
 * wrapped in StatusResultCallbacks for the reply.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SetLogLevelTask extends WearableApiCall {

    public final int level;

    public SetLogLevelTask(
            final CapabilityClient owner,
            final GoogleApiClient listeners,
            final int level
    ) {
        super(listeners);
        this.level = level;
    }

    @Override
    public final Result createFailedResult(final Status status) {
        // Failures become a StatusResult whose second value is null, unlike tasks that return the
        // bare Status.
        return new StatusResult(status, null);
    }

    @Override
    public final void doExecute(final Api.AnyClient apiClient) throws RemoteException {
        final WearableClient client = (WearableClient) apiClient;
        final int level = this.level;
        // The level is the only argument sent after the callbacks.
        client.getService().setTimeout(new StatusResultCallbacks(this), level);
    }

}
