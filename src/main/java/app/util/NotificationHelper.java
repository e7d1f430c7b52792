package app.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the app's notifications from the status bar.
 */
public class NotificationHelper {

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancelAll();
    }
}
