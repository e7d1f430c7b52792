package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.api.Api;
import app.api.ConnectionListeners;
import app.api.Result;

/**
 * Sets flags on a named capability; the reply goes to CapabilityStatusCallback.
 */
public final class CapabilityNameCall extends WearableApiCall {

    public final String capabilityName;
    public final int flags;

    public CapabilityNameCall(CapabilityClient capabilityClient, ConnectionListeners listeners, String capabilityName, int flags) {
        super(listeners);
        this.capabilityName = capabilityName;
        this.flags = flags;
    }

    @Override
    public final Result l(Status status) {
        // A failure result holds the status with no payload.
        return new CapabilityStatusResult(status, null);
    }

    @Override
    public final void x(Api.Client client) throws RemoteException {
        ((WearableService) ((WearableClient) client).getService()).setCapabilityFlags(new CapabilityStatusCallback(this), this.capabilityName, this.flags);
    }


}
