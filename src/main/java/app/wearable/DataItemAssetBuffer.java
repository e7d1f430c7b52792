/*
 * Reads one asset row of a DataHolder on demand: id and key come from the asset_id and asset_key
 * columns of this row on every call.
 */
package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.wearable.DataItemAsset;

public final class DataItemAssetBuffer extends DataBufferRef implements DataItemAsset {
    public DataItemAssetBuffer(DataHolder holder, int row) {
        super(holder, row);
    }

    @Override
    public final DataItemAsset freeze() {
        // freeze copies both values into a DataItemAssetEntity, so they remain readable apart from
        // this row view.
        return new DataItemAssetEntity(this);
    }

    @Override
    public final String getId() {
        return this.getString("asset_id");
    }

    @Override
    public final String getKey() {
        return this.getString("asset_key");
    }


}
