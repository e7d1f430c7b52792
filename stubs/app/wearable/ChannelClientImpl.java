// Stand-in for the Play services wearable client's channel (an internal class of the Play services client):
// keeps the last stream event the service reported for the channel, and views an old-API Channel as a
// ChannelClient.Channel.
package app.wearable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelClient;

public class ChannelClientImpl {
    private Object lastEvent;

    public static ChannelClient.Channel toClientChannel(Channel channel) {
        return (ChannelClient.Channel) Preconditions.checkNotNull(channel, "channel must not be null");
    }

    public void deliverResult(Object event) {
        lastEvent = event;
    }

    public Object getLastEvent() {
        return lastEvent;
    }
}
