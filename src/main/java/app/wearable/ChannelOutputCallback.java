/*
 * Turns the service's reply to an output-stream request into a Channel.GetOutputStreamResult. When
 * field b is present, it is wrapped in an auto-closing output stream and a ChannelOutputStream.
 * The channel client gets a ChannelOutputOpenedEvent before the result, with a Status made from
 * field a, is delivered.
 */
package app.wearable;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.internal.zzdo;

public final class ChannelOutputCallback extends BaseResultCallback<Channel.GetOutputStreamResult> {

    public final ChannelClientImpl channelClient;

    public ChannelOutputCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Channel.GetOutputStreamResult> holder,
            ChannelClientImpl channelClient) {
        super(holder);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(channelClient);
        this.channelClient = channelClient;
    }

    @Override
    public final void onChannelOutputClosed(zzdo nodeState) {
        ChannelOutputStream[] channelOutputStreams = new ChannelOutputStream[1];
        if (nodeState.b != null) {
            channelOutputStreams[0] = new ChannelOutputStream(
                    new ParcelFileDescriptor.AutoCloseOutputStream(nodeState.b)
            );
            // Only a non-null stream is announced to the client, while the result below is
            // delivered in both branches.
            channelClient.deliverResult(new ChannelOutputOpenedEvent(channelOutputStreams[0]));
        }else {
            channelOutputStreams[0] = null;
        }
        deliverResult(new EnteredField(new Status(nodeState.a, null), channelOutputStreams[0]));
    }

}
