// Stand-in for Play services' wearable ChannelClient (play-services-wearable is not served by any registry
// here): its channel type and channel callback, which app/wearable hands channel events to.
package com.google.android.gms.wearable;

public abstract class ChannelClient {

    public interface Channel {
    }

    public abstract static class ChannelCallback {
        public void onChannelOpened(Channel channel) {
        }

        public void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        }

        public void onInputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        }

        public void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        }
    }
}
