// Stand-in for Play services' wearable ChannelApi (play-services-wearable is not served by any registry
// here): only its listener, which app/wearable/ChannelCallbackAdapter implements.
package com.google.android.gms.wearable;

public interface ChannelApi {

    interface ChannelListener {
        void onChannelOpened(Channel channel);

        void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode);

        void onInputClosed(Channel channel, int closeReason, int appSpecificErrorCode);

        void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode);
    }
}
