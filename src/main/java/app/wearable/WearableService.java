/*
 * Declares the binder calls that the wearable API calls make on the service. Every method takes a
 * ServiceCallbacks first and returns void, so each answer comes back later through that callback
 * rather than as a return value, and a binder failure surfaces as RemoteException.
 */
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
 * Extending IInterface means an implementation exposes its binder through asBinder.
 */
public interface WearableService extends IInterface {

    /**
     * StreamUriCall calls this with a StreamCallback.
     */
    void getFdForAsset(ServiceCallbacks callbacks, Uri uri, int flags) throws RemoteException;

    void addLocalListener(ServiceCallbacks callbacks, zzfw listener) throws RemoteException;

    void writeChannelData(ServiceCallbacks callbacks, String path, ParcelFileDescriptor descriptor, long offset, long length) throws RemoteException;

    void setTimeout(ServiceCallbacks callbacks, int timeout) throws RemoteException;

    void getUriData(ServiceCallbacks callbacks, Uri uri) throws RemoteException;

    void sendFileDescriptor(ServiceCallbacks callbacks, String path, ParcelFileDescriptor descriptor) throws RemoteException;

    void getLocalNode(ServiceCallbacks callbacks) throws RemoteException;

    void getPeerName(ServiceCallbacks callbacks, String first, String second) throws RemoteException;

    void addChannelListener(ServiceCallbacks callbacks, ChannelHandle handle, String token) throws RemoteException;

    void setNodeFlags(ServiceCallbacks callbacks, String name, int value) throws RemoteException;

    /**
     * CapabilityNameCall calls this with the name and flag value it was constructed with.
     */
    void setCapabilityFlags(ServiceCallbacks callbacks, String name, int flags) throws RemoteException;

    void putDataItem(ServiceCallbacks callbacks, PutDataRequest request) throws RemoteException;

    /**
     * CapabilityRequest calls this with the string taken from its zzay.
     */
    void getCapability(ServiceCallbacks callbacks, String capability) throws RemoteException;

    void getConnectedNodes(ServiceCallbacks callbacks) throws RemoteException;

    /**
     * OpenAssetUriCall calls this, and the reply arrives as a DataHolder through
     * DataHolderCallback.
     */
    void getDataItemsForUri(ServiceCallbacks callbacks, Uri uri, int flags) throws RemoteException;

    void removeChannelListener(ServiceCallbacks callbacks, ChannelHandle handle, String token) throws RemoteException;

    void deleteDataItems(ServiceCallbacks callbacks, String value) throws RemoteException;

    void updateConnection(ServiceCallbacks callbacks, zzd connection) throws RemoteException;

    void removeListener(ServiceCallbacks callbacks, String value) throws RemoteException;

    void sendMessage(ServiceCallbacks callbacks, String target, String path, byte[] payload) throws RemoteException;

    void putAsset(ServiceCallbacks callbacks, Asset asset) throws RemoteException;

    void startSync(ServiceCallbacks callbacks) throws RemoteException;
}
