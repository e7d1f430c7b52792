/*
 * Sends wearable listener events across a binder: each method serializes one argument into a fresh
 * data parcel and transmits it with a fixed transaction code. WearableListenerStub switches on the
 * same codes and reads with matching creators, so a code or format changed here must change there
 * too.
 */
package app.wearable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzah;
import com.google.android.gms.wearable.internal.zzaw;
import com.google.android.gms.wearable.internal.zzfe;
import com.google.android.gms.wearable.internal.zzfo;
import com.google.android.gms.wearable.internal.zzi;
import com.google.android.gms.wearable.internal.zzl;

import java.util.List;

import app.binder.BaseProxy;
import app.binder.ParcelCompat;

// Each call writes its argument and sends it with the code the stub dispatches on
public final class WearableListenerProxy extends BaseProxy implements WearableListener {

    public WearableListenerProxy(IBinder binder) {
        // This descriptor string must equal the one WearableListenerStub passes to BaseStub, and
        // it does.
        super(binder, "com.google.android.gms.wearable.internal.IWearableListener");
    }

    @Override
    public final void onChannelRequest(zzi request) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, request);
        // Code 9 pairs with the stub case that reads a zzi through zzi.CREATOR.
        this.sendTransaction(9, data);
    }

    @Override
    public final void onMessage(zzaw message) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, message);
        // Code 7 pairs with the stub case that reads a zzaw.
        this.sendTransaction(7, data);
    }

    @Override
    public final void onNodeEvent(zzfe event) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, event);
        this.sendTransaction(2, data);
    }

    @Override
    public final void onEntityUpdated(zzfo entity) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, entity);
        // onEntityUpdated and onEntityDeleted send the same zzfo type, so only codes 3 and 4 tell
        // the receiver which callback to run.
        this.sendTransaction(3, data);
    }

    @Override
    public final void onEntityDeleted(zzfo entity) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, entity);
        this.sendTransaction(4, data);
    }

    @Override
    public final void onConnectedNode(zzah node) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, node);
        this.sendTransaction(8, data);
    }

    @Override
    public final void onEntitiesList(List<zzfo> entities) throws RemoteException {
        Parcel data = this.obtainData();
        // The list is written with writeTypedList, not ParcelCompat.writeParcelable; the stub
        // reads code 5 with createTypedArrayList, the matching reader for this format.
        data.writeTypedList(entities);
        this.sendTransaction(5, data);
    }

    @Override
    public final void onDataHolder(DataHolder holder) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, holder);
        // Code 1 is read back on the other side with DataHolder.CREATOR.
        this.sendTransaction(1, data);
    }

    @Override
    public final void onCapabilityInfo(zzl info) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCompat.writeParcelable(data, info);
        this.sendTransaction(6, data);
    }
}
