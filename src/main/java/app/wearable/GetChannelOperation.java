/*
 * Removes a DataClient.OnDataChangedListener from the wearable service as an
 * UnregisterListenerMethod step. The key goes to the superclass, and unregisterListener passes the
 * stored listener to WearableClient.unregisterListener with a stub that completes the given
 * TaskCompletionSource.
 */
package app.wearable;

import android.os.RemoteException;

public final class GetChannelOperation extends com.google.android.gms.common.api.internal.UnregisterListenerMethod {

    public final com.google.android.gms.wearable.DataClient.OnDataChangedListener channel;

    public GetChannelOperation(com.google.android.gms.wearable.DataClient.OnDataChangedListener channel,
            com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey<com.google.android.gms.wearable.DataClient.OnDataChangedListener> channelListenerKey) {
        super(channelListenerKey);
        this.channel = channel;
    }

    /**
     * The client must be a WearableClient, or the cast throws.
     */
    @Override
    public final void unregisterListener(com.google.android.gms.common.api.Api.AnyClient apiClient, com.google.android.gms.tasks.TaskCompletionSource resultListener) throws RemoteException {
        ((WearableClient) apiClient).unregisterListener(new ListenerCallbackStub(resultListener), channel);
    }
}
