/*
 * Keeps the CPU awake and Wi-Fi in high-performance mode while network work runs, then gives both
 * back. acquireLocks drops any held locks, takes a partial wake lock and a Wi-Fi lock, asks Wi-Fi
 * to reconnect and polls connectivity. releaseLocks returns both locks. The two lock fields are
 * the shared state, and null means not held.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.melrebex.diagnostics.AppLog;

public class WakeLockManager {

    public Context context;
    public PowerManager.WakeLock wakeLock = null;
    public WifiManager.WifiLock wifiLock = null;
    public WakeLockManager(Context context) {
        this.context = context;
    }

    /**
     * Blocks the caller for up to about 20 seconds: ten checks, each failed one followed by a 2000
     * ms sleep. The polling result is discarded, so the locks stay held whether or not a network
     * appeared. Any exception, including an interrupt during the sleep, releases both locks and
     * clears the fields.
     */
    @SuppressLint({"Wakelock", "NewApi"})
    public void acquireLocks() {
        try {
            releaseLocks(); //Just to make sure that we don't double-lock

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Example.Log");
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Example.Log");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            if (wifiLock != null) {
                wifiLock.acquire();
                wm.reconnect();
            }

            int maxRetries = 10;
            int waitTime = 2000;
            boolean isNetworkConnected = false;
            for (int i = 0; i < maxRetries; i++) {
                isNetworkConnected = isNetworkAvailable(context);
                if (isNetworkConnected) {
                    break;
                }
                Thread.sleep(waitTime);
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager, no active network or an
     * exception; it returns true only when the active network reports connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    result = activeNetwork != null && activeNetwork.isConnected();
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        return result;
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable(context);
    }

    /**
     * Releases the Wi-Fi lock before the wake lock and nulls each field, so a second call, or a
     * call with nothing held, does nothing.
     */
    public void releaseLocks() {
        try {
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }
}
