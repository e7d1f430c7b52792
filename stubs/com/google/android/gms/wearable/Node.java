// Stand-in for Play services' wearable Node (play-services-wearable is not served by any registry here):
// a connected wearable, known by its id.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
