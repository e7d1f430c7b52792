/*
 * Declares a Binder callback interface with nine methods, each receiving one parcelable or, for
 * onEntitiesList, a list of zzfo. onEntityUpdated and onEntityDeleted share the zzfo type, so only
 * the method called tells those two cases apart. zzi and zzl are the types built by ChannelCreator
 * and ConnectedNodeCreator.
 */
package app.wearable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzah;
import com.google.android.gms.wearable.internal.zzaw;
import com.google.android.gms.wearable.internal.zzfe;
import com.google.android.gms.wearable.internal.zzfo;
import com.google.android.gms.wearable.internal.zzi;
import com.google.android.gms.wearable.internal.zzl;

import java.util.List;

public interface WearableListener extends IInterface {

    void onEntityUpdated(zzfo entity) throws RemoteException;

    void onEntityDeleted(zzfo entity) throws RemoteException;

    void onMessage(zzaw message) throws RemoteException;

    void onConnectedNode(zzah node) throws RemoteException;

    void onChannelRequest(zzi channelInfo) throws RemoteException;

    void onNodeEvent(zzfe nodeEvent) throws RemoteException;

    void onEntitiesList(List<zzfo> entities) throws RemoteException;

    void onDataHolder(DataHolder dataHolder) throws RemoteException;

    void onCapabilityInfo(zzl capabilityInfo) throws RemoteException;

}
