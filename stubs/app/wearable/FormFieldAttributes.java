// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and input stream of a channel.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Channel;

public final class FormFieldAttributes implements Channel.GetInputStreamResult {
    private final Status status;
    public final ChannelInputStream inputStream;

    public FormFieldAttributes(Status status, ChannelInputStream inputStream) {
        this.status = status;
        this.inputStream = inputStream;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
