// Stand-in for the Play services wearable client's result callback base (an internal class of the Play
// services client): every callback is ignored unless a subclass overrides it; deliverResult hands a result
// to the waiting call once.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzbn;
import com.google.android.gms.wearable.internal.zzbp;
import com.google.android.gms.wearable.internal.zzbt;
import com.google.android.gms.wearable.internal.zzdg;
import com.google.android.gms.wearable.internal.zzdi;
import com.google.android.gms.wearable.internal.zzdk;
import com.google.android.gms.wearable.internal.zzdm;
import com.google.android.gms.wearable.internal.zzdo;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdw;
import com.google.android.gms.wearable.internal.zzdy;
import com.google.android.gms.wearable.internal.zzea;
import com.google.android.gms.wearable.internal.zzec;
import com.google.android.gms.wearable.internal.zzee;
import com.google.android.gms.wearable.internal.zzeg;
import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzfq;
import com.google.android.gms.wearable.internal.zzfu;
import com.google.android.gms.wearable.internal.zzfy;
import com.google.android.gms.wearable.internal.zzga;
import com.google.android.gms.wearable.internal.zzge;

public class BaseResultCallback<T> extends WearableCallbackStub {
    private BaseImplementation.ResultHolder<T> resultHolder;

    public BaseResultCallback(BaseImplementation.ResultHolder<T> resultHolder) {
        this.resultHolder = resultHolder;
    }

    public void deliverResult(T result) {
        BaseImplementation.ResultHolder<T> holder = resultHolder;
        if (holder != null) {
            holder.setResult(result);
            resultHolder = null;
        }
    }

    @Override
    public void onConnectedNodes(zzee person) {
    }

    @Override
    public void onChannelInputOpened(zzdm nodeState) {
    }

    @Override
    public void onConnectionInfo(zzdy connectionInfoImpl) {
    }

    @Override
    public void onAssetCopied(zzbn assetStatus) {
    }

    @Override
    public void onDataItemReceived(zzdk nodeEvent) {
    }

    @Override
    public void onPeerInfo(zzge nodeInfoData) {
    }

    @Override
    public void onMessageSent(zzbt status) {
    }

    @Override
    public void onSubscriptionChanged(zzfy media) {
    }

    @Override
    public void onNodeChanged(zzeg subscriber) {
    }

    @Override
    public void onNodesResult(zzea nodes) {
    }

    @Override
    public void onChannelOutputClosed(zzdo nodeState) {
    }

    @Override
    public void onNodeRemoved(zzdr nodeRemovedEvent) {
    }

    @Override
    public void onDataHolder(DataHolder dataHolder) {
    }

    @Override
    public void onCapabilityChanged(zzf nodeState) {
    }

    @Override
    public void onPeerConnected(zzfu peerConnectedEvent) {
    }

    @Override
    public void onChannelEvent(zzdv nodeListLoadedEvent) {
    }

    @Override
    public void onSyncEvent(zzga syncEvent) {
    }

    @Override
    public void onAssetInfo(zzbp assetInfo) {
    }

    @Override
    public void onPeerRemoved(zzfq peerRemovedEvent) {
    }

    @Override
    public void onStatus(Status status) {
    }

    @Override
    public void onConnectionResult(zzdi connectionResultData) {
    }

    @Override
    public void onMessageReceived(zzbt messageEventParcelable) {
    }

    @Override
    public void onDataChanged(zzec dataEventParcelable) {
    }

    @Override
    public void onDataItemChanged(zzdg dataChangedEvent) {
    }

    @Override
    public void onChannelOpenedEvent(zzdw channelEventParcelable) {
    }

    @Override
    public void onNodeAdded(zzdt nodeAddedEvent) {
    }
}
