/*
 * Registers a channel listener with the wearable service as a RegisterListenerMethod step. The
 * constructor stores the listener, its optional tag and its intent filters. registerListener
 * forwards them to WearableClient.registerChannelListener, together with a ListenerCallbackStub
 * that completes the given TaskCompletionSource.
 */
package app.wearable;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.ChannelApi;

import javax.annotation.Nullable;

public final class AddListenerOperation extends com.google.android.gms.common.api.internal.RegisterListenerMethod {

    public final ChannelApi.ChannelListener listener;
    public final IntentFilter[] filters;
    @Nullable
    public final String tag;
    public final com.google.android.gms.common.api.internal.ListenerHolder<ChannelApi.ChannelListener> holder;

    public AddListenerOperation(
            ChannelApi.ChannelListener listener,
            @Nullable String tag,
            IntentFilter[] filters,
            com.google.android.gms.common.api.internal.ListenerHolder<ChannelClient.ChannelCallback> channelListenerKey,
            com.google.android.gms.common.api.internal.ListenerHolder<ChannelApi.ChannelListener> listenerList
    ) {
        // The superclass gets the ChannelCallback holder, while the separate ChannelListener
        // holder is kept in holder and handed to the service call.
        super(channelListenerKey);
        this.listener = listener;
        this.filters = filters;
        this.tag = tag;
        this.holder = listenerList;
    }

    /**
     * The client passed in must be a WearableClient, or the cast throws ClassCastException.
     */
    @Override
    public final void registerListener(com.google.android.gms.common.api.Api.AnyClient apiClient, com.google.android.gms.tasks.TaskCompletionSource resultListener) throws RemoteException {
        ((WearableClient) apiClient).registerChannelListener(new ListenerCallbackStub(resultListener),
                listener, holder, tag, filters);
    }


}
