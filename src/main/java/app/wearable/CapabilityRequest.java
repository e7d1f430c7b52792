/*
 * Asks the wearable service for a capability, using the string in field a of the given zzay, and
 * completes through a DataItemCallback that wraps this call.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public final class CapabilityRequest extends WearableApiCall {

    public final zzay capabilityInfo;
    public CapabilityRequest(zzay capabilityInfo, GoogleApiClient listeners) {
        super(listeners);
        this.capabilityInfo = capabilityInfo;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status is itself a Result, so a failure is returned as the bare status with no payload.
        return status;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        WearableClient wearableClient = (WearableClient) client;
        String capability = this.capabilityInfo.a;
        // The reply arrives later through the callback; this method only issues the request.
        wearableClient.getService().getCapability(new DataItemCallback(this), capability);
    }
}
