package app.wearable;

import android.net.Uri;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.internal.zzd;
import com.google.android.gms.wearable.internal.zzfw;

/**
 * Binder interface to the wearable service; each method passes its reply to the given callbacks
 * object instead of returning a value.
 */
public interface WearableService extends IInterface {

    void getFdForAsset(WearableCallbacks callbacks, Uri uri, int flags) throws RemoteException;

    void addLocalListener(WearableCallbacks callbacks, zzfw listener) throws RemoteException;

    /**
     * Offset and length are longs, so ranges past 2 GB can be described.
     */
    void writeChannelData(WearableCallbacks callbacks, String path, ParcelFileDescriptor descriptor, long offset, long length) throws RemoteException;

    void setTimeout(WearableCallbacks callbacks, int timeout) throws RemoteException;

    void getUriData(WearableCallbacks callbacks, Uri uri) throws RemoteException;

    void sendFileDescriptor(WearableCallbacks callbacks, String path, ParcelFileDescriptor descriptor) throws RemoteException;

    void getLocalNode(WearableCallbacks callbacks) throws RemoteException;

    void getPeerName(WearableCallbacks callbacks, String first, String second) throws RemoteException;

    void addChannelListener(WearableCallbacks callbacks, ChannelHandle handle, String token) throws RemoteException;

    void updateCapability(WearableCallbacks callbacks, String name, int value) throws RemoteException;

    void setCapabilityFlags(WearableCallbacks callbacks, String name, int flags) throws RemoteException;

    void putDataItem(WearableCallbacks callbacks, PutDataRequest request) throws RemoteException;

    void getCapability(WearableCallbacks callbacks, String capability) throws RemoteException;

    void getConnectedNodes(WearableCallbacks callbacks) throws RemoteException;

    void getDataItemsForUri(WearableCallbacks callbacks, Uri uri, int flags) throws RemoteException;

    void removeChannelListener(WearableCallbacks callbacks, ChannelHandle handle, String token) throws RemoteException;

    void deleteDataItems(WearableCallbacks callbacks, String value) throws RemoteException;

    void updateConnection(WearableCallbacks callbacks, zzd connection) throws RemoteException;

    void removeListener(WearableCallbacks callbacks, String value) throws RemoteException;

    /**
     * The payload is passed as a raw byte array.
     */
    void sendMessage(WearableCallbacks callbacks, String target, String path, byte[] payload) throws RemoteException;

    void putAsset(WearableCallbacks callbacks, Asset asset) throws RemoteException;

    void startSync(WearableCallbacks callbacks) throws RemoteException;
}
