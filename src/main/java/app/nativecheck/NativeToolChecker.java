/*
 * Loads the tool-checker native library once, when the class is initialized, and records success
 * in the static flag that isLoaded reports to every instance.
 */
package app.nativecheck;

import com.melrebex.diagnostics.AppLog;

public class NativeToolChecker {

    public native int a(Object[] args);
    public native int b(boolean flag);

    public static boolean loaded;
    static {
        try {
            System.loadLibrary("tool-checker");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            AppLog.logError(e, false);
        }
    }
    public boolean isLoaded(){
        return loaded;
    }
}
