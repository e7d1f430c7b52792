package service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.melrebex.diagnostics.AppLog;

import java.util.List;

/**
 * Starts, stops and looks up the application's own services.
 */
public class ServiceUtils {

    public static Intent startService(Context context, Class<?> cls) {
        return startServiceWithExtras(context, cls, null);
    }

    public static Intent startServiceWithExtras(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);

        try {
            context.startService(intent);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }

        return intent;
    }

    public static void forceStopService(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        context.stopService(intent);
    }

    /**
     * Looks the service up by its class name among the running services of this process.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunningByName(Context context, String packageName, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Ends the application's process.
     */
    public static void killProcess(Context context, String packageName) {
        AppLog.error("ServiceUtils :: killProcess :: " + packageName);
        Process.killProcess(Process.myPid());
    }
}
