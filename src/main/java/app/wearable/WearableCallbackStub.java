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

import v6.c_2;

/**
 * Dispatches incoming binder transactions by code to the matching callback, unmarshalling each
 * argument with its parcel creator.
 */
public abstract class WearableCallbackStub extends v6.b_2 implements ServiceCallbacks {


    public WearableCallbackStub() {
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override
    public final boolean y(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The codes are fixed by the remote side; renumbering breaks delivery. Codes 21, 24 and 25
        // have no branch and fall through to the default.
        switch (code) {
            case 2:
                onChannelOpenedEvent(c_2.a(data, zzdw.CREATOR));
                break;
            case 3:
                onPeerConnected(c_2.a(data, zzfu.CREATOR));
                break;
            case 4:
                onDataChanged(c_2.a(data, zzec.CREATOR));
                break;
            case 5:
                // Code 5 is a raw data holder and code 11 a bare status.
                onDataHolder(c_2.a(data, DataHolder.CREATOR));
                break;
            case 6:
                onDataItemChanged(c_2.a(data, zzdg.CREATOR));
                break;
            case 7:
                onSyncEvent(c_2.a(data, zzga.CREATOR));
                break;
            case 8:
                onConnectedNodes(c_2.a(data, zzee.CREATOR));
                break;
            case 9:
                onNodeChanged(c_2.a(data, zzeg.CREATOR));
                break;
            case 10:
                onNodesResult(c_2.a(data, zzea.CREATOR));
                break;
            case 11:
                onStatus(c_2.a(data, Status.CREATOR));
                break;
            case 12:
                onPeerInfo(c_2.a(data, zzge.CREATOR));
                break;
            case 13:
                onConnectionInfo(c_2.a(data, zzdy.CREATOR));
                break;
            case 14:
                onPeerRemoved(c_2.a(data, zzfq.CREATOR));
                break;
            case 15:
                // Codes 15 and 16 share one parcel type but reach different callbacks.
                onMessageReceived(c_2.a(data, zzbt.CREATOR));
                break;
            case 16:
                onMessageSent(c_2.a(data, zzbt.CREATOR));
                break;
            case 17:
                onChannelInputOpened(c_2.a(data, zzdm.CREATOR));
                break;
            case 18:
                onChannelOutputClosed(c_2.a(data, zzdo.CREATOR));
                break;
            case 19:
                onAssetCopied(c_2.a(data, zzbn.CREATOR));
                break;
            case 20:
                onAssetInfo(c_2.a(data, zzbp.CREATOR));
                break;
            case 22:
                onDataItemReceived(c_2.a(data, zzdk.CREATOR));
                break;
            case 23:
                onConnectionResult(c_2.a(data, zzdi.CREATOR));
                break;
            case 26:
                onCapabilityChanged(c_2.a(data, zzf.CREATOR));
                break;
            case 27:
                onSubscriptionChanged(c_2.a(data, zzfy.CREATOR));
                break;
            case 28:
                onNodeRemoved(c_2.a(data, zzdr.CREATOR));
                break;
            case 29:
                onChannelEvent(c_2.a(data, zzdv.CREATOR));
                break;
            case 30:
                onNodeAdded(c_2.a(data, zzdt.CREATOR));
                break;
            // Unknown codes return false so the binder base handles them and no reply is written.
            default:
                return false;
        }
        // A handled call always writes a no-exception header, as the caller expects one in the
        // reply.
        reply.writeNoException();
        return true;
    }

}
