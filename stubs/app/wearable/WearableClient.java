// Stand-in for the Play services wearable client (an internal class of the Play services client): binds
// the wearable service and sends the calls of app/wearable to it through WearableServiceProxy. Channel
// listeners are not kept here, so (un)registering one fails with API_NOT_CONNECTED.
package app.wearable;

import android.content.Context;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.PutDataRequest;

public class WearableClient extends GmsClient<WearableService> {

    public WearableClient(Context context, Looper looper, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 14, settings, callbacks, listener);
    }

    @Override
    protected WearableService createServiceInterface(IBinder binder) {
        return new WearableServiceProxy(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.wearable.internal.IWearableService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.wearable.BIND";
    }

    public void requestAsset(BaseImplementation.ResultHolder<DataApi.GetFdForAssetResult> holder, Asset asset)
            throws RemoteException {
        getService().putAsset(new CapabilityResultCallback(holder), asset);
    }

    public void putDataItem(BaseImplementation.ResultHolder<DataApi.DataItemResult> holder, PutDataRequest request)
            throws RemoteException {
        getService().putDataItem(new NodeResultCallback(holder), request);
    }

    public void registerChannelListener(ListenerCallbackStub<?> callback, ChannelApi.ChannelListener listener,
            ListenerHolder<ChannelApi.ChannelListener> holder, String tag, IntentFilter[] filters) {
        callback.onStatus(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    public void unregisterChannelListener(ListenerCallbackStub<?> callback, ChannelApi.ChannelListener listener,
            String tag) {
        callback.onStatus(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    public void unregisterListener(ListenerCallbackStub<?> callback, DataClient.OnDataChangedListener listener) {
        callback.onStatus(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }
}
