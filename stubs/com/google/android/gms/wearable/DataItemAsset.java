// Stand-in for Play services' wearable DataItemAsset (play-services-wearable is not served by any registry
// here): an asset of a data item, known by its id and key.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataItemAsset extends Freezable<DataItemAsset> {
    String getId();

    String getKey();
}
