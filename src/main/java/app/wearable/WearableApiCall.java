/*
 * Base for wearable API calls: it binds each call to Wearable.API and the given GoogleApiClient,
 * and leaves doExecute and createFailedResult to subclasses.
 */
package app.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public abstract class WearableApiCall<R extends Result> extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<R, WearableClient> {
    public WearableApiCall(GoogleApiClient connectionListeners) {
        super(com.google.android.gms.wearable.Wearable.API, connectionListeners);
    }

}
