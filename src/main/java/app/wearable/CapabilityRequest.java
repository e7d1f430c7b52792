package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;

import app.api.Api;
import app.api.ConnectionListeners;
import app.api.Result;

/**
 * Looks up a capability named by the zzay; the result is only a Status.
 */
public final class CapabilityRequest extends WearableApiCall {

    public final zzay capabilityInfo;
    public CapabilityRequest(zzay capabilityInfo, ConnectionListeners listeners) {
        super(listeners);
        this.capabilityInfo = capabilityInfo;
    }

    @Override
    public final Result l(Status status) {
        // A failed call returns the Status itself as its result.
        return status;
    }

    @Override
    public final void x(Api.Client client) throws RemoteException {
        WearableClient wearableClient = (WearableClient) client;
        // The capability string is taken from the zzay before the service call is made.
        String capability = zzay.x1(this.capabilityInfo);
        ((WearableService) wearableClient.getService()).getCapability(new DataItemCallback(this), capability);
    }
}
