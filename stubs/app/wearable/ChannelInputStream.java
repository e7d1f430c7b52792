// Stand-in for the Play services wearable client's channel input stream (an internal class of the Play
// services client): reads the channel's data from the stream the service opened.
package app.wearable;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class ChannelInputStream extends FilterInputStream {

    public ChannelInputStream(InputStream in) {
        super(in);
    }
}
