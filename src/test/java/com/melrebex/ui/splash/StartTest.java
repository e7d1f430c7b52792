package com.melrebex.ui.splash;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicApplication;
import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicConfigurationService;
import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicUploadService;
import com.melrebex.ui.activity.CitNowSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsItsServicesAndSplashOpensHomeAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BodyshopPublicApplication);

        // The configuration service gets the splash screen for its notification; the upload service follows.
        Intent config = shadowOf(app).getNextStartedService();
        assertEquals(BodyshopPublicConfigurationService.class.getName(), config.getComponent().getClassName());
        assertEquals(CitNowSplashActivity.class, config.getSerializableExtra("cls"));
        assertEquals(BodyshopPublicUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(app).grantPermissions(tools.ScreenWalk.GRANTED);
        CitNowSplashActivity splash = Robolectric.buildActivity(CitNowSplashActivity.class).setup().get();

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowV6HomeActivity", home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheDialogWhoseButtonRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        CitNowSplashActivity splash = Robolectric.buildActivity(CitNowSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The camera group is asked for; the user denies the microphone.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(splash.cameraRequestCode, asked, results);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Msg_PermissionsMissing), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(CitNowSplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
