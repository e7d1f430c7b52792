package app.nativecheck;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import security.RootDetails;

/**
 * Looks for the signs of a rooted device: a test-keys build, an su binary, a root manager app and,
 * when its library is loaded, the native tool checker. A busybox binary is reported with the
 * details but is no sign of root by itself.
 */
public class RootDetector {

    public static final String[] BINARY_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    public static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global", "com.alephzain.framaroot"
    };

    public Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        return !findSigns().isEmpty();
    }

    /**
     * The signs found, with whether busybox is present as the report flag.
     */
    public RootDetails getDetails() {
        return new RootDetails(context, findSigns(), !findBinary("busybox").isEmpty());
    }

    public List<String> findSigns() {
        List<String> signs = new ArrayList<String>();

        try {
            String tags = Build.TAGS;
            if (tags != null && tags.contains("test-keys")) {
                signs.add("build tags: " + tags);
            }

            for (String path : findBinary("su")) {
                signs.add("su binary: " + path);
            }

            if (context != null) {
                PackageManager pm = context.getPackageManager();
                for (String packageName : ROOT_PACKAGES) {
                    try {
                        pm.getPackageInfo(packageName, 0);
                        signs.add("root app: " + packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                }
            }

            NativeToolChecker checker = new NativeToolChecker();
            if (checker.isLoaded()) {
                String[] paths = new String[BINARY_PATHS.length];
                for (int i = 0; i < BINARY_PATHS.length; i++) {
                    paths[i] = BINARY_PATHS[i] + "su";
                }
                checker.b(false);
                if (checker.a(paths) > 0) {
                    signs.add("native check: su found");
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }

        return signs;
    }

    public final List<String> findBinary(String name) {
        List<String> found = new ArrayList<String>();
        for (String path : BINARY_PATHS) {
            if (new File(path, name).exists()) {
                found.add(path + name);
            }
        }
        return found;
    }
}
