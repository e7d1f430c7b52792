/*
 * Gates a screen on Android runtime permissions, then hands control to a subclass through
 * onPermissionsGranted. startPermissionCheck posts a camera check 100 ms later. checkPermissions
 * picks the camera or location set by request code, and either calls the hook at once or asks the
 * system for the whole set. The system answers in onRequestPermissionsResult. A full camera grant
 * re-runs the check; any denial logs an error and shows a dialog that restarts the app. Below
 * Android M the hook is called with no checks at all.
 */
package com.melrebex.ui.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

public abstract class PermissionActivity extends Activity {
    // CLASS VARIABLES
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;

    /**
     * Request codes tag each permissions request so onRequestPermissionsResult can tell a location
     * answer from a camera answer. checkPermissions treats every code other than
     * locationRequestCode as the camera set, this default included.
     */
    public final int defaultRequestCode = 100;
    public final int cameraRequestCode = 358763458;
    public final int locationRequestCode = 68546846;


    // INSTANCE VARIABLES
    public final String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH
    };

    public final String[] locationPermissions = new String[]  {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    // METHODS
    @SuppressLint("NewApi")
    public final boolean hasPermission(final String permission) {
        // Any exception from the check is logged and counted as not granted, so callers get false
        // rather than a crash.
        try {
            String.format("SplashActivity :: checkCitnowPermission :: permission:[%s]", permission);

            // True only when the system reports PERMISSION_GRANTED for this exact permission; the
            // double negation is just that equality.
            return !(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED);

        } catch (Exception ex) {
            AppLog.logException(ex, false);
            return false;
        }
    }

    /**
     * Shown when a requested camera permission comes back denied. The dialog is not cancelable, so
     * back or an outside tap cannot dismiss it. Its only button asks the application to
     * hard-restart, and any failure there is only logged.
     */
    public final void showPermissionDeniedDialog() {
        AppLog.error("We do not have all required permission to run app. Exit.");

        final AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
        final String titleStr = this.getResources().getString(R.string.Title_PermissionsMissing);
        final String msgStr = this.getResources().getString(R.string.Msg_PermissionsMissing);

        builder
            .setTitle(titleStr)
            .setMessage(msgStr)
            .setCancelable(false)
            .setPositiveButton(R.string.Str_Bye, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        ((ZypeApplication) getApplication()).hardRestart();
                    }
                    catch (Exception ex) {
                        AppLog.logException(ex, false);
                    }
                }
            });

        final AlertDialog dlg = builder.create();
        dlg.show();
    }

    @SuppressLint("NewApi")
    public final void requestMissingPermissions(final String[] permissions, final int requestCode) {
        try {
            String.format("* SplashActivity :: checkPermissions :: permissions:[%d]:",
                    permissions.length);

            for (String p : permissions)
                String.format("** [%s]", p);

            // The system shows its prompt and answers later through onRequestPermissionsResult
            // with this same request code; if the call throws, the exception is only logged.
            requestPermissions(permissions, requestCode);
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    public void checkCameraPermissions(boolean delayIt) {

        checkPermissions(delayIt, cameraRequestCode);
    }

    public void checkPermissions(boolean delayIt, int requestCode) {
        // Only locationRequestCode selects the location set; cameraRequestCode, defaultRequestCode
        // or any other value selects the camera set.
        final String[] permissions = (requestCode == locationRequestCode ? locationPermissions : cameraPermissions);

        boolean allGranted = true;
        for (String permission : permissions ) {
            // Once one permission is missing, the ternary skips the remaining checks. With CAMERA
            // granted and RECORD_AUDIO missing, BLUETOOTH is never queried and the whole camera
            // set is requested again.
            allGranted = allGranted ? hasPermission(permission) : false;
        }

        // If everything is granted, carry on
        if (allGranted) onPermissionsGranted();

        // If some permissions are missing, ask for them
        else requestMissingPermissions(permissions, requestCode);
    }

    public void startPermissionCheck(){
        checkCameraPermissionsDelayed(true);
    }

    public void checkCameraPermissionsDelayed(boolean enforceTimeGap) {
        postPermissionCheck(enforceTimeGap, cameraRequestCode);
    }

    /**
     * Below Android M there are no runtime permissions, so the hook runs at once. Otherwise the
     * check is posted 100 ms later on a Handler bound to the calling thread's looper. Both
     * arguments are passed through unchanged to checkPermissions.
     */
    public void postPermissionCheck(final boolean enforceTimeGap, final int requestCode) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) onPermissionsGranted();

            else {

                // Check permissions after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissions(enforceTimeGap, requestCode);
                    }
                }, 100);
            }
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A location answer goes straight to the subclass hook without reading grantResults.
        if (requestCode == locationRequestCode) {
            onPermissionsGranted();
        }

        else {
            try {
                String currentPermission = null;
                boolean denyResult = false;
                String permissionFailed = "User denied required permission. Exit.";


                // Check if permission was granted by user.
                final int numOfGrantedPermissions = grantResults.length;
                // An empty grantResults array, which the system delivers when the request is
                // interrupted, is treated as a denial with its own message.
                if (numOfGrantedPermissions > 0) {
                    // The loop stops at the first denial. For results [GRANTED, DENIED, GRANTED]
                    // it stops at index 1 and logs "[android.permission.RECORD_AUDIO] - User
                    // denied required permission. Exit.".
                    for (int index = 0; index < numOfGrantedPermissions && denyResult == false; index++) {
                        final int granted = grantResults[index];
                        currentPermission = null;
                        // Guards against a permissions array shorter than grantResults; then the
                        // message keeps its generic form without a name.
                        if (index < permissions.length) {
                            currentPermission = permissions[index];
                            String.format("SplashActivity :: onRequestPermissionsResult :: permission:[%s]",
                                    currentPermission);
                        }

                        if (granted != PackageManager.PERMISSION_GRANTED) {
                            denyResult = true;
                            if (currentPermission != null) {
                                permissionFailed = String.format("[%s] - %s", currentPermission, permissionFailed);
                            }
                        }
                    }
                }
                // If we do not have one or more permissions, deny and exit.
                else {
                    denyResult = true;
                    permissionFailed = "User denied one or more required permission(s). Exit.";
                }

                if (denyResult == true) AppLog.error(permissionFailed);
                // After a full grant the camera set is checked again instead of calling the hook
                // directly, so the hook runs only once hasPermission confirms every camera
                // permission.
                if (denyResult) showPermissionDeniedDialog();
                else checkCameraPermissions(true);
            }

            catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
    }

    /**
     * Called when the camera set is fully granted, when a location answer arrives, or at once
     * below Android M; subclasses continue their startup here.
     */
    public abstract void onPermissionsGranted();
}
