package com.melrebex.ui.information.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import com.melrebex.ui.activity.CitNowConnectivityCheckerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.settings.ZypeSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connectivity checker as the diagnostics tab opens it. Its own run is held back (it probes the
 * fixed hosts on ports 443/80); the checks are then run against a listening and a closed local port.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerActivityTest {

    @After
    public void release() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void aListeningPortPassesAndAClosedPortFailsWithItsErrorShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new ZypeSettings(app).setConfigurationServer("config.example");
        final List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowConnectivityCheckerActivity");
        CitNowConnectivityCheckerActivity activity = Robolectric.buildActivity(CitNowConnectivityCheckerActivity.class, intent).setup().get();
        PreferenceScreen screen = activity.getPreferenceScreen();

        // The screen started its run of all checks and hid the refresh button meanwhile.
        assertEquals(1, held.size());
        assertEquals(View.GONE, activity.findViewById(com.melrebex.ui.information.R.id.l0).getVisibility());
        String configTitle = screen.findPreference("connectivity_checker_application_configuration_https").getTitle().toString();
        assertEquals("Configuration server (HTTPS) (" + ConnectivityCheckerActivity.getConfigHost() + ":443)", configTitle);

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        try (ServerSocket listening = new ServerSocket(0)) {
            ConnectivityCheckerActivity.ConnectivityCheckTask task = new ConnectivityCheckerActivity.ConnectivityCheckTask(screen, 0);
            task.runCheck(6, "localhost", listening.getLocalPort());
            task.runCheck(7, "localhost", closedPort);
            ShadowLooper.idleMainLooper();

            Preference passed = screen.findPreference("connectivity_checker_internet_website_and_portal");
            Preference failed = screen.findPreference("connectivity_checker_mdm_absolute");
            assertEquals("Passed", passed.getSummary().toString());
            assertFalse(passed.isSelectable());
            assertEquals("Failed", failed.getSummary().toString());
            assertTrue(failed.isSelectable());

            // A failed row shows the connection error.
            failed.getOnPreferenceClickListener().onPreferenceClick(failed);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error", shadowOf(error).getTitle().toString());
            assertEquals(ConnectivityCheckerActivity.results.get("connectivity_checker_mdm_absolute").label, shadowOf(error).getMessage().toString());
            assertNotNull(ConnectivityCheckerActivity.results.get("connectivity_checker_mdm_absolute").label);

            // The end of the run reports the overall result and shows the refresh button again.
            task.onProgressUpdate(-1, 10);
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Connectivity check", shadowOf(done).getTitle().toString());
            assertEquals("Some checks failed. Tap a failed row for details.", shadowOf(done).getMessage().toString());
            assertEquals(View.VISIBLE, activity.findViewById(com.melrebex.ui.information.R.id.l0).getVisibility());
        }
    }
}
