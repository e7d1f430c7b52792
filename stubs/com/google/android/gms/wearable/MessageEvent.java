// Stand-in for Play services' wearable MessageEvent (play-services-wearable is not served by any
// registry here): a message that a wearable sent, with its path and payload.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
