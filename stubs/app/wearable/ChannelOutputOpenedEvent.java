// Stand-in for a Play services wearable client event (an internal class of the Play services client): the
// output stream of a channel was opened.
package app.wearable;

public final class ChannelOutputOpenedEvent {
    public final ChannelOutputStream stream;

    public ChannelOutputOpenedEvent(ChannelOutputStream stream) {
        this.stream = stream;
    }
}
