package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The "sales" component: a started service that keeps running until it is stopped; it does no
 * work of its own.
 */
public class SessionData extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
