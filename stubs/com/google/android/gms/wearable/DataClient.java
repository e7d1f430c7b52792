// Stand-in for Play services' wearable DataClient (play-services-wearable is not served by any registry
// here): only its listener type, which app/wearable/GetChannelOperation unregisters.
package com.google.android.gms.wearable;

public abstract class DataClient {

    public interface OnDataChangedListener {
    }
}
