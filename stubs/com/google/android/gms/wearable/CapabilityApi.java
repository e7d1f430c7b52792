// Stand-in for Play services' wearable CapabilityApi (play-services-wearable is not served by any registry
// here): only the result type that app/wearable's capability calls deliver.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

public interface CapabilityApi {

    interface GetCapabilityResult extends Result {
    }
}
