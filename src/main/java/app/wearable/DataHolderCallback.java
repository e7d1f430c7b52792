/*
 * Wraps each DataHolder the service sends into a DataItemBuffer and delivers it to the result
 * holder given at construction.
 */
package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.wearable.DataItemBuffer;

public final class DataHolderCallback extends BaseResultCallback<DataItemBuffer> {
    public DataHolderCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<DataItemBuffer> resultHolder) {
        super(resultHolder);
    }

    @Override
    public final void onDataHolder(DataHolder holder) {
        this.deliverResult(new DataItemBuffer(holder));
    }
}
