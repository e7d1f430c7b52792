// Stand-in for the Play services wearable client's channel output stream (an internal class of the Play
// services client): writes the channel's data to the stream the service opened.
package app.wearable;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public final class ChannelOutputStream extends FilterOutputStream {

    public ChannelOutputStream(OutputStream out) {
        super(out);
    }
}
