package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.c_2;

import javax.annotation.Nullable;

/**
 * Removes a tagged channel listener; the key must match the one used when it was added.
 */
public final class RemoveListenerOperation extends com.google.android.gms.common.api.internal.k_2 {

    public final c_2.a_2 listener;
    @Nullable
    public final String tag;

    public RemoveListenerOperation(c_2.a_2 listener, @Nullable String tag,
            com.google.android.gms.common.api.internal.f_2.a_2<ChannelClient.a_2> key) {
        super(key);
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void b(q5.a_2.b_2 apiClient, g7.m_2 resultListener) throws RemoteException {
        ((WearableClient) apiClient).unregisterChannelListener(new ResultCallbackStub(resultListener), listener, tag);
    }
}
