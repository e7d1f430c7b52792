/*
 * Client proxy for the wearable service: each method fills a fresh parcel with the callbacks
 * interface first and then its own arguments in a fixed order, and sends it under a
 * method-specific transaction code. The service reads fields in sequence, so each method's write
 * order is part of the protocol, and several methods share a layout and differ only by code.
 */
package app.wearable;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.internal.zzd;
import com.google.android.gms.wearable.internal.zzfw;

import app.binder.BaseProxy;
import app.binder.ParcelCompat;

public final class WearableServiceProxy extends BaseProxy implements WearableService {
    public WearableServiceProxy(final IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableService");
    }

    /**
     * Code 32: the callbacks followed by a single string.
     */
    @Override
    public final void getCapability(final ServiceCallbacks serviceCallbacks, final String s) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        sendTransaction(32, parcel);
    }

    /**
     * Code 41; getDataItemsForUri writes the same callbacks, Uri and int layout under code 40, so
     * the code alone separates the two.
     */
    @Override
    public final void getFdForAsset(final ServiceCallbacks serviceCallbacks, final Uri uri, final int n) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        // Written via ParcelCompat rather than directly, so a null Uri is encoded in the form the
        // service expects.
        ParcelCompat.writeParcelable(parcel, uri);
        parcel.writeInt(n);
        sendTransaction(41, parcel);
    }

    /**
     * Code 14 carries only the callbacks, as do getConnectedNodes under code 15 and startSync
     * under code 8.
     */
    @Override
    public final void getLocalNode(final ServiceCallbacks serviceCallbacks) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        sendTransaction(14, parcel);
    }

    @Override
    public final void addLocalListener(final ServiceCallbacks serviceCallbacks, final zzfw registration) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        // The zzfw registration is written as a parcelable after the callbacks, under code 17.
        ParcelCompat.writeParcelable(parcel, registration);
        sendTransaction(17, parcel);
    }

    /**
     * Code 39: a string, a file descriptor, then two longs in that order; swapping n and n2 would
     * silently exchange what the service receives for each.
     */
    @Override
    public final void writeChannelData(final ServiceCallbacks serviceCallbacks, final String s, final ParcelFileDescriptor parcelFileDescriptor, final long n, final long n2) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        ParcelCompat.writeParcelable(parcel, parcelFileDescriptor);
        parcel.writeLong(n);
        parcel.writeLong(n2);
        sendTransaction(39, parcel);
    }

    /**
     * Code 43 with a single int after the callbacks.
     */
    @Override
    public final void setTimeout(final ServiceCallbacks serviceCallbacks, final int n) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeInt(n);
        sendTransaction(43, parcel);
    }

    /**
     * Code 7: callbacks then the Uri, with no trailing int, unlike the layouts under codes 40 and
     * 41.
     */
    @Override
    public final void getUriData(final ServiceCallbacks serviceCallbacks, final Uri uri) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeParcelable(parcel, uri);
        sendTransaction(7, parcel);
    }

    /**
     * Code 38 matches writeChannelData's layout up to the descriptor but stops there, without the
     * two longs.
     */
    @Override
    public final void sendFileDescriptor(final ServiceCallbacks serviceCallbacks, final String s, final ParcelFileDescriptor parcelFileDescriptor) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        ParcelCompat.writeParcelable(parcel, parcelFileDescriptor);
        sendTransaction(38, parcel);
    }

    /**
     * Code 33; setCapabilityFlags writes the same string-then-int layout under code 42.
     */
    @Override
    public final void setNodeFlags(final ServiceCallbacks serviceCallbacks, final String s, final int n) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        parcel.writeInt(n);
        sendTransaction(33, parcel);
    }

    /**
     * Code 31 with two strings, which the service reads in this order.
     */
    @Override
    public final void getPeerName(final ServiceCallbacks serviceCallbacks, final String s, final String s2) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        parcel.writeString(s2);
        sendTransaction(31, parcel);
    }

    /**
     * Code 35: both the callbacks and the channel handle are written as binder interfaces, then a
     * string; removeChannelListener uses the same layout under code 34.
     */
    @Override
    public final void addChannelListener(final ServiceCallbacks serviceCallbacks, final ChannelHandle channelHandle, final String s) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeInterface(parcel, channelHandle);
        parcel.writeString(s);
        sendTransaction(35, parcel);
    }

    /**
     * Code 6 with the PutDataRequest written as a parcelable.
     */
    @Override
    public final void putDataItem(final ServiceCallbacks serviceCallbacks, final PutDataRequest putDataRequest) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeParcelable(parcel, putDataRequest);
        sendTransaction(6, parcel);
    }

    @Override
    public final void getConnectedNodes(final ServiceCallbacks serviceCallbacks) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        sendTransaction(15, parcel);
    }

    /**
     * Code 40, the same layout that getFdForAsset sends under code 41.
     */
    @Override
    public final void getDataItemsForUri(final ServiceCallbacks serviceCallbacks, final Uri uri, final int n) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeParcelable(parcel, uri);
        parcel.writeInt(n);
        sendTransaction(40, parcel);
    }

    @Override
    public final void removeChannelListener(final ServiceCallbacks serviceCallbacks, final ChannelHandle channelHandle, final String s) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeInterface(parcel, channelHandle);
        parcel.writeString(s);
        sendTransaction(34, parcel);
    }

    /**
     * Code 47 with one string, the same layout as removeListener under 46 and getCapability under
     * 32.
     */
    @Override
    public final void deleteDataItems(final ServiceCallbacks serviceCallbacks, final String s) throws RemoteException {
        final Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        sendTransaction(47, parcel);
    }

    /**
     * Code 16 with the zzd written as a parcelable.
     */
    @Override
    public final void updateConnection(final ServiceCallbacks serviceCallbacks, final zzd connectionConfig) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeParcelable(parcel, connectionConfig);
        sendTransaction(16, parcel);
    }

    @Override
    public final void removeListener(final ServiceCallbacks serviceCallbacks, final String s) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        sendTransaction(46, parcel);
    }

    /**
     * Code 12: two strings then the byte array; Parcel.writeByteArray writes a length before the
     * bytes, and a null array as length -1.
     */
    @Override
    public final void sendMessage(final ServiceCallbacks serviceCallbacks, final String s, final String s2, final byte[] array) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        parcel.writeString(s2);
        parcel.writeByteArray(array);
        sendTransaction(12, parcel);
    }

    /**
     * Code 8 with nothing beyond the callbacks.
     */
    @Override
    public final void startSync(final ServiceCallbacks serviceCallbacks) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        sendTransaction(8, parcel);
    }

    @Override
    public final void setCapabilityFlags(final ServiceCallbacks serviceCallbacks, final String s, final int n) throws RemoteException {
        final Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        parcel.writeString(s);
        parcel.writeInt(n);
        sendTransaction(42, parcel);
    }

    /**
     * Code 13 with the Asset written as a parcelable.
     */
    @Override
    public final void putAsset(final ServiceCallbacks serviceCallbacks, final Asset asset) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCompat.writeInterface(parcel, serviceCallbacks);
        ParcelCompat.writeParcelable(parcel, asset);
        sendTransaction(13, parcel);
    }
}
