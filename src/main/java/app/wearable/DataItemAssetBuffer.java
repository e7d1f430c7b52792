package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import app.data.DataRowRef;
import app.wearableapi.DataItemAsset;

/**
 * Reads an asset's fields from one row of a DataHolder, so it is only usable while that holder is
 * open.
 */
public final class DataItemAssetBuffer extends DataRowRef implements DataItemAsset {
    public DataItemAssetBuffer(DataHolder holder, int row) {
        super(holder, row);
    }

    @Override
    public final Object freeze() {
        // Copies the id and key into a snapshot that outlives the holder.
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
