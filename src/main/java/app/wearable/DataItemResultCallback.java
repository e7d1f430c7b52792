package app.wearable;

import com.google.android.gms.wearable.internal.zzeg;

import wearapi.DataItemApi;

public final class DataItemResultCallback extends ResultCallbackStub<DataItemApi.ItemResult> {
    public DataItemResultCallback(final com.google.android.gms.common.api.internal.b_2.b_3<DataItemApi.ItemResult> listenerHolder) {
        super(listenerHolder);
    }

    @Override
    public final void deliverDataItem(final zzeg response) {
        // The numeric status code from the response is mapped to a status before the result is
        // delivered along with the item.
        this.setResult(new WearResult(DataItemUtils.statusFromCode(response.a), response.b));
    }
}
