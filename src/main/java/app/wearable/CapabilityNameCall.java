/*
 * Sends a capability name and an int value to the wearable service through the client's service
 * binder, and reports a call that cannot run as a CapabilityStatusResult.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

/**
 * Sets flags on a named capability; the reply goes to DataItemCallback.
 */
public final class CapabilityNameCall extends WearableApiCall {

    public final String capabilityName;
    public final int flags;

    public CapabilityNameCall(CapabilityClient capabilityClient, GoogleApiClient listeners, String capabilityName, int flags) {
        super(listeners);
        this.capabilityName = capabilityName;
        this.flags = flags;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // The failure result holds only the status; its second field is null.
        return new CapabilityStatusResult(status, null);
    }

    /**
     * The cast relies on WearableApiCall fixing the client type to WearableClient. A fresh
     * callback wraps this call so that the service's asynchronous reply completes it.
     */
    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((WearableClient) client).getService().setCapabilityFlags(new DataItemCallback(this), this.capabilityName, this.flags);
    }


}
