/*
 * Removes a channel listener from the wearable service as an UnregisterListenerMethod step. The
 * ChannelCallback key goes to the superclass. unregisterListener passes the stored listener and
 * optional tag to WearableClient.unregisterChannelListener, with a stub that completes the given
 * TaskCompletionSource.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.ChannelApi;

import javax.annotation.Nullable;

public final class RemoveListenerOperation extends com.google.android.gms.common.api.internal.UnregisterListenerMethod {

    public final ChannelApi.ChannelListener listener;
    /**
     * May be null and is passed through unchanged.
     */
    @Nullable
    public final String tag;

    public RemoveListenerOperation(ChannelApi.ChannelListener listener, @Nullable String tag,
            com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey<ChannelClient.ChannelCallback> key) {
        super(key);
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void unregisterListener(com.google.android.gms.common.api.Api.AnyClient apiClient, com.google.android.gms.tasks.TaskCompletionSource resultListener) throws RemoteException {
        ((WearableClient) apiClient).unregisterChannelListener(new ListenerCallbackStub(resultListener), listener, tag);
    }
}
