package security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.nativecheck.RootDetector;

/**
 * The security risk a rooted device poses, and the blocking screen that tells the user of it.
 */
public class SecurityHelper {

    public static boolean isSecurityRisk(Context context) {
        return new RootDetector(context).isRooted();
    }

    public static void openSecurityRisk(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.melrebex.ui.activity.CitNowRootedDeviceActivity");
        activity.startActivity(intent);
    }
}
