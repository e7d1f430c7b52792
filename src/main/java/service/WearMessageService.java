package service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.WearableListenerService;

import com.google.android.gms.wearable.MessageEvent;

/**
 * Relays messages on the "config/start" path to local receivers as ACTION_WEAR_MESSAGE broadcasts.
 */
public class WearMessageService extends WearableListenerService {
    public static final String ACTION_WEAR_MESSAGE = "wear-service-message";

    @Override
    public void onStart(Intent intent, int top) {
        super.onStart(intent, top);
    }

    /**
     * Receive the message from wear
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String node = messageEvent.getPath();

        String START_ACTIVITY = "config/start";
        if( node.equals( START_ACTIVITY ) ){
            // The payload bytes use the platform default charset. Messages on other paths are
            // ignored.
            String message = new String(messageEvent.getData());

            Intent messageIntent = new Intent();
            messageIntent.setAction(ACTION_WEAR_MESSAGE);
            messageIntent.putExtra("wear_msg", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
        }
    }
}
