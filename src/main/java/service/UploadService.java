package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melrebex.diagnostics.AppLog;

import notification.NotificationInfo;
import notification.NotificationStore;

/**
 * Runs the upload loop (UploadThread) while the application lives, and shows the foreground
 * notification while uploads are waiting.
 */
public class UploadService extends Service {
    public static final String CHANNEL_ID = "uploads";
    public static final int NOTIFICATION_ID = 1001;

    public String messageFormat = "%d";
    public String defaultTitle = "";
    public int icon = android.R.drawable.stat_sys_upload;

    public UploadThread uploadThread = null;
    public boolean foreground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Handler handler = new Handler(Looper.getMainLooper());
        uploadThread = new UploadThread(this, handler, new UploadTask(this));
        uploadThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (uploadThread != null)
            uploadThread.stopUpload();
        cancelAllNotifications();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void cancelAllNotifications() {
        if (foreground) {
            stopForeground(true);
            foreground = false;
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Shows (or updates) the notification with the number of uploads waiting.
     */
    public void startForegroundNotification() {
        int pending = 0;
        try {
            NotificationInfo info = new NotificationStore(this).loadRecord();
            if (info != null)
                pending = info.number;
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, defaultTitle, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        }
        else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(icon)
                .setContentTitle(defaultTitle)
                .setContentText(String.format(messageFormat, pending))
                .setOngoing(true)
                .build();

        if (!foreground) {
            startForeground(NOTIFICATION_ID, notification);
            foreground = true;
        }
        else {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
}
