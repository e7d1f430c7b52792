package app.wearable;

import android.os.RemoteException;

/**
 * Unregisters listeners for the held channel, completing the result listener through a callback
 * stub.
 */
public final class GetChannelOperation extends com.google.android.gms.common.api.internal.k_2 {

    public final com.google.android.gms.wearable.e_2.c_2 channel;

    public GetChannelOperation(com.google.android.gms.wearable.e_2.c_2 channel,
            com.google.android.gms.common.api.internal.f_2.a_2<com.google.android.gms.wearable.e_2.c_2> channelListenerKey) {
        // The key identifies which registration is being removed.
        super(channelListenerKey);
        this.channel = channel;
    }

    @Override
    public final void b(q5.a_2.b_2 apiClient, g7.m_2 resultListener) throws RemoteException {
        ((WearableClient) apiClient).unregisterListener(new ResultCallbackStub(resultListener), channel);
    }
}
