// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and output stream of a channel.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Channel;

public final class EnteredField implements Channel.GetOutputStreamResult {
    private final Status status;
    public final ChannelOutputStream outputStream;

    public EnteredField(Status status, ChannelOutputStream outputStream) {
        this.status = status;
        this.outputStream = outputStream;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
