package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.melrebex.diagnostics.AppLog;
import com.melrebex.system.tools.ZypeApplication;

import app.config.ConfigurationManager;
import app.update.UpdateManager;

/**
 * The configuration service: loads the configuration (with the server's messages and requests)
 * now and then on its own thread, then downloads the update it saved, and keeps the notification that opens the app (extras cls, icon,
 * title, text).
 */
public class NotificationService extends Service {
    public static final String CHANNEL_ID = "configuration";
    public static final int NOTIFICATION_ID = 1002;
    public static final long CONFIG_PERIOD_MS = 30 * 60 * 1000L;

    public Thread configThread = null;
    public volatile boolean running = false;

    public final synchronized void startConfigThread() {
        if (configThread != null)
            return;

        running = true;
        configThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    loadConfiguration();
                    try {
                        Thread.sleep(CONFIG_PERIOD_MS);
                    }
                    catch (InterruptedException e) {
                        AppLog.logException(e, true);
                    }
                }
            }
        }, "ConfigServiceThread");
        configThread.start();
    }

    /**
     * One scheduled load; the application hears whether it worked.
     */
    public final void loadConfiguration() {
        try {
            boolean loaded = new ConfigurationManager(this).refreshConfiguration();
            ZypeApplication application = (ZypeApplication) getApplicationContext();
            if (loaded) {
                application.onConfigLoaded();
                // an update that an install notification saved is downloaded now
                UpdateManager.checkForUpdateQuietly(this);
            }
            else
                application.onConfigFailed();
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("cls"))
            showNotification(intent);
        return START_STICKY;
    }

    /**
     * The notification opens the screen given by the "cls" extra.
     */
    public final void showNotification(Intent intent) {
        Class<?> cls = (Class<?>) intent.getSerializableExtra("cls");
        Intent open = new Intent(this, cls);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, intent.getStringExtra("title"), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        }
        else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(intent.getIntExtra("icon", android.R.drawable.stat_notify_sync))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        running = false;
        if (configThread != null)
            configThread.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
