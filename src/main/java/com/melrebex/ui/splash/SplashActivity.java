/*
 * Splash screen that runs the inherited camera-permission check from onCreate and, once the
 * permissions are in place, leaves for the home screen. openHomeScreen first logs device, app,
 * settings, sensor and location-provider details. It then waits SPLASH_DELAY_MS before starting
 * the home activity and finishing itself.
 */
package com.melrebex.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.session.AppStatus;

import app.info3.DeviceInfo;

import location.LocationInformation;

import app.settings.ZypeSettings;

import app.info3.AppInfo;

import app.core.AnalyticsLogger;

import sensors.SensorsInformation;

import com.melrebex.diagnostics.AppLog;

public class SplashActivity extends PermissionActivity {

    /**
     * Delay in milliseconds between the permission grant and leaving the splash screen.
     */
    public static final int SPLASH_DELAY_MS = 4000;


    // INSTANCE METHODS
    public final void openHomeScreen() {
        // Logging failures are caught here so they cannot stop the navigation posted below.
        try {
            DeviceInfo.logDeviceInfo(this);
            AppInfo.logInfo(this);
            ZypeSettings.logSettingsInfo(this);
            SensorsInformation.logSensorInfo(this);
            LocationInformation.logProviders(this);
        }
        catch (Exception ex) { AppLog.logException(ex, false); }

        // Open the home screen after the splash delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Start intent for the home activity
                Intent i = new Intent();

                // If the home activity is already in the task, the activities above it are cleared
                // and it is brought to the front.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The home activity is named by a string, so a rename of that class is not caught
                // at compile time and fails only when this intent starts.
                i.setClassName(SplashActivity.this, "com.melrebex.ui.activity.CitNowV6HomeActivity");

                SplashActivity.this.startActivity(i);

                // Close splash activity
                SplashActivity.this.finish();
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    public void onPermissionsGranted() {
        openHomeScreen();
    }


    // OVERRIDES
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.init(getApplicationContext());
        AppStatus.setFullscreen(this);
        setContentView(R.layout.Layout_SplashActivity);

        // startPermissionCheck posts its work and returns at once; an exception while posting is
        // logged and the splash then stays open.
        try { startPermissionCheck(); }
        catch(Exception ex) { AppLog.logException(ex, false); }
    }


}
