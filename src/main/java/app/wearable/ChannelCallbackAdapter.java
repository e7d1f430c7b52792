/*
 * Adapts a ChannelClient.ChannelCallback to the ChannelApi.ChannelListener interface. Each of the
 * four channel events is forwarded to the wrapped callback after the Channel is converted by
 * ChannelClientImpl.toClientChannel, and the close reason and error code pass through unchanged.
 * Equality and hashing follow the wrapped callback.
 */
package app.wearable;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.ChannelApi;

public final class ChannelCallbackAdapter implements ChannelApi.ChannelListener {

    public final ChannelClient.ChannelCallback delegate;

    public ChannelCallbackAdapter(ChannelClient.ChannelCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onChannelOpened(Channel channel) {
        delegate.onChannelOpened(ChannelClientImpl.toClientChannel(channel));
    }

    @Override
    public final void onChannelClosed(Channel channel, int reason, int errorCode) {
        delegate.onChannelClosed(ChannelClientImpl.toClientChannel(channel), reason, errorCode);
    }

    @Override
    public final void onInputClosed(Channel channel, int reason, int errorCode) {
        delegate.onInputClosed(ChannelClientImpl.toClientChannel(channel), reason, errorCode);
    }

    @Override
    public final void onOutputClosed(Channel channel, int reason, int errorCode) {
        delegate.onOutputClosed(ChannelClientImpl.toClientChannel(channel), reason, errorCode);
    }

    /**
     * Requires exactly this class, not a subclass, and then compares the delegates, so two
     * adapters built around equal callbacks are equal and, with hashCode, match each other in
     * hash-based collections.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> clazz = obj.getClass();
        if (ChannelCallbackAdapter.class != clazz) {
            return false;
        }
        final ChannelCallbackAdapter other = (ChannelCallbackAdapter) obj;
        return delegate.equals(other.delegate);
    }

    /**
     * A null delegate makes this method and equals throw NullPointerException.
     */
    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }
}
