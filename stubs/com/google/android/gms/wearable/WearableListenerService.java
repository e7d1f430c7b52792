// Stand-in for Play services' WearableListenerService (play-services-wearable is not served by any
// registry here): the service that Play services hands wearable messages to. No wearable is
// connected here, so messages come only from whoever calls onMessageReceived.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
