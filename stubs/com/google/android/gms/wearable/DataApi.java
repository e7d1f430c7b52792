// Stand-in for Play services' wearable DataApi (play-services-wearable is not served by any registry here):
// only the result types that app/wearable's data calls deliver.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

public interface DataApi {

    interface DataItemResult extends Result {
    }

    interface GetFdForAssetResult extends Result {
    }
}
