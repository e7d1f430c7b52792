/*
 * Receives Binder transactions for the callback interface named in the constructor and turns each
 * one into a typed ServiceCallbacks call. dispatchTransaction reads one parcelable from the
 * incoming data with the CREATOR for that code, calls the matching abstract method and writes an
 * empty no-exception reply. Codes without a case return false and write nothing. Subclasses supply
 * the callback methods, and this class keeps no state of its own.
 */
package app.wearable;

import android.os.Parcel;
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

import app.binder.BaseStub;
import app.binder.ParcelCompat;

public abstract class WearableCallbackStub extends BaseStub implements ServiceCallbacks {


    public WearableCallbackStub() {
        // The descriptor string names the remote interface that this stub answers for.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                // Each case reads exactly one parcelable, and readParcelable is given the CREATOR
                // matching the parameter type. A code must therefore stay paired with the right
                // CREATOR, or the bytes are decoded as the wrong type.
                onChannelOpenedEvent(ParcelCompat.readParcelable(data, zzdw.CREATOR));
                break;
            case 3:
                onPeerConnected(ParcelCompat.readParcelable(data, zzfu.CREATOR));
                break;
            case 4:
                onDataChanged(ParcelCompat.readParcelable(data, zzec.CREATOR));
                break;
            case 5:
                onDataHolder(ParcelCompat.readParcelable(data, DataHolder.CREATOR));
                break;
            case 6:
                onDataItemChanged(ParcelCompat.readParcelable(data, zzdg.CREATOR));
                break;
            case 7:
                onSyncEvent(ParcelCompat.readParcelable(data, zzga.CREATOR));
                break;
            case 8:
                onConnectedNodes(ParcelCompat.readParcelable(data, zzee.CREATOR));
                break;
            case 9:
                onNodeChanged(ParcelCompat.readParcelable(data, zzeg.CREATOR));
                break;
            case 10:
                onNodesResult(ParcelCompat.readParcelable(data, zzea.CREATOR));
                break;
            case 11:
                onStatus(ParcelCompat.readParcelable(data, Status.CREATOR));
                break;
            case 12:
                onPeerInfo(ParcelCompat.readParcelable(data, zzge.CREATOR));
                break;
            case 13:
                onConnectionInfo(ParcelCompat.readParcelable(data, zzdy.CREATOR));
                break;
            case 14:
                onPeerRemoved(ParcelCompat.readParcelable(data, zzfq.CREATOR));
                break;
            case 15:
                // Codes 15 and 16 carry the same zzbt type, so the code alone decides between
                // onMessageReceived and onMessageSent.
                onMessageReceived(ParcelCompat.readParcelable(data, zzbt.CREATOR));
                break;
            case 16:
                onMessageSent(ParcelCompat.readParcelable(data, zzbt.CREATOR));
                break;
            case 17:
                onChannelInputOpened(ParcelCompat.readParcelable(data, zzdm.CREATOR));
                break;
            case 18:
                onChannelOutputClosed(ParcelCompat.readParcelable(data, zzdo.CREATOR));
                break;
            case 19:
                onAssetCopied(ParcelCompat.readParcelable(data, zzbn.CREATOR));
                break;
            case 20:
                onAssetInfo(ParcelCompat.readParcelable(data, zzbp.CREATOR));
                break;
            case 22:
                onDataItemReceived(ParcelCompat.readParcelable(data, zzdk.CREATOR));
                break;
            case 23:
                onConnectionResult(ParcelCompat.readParcelable(data, zzdi.CREATOR));
                break;
            case 26:
                onCapabilityChanged(ParcelCompat.readParcelable(data, zzf.CREATOR));
                break;
            case 27:
                onSubscriptionChanged(ParcelCompat.readParcelable(data, zzfy.CREATOR));
                break;
            case 28:
                onNodeRemoved(ParcelCompat.readParcelable(data, zzdr.CREATOR));
                break;
            case 29:
                onChannelEvent(ParcelCompat.readParcelable(data, zzdv.CREATOR));
                break;
            case 30:
                onNodeAdded(ParcelCompat.readParcelable(data, zzdt.CREATOR));
                break;
            default:
                return false;
        }
        // Reached only after the callback returns normally. If the callback throws
        // RemoteException, the exception propagates and no reply is written here.
        reply.writeNoException();
        return true;
    }

}
