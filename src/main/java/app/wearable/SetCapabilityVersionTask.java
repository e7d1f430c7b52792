/*
 * Wearable API call that sends the string from the given zzay plus an integer to the service's
 * setNodeFlags, with this task wrapped in StatusCallbacks for the reply.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SetCapabilityVersionTask extends WearableApiCall
{
    public final zzay info;
    public final int count;

    public SetCapabilityVersionTask(
            final zzay info,
            final GoogleApiClient listeners,
            final int count
    ) {
        super(listeners);
        this.info = info;
        this.count = count;
    }

    @Override
    public final Result createFailedResult(final Status status) {
        // Status itself serves as the Result here, so a failure yields the bare status with no
        // other data.
        return status;
    }

    @Override
    public final void doExecute(final Api.AnyClient execution) throws RemoteException {
        WearableClient client = (WearableClient) execution;
        String typeIdentity = this.info.a;

        int flags = this.count;
        // The count field is passed unchanged as the flags argument, after the callbacks and the
        // string.
        client.getService().setNodeFlags(new StatusCallbacks(this), typeIdentity, flags);
    }

}
