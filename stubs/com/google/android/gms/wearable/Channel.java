// Stand-in for Play services' wearable Channel (play-services-wearable is not served by any registry here):
// only the stream results that app/wearable's channel callbacks deliver.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

public interface Channel {

    interface GetInputStreamResult extends Result {
    }

    interface GetOutputStreamResult extends Result {
    }
}
