package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import app.wearableapi.DataItemBuffer;

/**
 * Wraps the returned holder in a DataItemBuffer; whoever receives that buffer owns it and is
 * responsible for closing it.
 */
public final class DataHolderCallback extends BaseResultCallback<DataItemBuffer> {
    public DataHolderCallback(com.google.android.gms.common.api.internal.b_2.b_3<DataItemBuffer> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onDataResult(DataHolder holder) {
        this.deliverResult(new DataItemBuffer(holder));
    }
}
