// Stand-in for Play services' wearable DataItem (play-services-wearable is not served by any registry here):
// a data item, frozen or backed by a data buffer row.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataItem extends Freezable<DataItem> {
}
