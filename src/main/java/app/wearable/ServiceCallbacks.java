/*
 * Declares the Binder interface through which the wearable service calls back into this process.
 * It has one method per reply or event kind, each taking the single parcelable that
 * WearableCallbackStub decodes for its transaction code. Every method may throw RemoteException,
 * which the stub lets propagate.
 */
package app.wearable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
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

public interface ServiceCallbacks extends IInterface {

    /**
     * Transaction code 8.
     */
    void onConnectedNodes(zzee person) throws RemoteException;

    /**
     * Transaction code 17.
     */
    void onChannelInputOpened(zzdm nodeState) throws RemoteException;

    /**
     * Transaction code 13.
     */
    void onConnectionInfo(zzdy connectionInfoImpl) throws RemoteException;

    /**
     * Transaction code 19.
     */
    void onAssetCopied(zzbn assetStatus) throws RemoteException;

    /**
     * Transaction code 22.
     */
    void onDataItemReceived(zzdk nodeEvent) throws RemoteException;

    /**
     * Transaction code 12.
     */
    void onPeerInfo(zzge nodeInfoData) throws RemoteException;

    /**
     * Transaction code 16, which takes the same zzbt type as onMessageReceived.
     */
    void onMessageSent(zzbt status) throws RemoteException;

    /**
     * Transaction code 27.
     */
    void onSubscriptionChanged(zzfy media) throws RemoteException;

    /**
     * Transaction code 9.
     */
    void onNodeChanged(zzeg subscriber) throws RemoteException;

    /**
     * Transaction code 10.
     */
    void onNodesResult(zzea nodes) throws RemoteException;

    /**
     * Transaction code 18.
     */
    void onChannelOutputClosed(zzdo nodeState) throws RemoteException;

    /**
     * Transaction code 28.
     */
    void onNodeRemoved(zzdr NodeRemovedEvent) throws RemoteException;

    /**
     * Transaction code 5.
     */
    void onDataHolder(DataHolder dataHolder) throws RemoteException;

    /**
     * Transaction code 26.
     */
    void onCapabilityChanged(zzf nodeState) throws RemoteException;

    /**
     * Transaction code 3.
     */
    void onPeerConnected(zzfu peerConnectedEvent) throws RemoteException;

    /**
     * Transaction code 29.
     */
    void onChannelEvent(zzdv NodeListLoadedEvent) throws RemoteException;

    /**
     * Transaction code 7.
     */
    void onSyncEvent(zzga syncEvent) throws RemoteException;

    /**
     * Transaction code 20.
     */
    void onAssetInfo(zzbp assetInfo) throws RemoteException;

    /**
     * Transaction code 14.
     */
    void onPeerRemoved(zzfq peerRemovedEvent) throws RemoteException;

    /**
     * Transaction code 11.
     */
    void onStatus(Status status) throws RemoteException;

    /**
     * Transaction code 23.
     */
    void onConnectionResult(zzdi connectionResultData) throws RemoteException;

    /**
     * Transaction code 15, which takes the same zzbt type as onMessageSent.
     */
    void onMessageReceived(zzbt messageEventParcelable) throws RemoteException;

    /**
     * Transaction code 4.
     */
    void onDataChanged(zzec dataEventParcelable) throws RemoteException;

    /**
     * Transaction code 6.
     */
    void onDataItemChanged(zzdg dataChangedEvent) throws RemoteException;

    /**
     * Transaction code 2.
     */
    void onChannelOpenedEvent(zzdw channelEventParcelable) throws RemoteException;

    /**
     * Transaction code 30.
     */
    void onNodeAdded(zzdt NodeAddedEvent) throws RemoteException;

}
