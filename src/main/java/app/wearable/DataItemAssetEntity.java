/*
 * Holds an asset id and key copied once from another DataItemAsset; since nothing changes
 * afterwards, freeze returns the object itself.
 */
package app.wearable;

import com.google.android.gms.wearable.DataItemAsset;

public final class DataItemAssetEntity implements DataItemAsset {

    public final String assetId;

    /**
     * Reads getId and getKey from the source once; a null source throws NullPointerException.
     */
    public DataItemAssetEntity(DataItemAsset asset) {
        this.assetId = asset.getId();
        this.assetKey = asset.getKey();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DataItemAssetEntity[");
        builder.append("@").append(Integer.toHexString(this.hashCode()));
        // A null id prints as noid, e.g. DataItemAssetEntity[@1a2b,noid, key=k]; a null key prints
        // as "null".
        if (this.assetId == null) {
            builder.append(",noid");
        } else {
            builder.append(",").append(this.assetId);
        }

        builder.append(", key=").append(this.assetKey);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final String getId() {
        return this.assetId;
    }

    @Override
    public final DataItemAsset freeze() {
        return this;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    @Override
    public final String getKey() {
        return this.assetKey;
    }

    public final String assetKey;


}
