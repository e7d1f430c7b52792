package app.wearable;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.c_2;

/**
 * Adapts channel callbacks to a client channel listener by converting each channel before
 * forwarding; reason and error codes pass through unchanged.
 */
public final class ChannelCallbackAdapter implements c_2.a_2 {

    public final ChannelClient.a_2 delegate;

    public ChannelCallbackAdapter(ChannelClient.a_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void d(Channel channel) {
        delegate.b(SqlQueries.toClientChannel(channel));
    }

    @Override
    public final void e(Channel channel, int reason, int errorCode) {
        delegate.a(SqlQueries.toClientChannel(channel), reason, errorCode);
    }

    @Override
    public final void f(Channel channel, int reason, int errorCode) {
        delegate.c(SqlQueries.toClientChannel(channel), reason, errorCode);
    }

    @Override
    public final void g(Channel channel, int reason, int errorCode) {
        delegate.d(SqlQueries.toClientChannel(channel), reason, errorCode);
    }

    /**
     * Equality and hash follow the delegate, so two adapters wrapping the same listener match,
     * which lets a removal find the registered adapter.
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
        // Exact class comparison, so a subclass instance never equals an adapter.
        if (ChannelCallbackAdapter.class != clazz) {
            return false;
        }
        final ChannelCallbackAdapter other = (ChannelCallbackAdapter) obj;
        return delegate.equals(other.delegate);
    }

    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }
}
