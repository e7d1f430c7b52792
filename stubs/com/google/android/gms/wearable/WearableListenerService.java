// Stand-in for Play services' WearableListenerService (play-services-wearable is not served by any
// registry here): the service that Play services hands wearable messages to. Here they come from the
// MessageClient stand-in, as a MESSAGE_RECEIVED start with the message's path and data.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    static final String EXTRA_PATH = "path";
    static final String EXTRA_DATA = "data";

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessageReceived(new MessageEvent() {
                public String getPath() {
                    return intent.getStringExtra(EXTRA_PATH);
                }

                public byte[] getData() {
                    return intent.getByteArrayExtra(EXTRA_DATA);
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
