package app.wearable;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.c_2;

import javax.annotation.Nullable;

/**
 * Registers a channel listener with optional tag and intent filters when executed.
 */
public final class AddListenerOperation extends com.google.android.gms.common.api.internal.h_2 {

    public final c_2.a_2 listener;
    public final IntentFilter[] filters;
    @Nullable
    public final String tag;
    public final com.google.android.gms.common.api.internal.f_2<c_2.a_2> holder;

    public AddListenerOperation(
            c_2.a_2 listener,
            @Nullable String tag,
            IntentFilter[] filters,
            com.google.android.gms.common.api.internal.f_2<ChannelClient.a_2> channelListenerKey,
            com.google.android.gms.common.api.internal.f_2<c_2.a_2> listenerList
    ) {
        // The channel listener key identifies this registration so a later removal can match it.
        super(channelListenerKey);
        this.listener = listener;
        this.filters = filters;
        this.tag = tag;
        // Holds the listener wrapper the client keeps for delivering events.
        this.holder = listenerList;
    }

    @Override
    public final void d(q5.a_2.b_2 apiClient, g7.m_2 resultListener) throws RemoteException {
        ((WearableClient) apiClient).registerChannelListener(new ListenerCallbackStub(resultListener),
                listener, holder, tag, filters);
    }


}
