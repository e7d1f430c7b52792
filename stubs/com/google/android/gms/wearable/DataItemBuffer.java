// Stand-in for Play services' wearable DataItemBuffer (play-services-wearable is not served by any registry
// here): the data items a query returned, with the holder's status.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public class DataItemBuffer implements Result {
    private final DataHolder holder;

    public DataItemBuffer(DataHolder holder) {
        this.holder = holder;
    }

    @Override
    public Status getStatus() {
        return new Status(holder.getStatusCode());
    }
}
