/*
 * Receiving side of the wearable listener binder: subclasses supply the WearableListener
 * callbacks, and dispatchTransaction decodes each incoming parcel and calls the callback for its
 * code. Codes and readers mirror WearableListenerProxy, so a change on one side needs the same
 * change on the other.
 */
package app.wearable;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzah;
import com.google.android.gms.wearable.internal.zzaw;
import com.google.android.gms.wearable.internal.zzfe;
import com.google.android.gms.wearable.internal.zzfo;
import com.google.android.gms.wearable.internal.zzi;
import com.google.android.gms.wearable.internal.zzl;

import app.binder.BaseStub;
import app.binder.ParcelCompat;

public abstract class WearableListenerStub extends BaseStub implements WearableListener  {

    public WearableListenerStub() {
        // Same interface descriptor that WearableListenerProxy sends.
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }


    // Maps each incoming transaction code to the matching listener callback
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                this.onDataHolder(ParcelCompat.readParcelable(data, DataHolder.CREATOR));
                break;
            case 2:
                this.onNodeEvent(ParcelCompat.readParcelable(data, zzfe.CREATOR));
                break;
            case 3:
                this.onEntityUpdated(ParcelCompat.readParcelable(data, zzfo.CREATOR));
                break;
            case 4:
                this.onEntityDeleted(ParcelCompat.readParcelable(data, zzfo.CREATOR));
                break;
            case 5:
                // Code 5 carries a list, read with createTypedArrayList to match the proxy's
                // writeTypedList; every other handled code holds a single parcelable.
                this.onEntitiesList(data.createTypedArrayList(zzfo.CREATOR));
                break;
            case 6:
                this.onCapabilityInfo(ParcelCompat.readParcelable(data, zzl.CREATOR));
                break;
            case 7:
                this.onMessage(ParcelCompat.readParcelable(data, zzaw.CREATOR));
                break;
            case 8:
                this.onConnectedNode(ParcelCompat.readParcelable(data, zzah.CREATOR));
                break;
            case 9:
                this.onChannelRequest(ParcelCompat.readParcelable(data, zzi.CREATOR));
                break;
            default:
                // Unknown codes return false to signal the transaction was not handled; handled
                // codes return true and write nothing to reply.
                return false;
        }
        return true;
    }



}
