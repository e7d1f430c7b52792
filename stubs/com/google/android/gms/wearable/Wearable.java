// Stand-in for Play services' Wearable entry point (play-services-wearable is not served by any registry
// here): hands out the node and message clients.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
