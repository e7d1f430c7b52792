// Stand-in for Play services' wearable DataEvent (play-services-wearable is not served by any registry
// here): a change (1) or deletion (2) of a data item.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataEvent extends Freezable<DataEvent> {
    DataItem getDataItem();

    int getType();
}
