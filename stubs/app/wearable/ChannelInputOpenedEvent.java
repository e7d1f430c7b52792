// Stand-in for a Play services wearable client event (an internal class of the Play services client): the
// input stream of a channel was opened.
package app.wearable;

public final class ChannelInputOpenedEvent {
    public final ChannelInputStream stream;

    public ChannelInputOpenedEvent(ChannelInputStream stream) {
        this.stream = stream;
    }
}
