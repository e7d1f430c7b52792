/*
 * Turns the service's reply to an input-stream request into a Channel.GetInputStreamResult. When
 * field b is present, it is wrapped in an auto-closing input stream and a ChannelInputStream, and
 * the channel client is told about the stream before the result reaches the holder. Otherwise the
 * result carries a null stream.
 */
package app.wearable;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.internal.zzdm;

public final class ChannelInputCallback extends BaseResultCallback<Channel.GetInputStreamResult> {

    public final ChannelClientImpl channelClient;

    public ChannelInputCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Channel.GetInputStreamResult> mHolder,
            ChannelClientImpl channelClient) {
        super(mHolder);
        // Rejects a null client at construction with NullPointerException, since
        // onChannelInputOpened calls it later.
        this.channelClient = com.google.android.gms.common.internal.Preconditions.checkNotNull(channelClient);
    }

    @Override
    public final void onChannelInputOpened(zzdm nodeState) {
        ChannelInputStream[] stream = new ChannelInputStream[1];
        if (nodeState.b != null) {
            stream[0] = new ChannelInputStream(
                    new ParcelFileDescriptor.AutoCloseInputStream(nodeState.b)
            );
            channelClient.deliverResult(new ChannelInputOpenedEvent(stream[0]));
        } else {
            stream[0] = null;
        }
        deliverResult(new FormFieldAttributes(new Status(nodeState.a, null), stream[0]));
    }
}
