package com.melrebex.ui.information;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrebex.ui.activity.CitNowApplicationCacheDirViewerActivity;
import com.melrebex.ui.activity.CitNowApplicationConfigurationViewerActivity;
import com.melrebex.ui.activity.CitNowApplicationSettingsViewerActivity;
import com.melrebex.ui.activity.CitNowInformationActivity;
import com.melrebex.ui.activity.CitNowThirdPartyLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.info2.DiagnosticsFragment;
import app.info2.InfoAdapter;
import app.info2.InfoListFragment;
import app.info2.InformationFragment;
import app.info2.InformationFragment2;
import app.info2.PairListAdapter;
import app.info3.AppInfo;
import app.session.CacheDirTools;
import app.settings.ZypeSettings;
import app.util.Checksum;
import app.util.NameValue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The information screen as Home's info button opens it, with a configuration stored the way a
 * configuration download leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    static void storeConfiguration(Context context, boolean developer) {
        String json = "{\"data\":[{\"configid\":\"cfg-7\",\"developer\":" + developer
                + ",\"webServer\":\"web.example\",\"applicationActive\":1}]}";
        new CacheDirTools(context).saveConfigFile(json, Checksum.compute(json));
    }

    public static CitNowInformationActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device's back camera (its level is shown on the device page).
        CameraManager cameras = (CameraManager)app.getSystemService(Context.CAMERA_SERVICE);
        if (cameras.getCameraIdList().length == 0) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            shadowOf(cameras).addCamera("0", camera);
        }
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowInformationActivity");
        return Robolectric.buildActivity(CitNowInformationActivity.class, intent).setup().get();
    }

    /** The Diagnostics tab (the last) selected, its list. */
    public static ListView diagnosticsList(CitNowInformationActivity activity) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(activity.getActionBar().getTabCount() - 1));
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof DiagnosticsFragment)
                return f.getView().findViewById(R.id.diagnostics_list);
        return null;
    }

    static String[] tabTitles(ActionBar actionBar) {
        String[] titles = new String[actionBar.getTabCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = actionBar.getTabAt(i).getText().toString();
        return titles;
    }

    static NameValue row(NameValue[] rows, String title) {
        for (NameValue r : rows)
            if (title.equals(r.name))
                return r;
        return null;
    }

    @Test
    public void opensWithThreeTabsAndTheDeviceFacts_fourWithTheDebugTabForDevelopers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, false);
        CitNowInformationActivity activity = open();

        ActionBar actionBar = activity.getActionBar();
        assertEquals("Information", actionBar.getTitle().toString());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertArrayEquals(new String[] {"Device", "Network", "Diagnostics"}, tabTitles(actionBar));

        // The first page lists the app's own facts: version name, package, configuration id.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof InformationFragment);
        NameValue[] rows = ((InformationFragment)page).adapter.items;
        AppInfo appInfo = new AppInfo(app);
        assertEquals(appInfo.getVersionName(), row(rows, "Version").value);
        assertEquals(app.getPackageName(), row(rows, "Package").value);
        assertTrue(row(rows, "Configuration").value.startsWith("cfg-7 ("));

        // The second page lists the connection.
        InfoListFragment network = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof InfoListFragment)
                network = (InfoListFragment)f;
        NameValue[] connection = network.listAdapter.items;
        assertEquals("Connection", connection[0].name);
        assertTrue(connection[0].value.startsWith("Connected"));
        assertEquals("Wi-Fi network", connection[1].name);
        assertEquals("IP address", connection[2].name);

        // Selecting a tab moves the pager, swiping the pager selects the tab.
        actionBar.selectTab(actionBar.getTabAt(2));
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());

        storeConfiguration(app, true);
        assertArrayEquals(new String[] {"Device", "Network", "Debug", "Diagnostics"}, tabTitles(open().getActionBar()));
    }

    @Test
    public void tappingAnOptionRowTogglesItsStoredFlagAndTheLicencesRowOpensTheLicences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, false);
        CitNowInformationActivity activity = open();
        InformationFragment page = (InformationFragment)activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = page.getView().findViewById(R.id.information_list);
        shadowOf(list).populateItems();

        int position = -1;
        for (int i = 0; i < page.adapter.items.length; i++)
            if ("Option L".equals(page.adapter.items[i].name))
                position = i;
        assertEquals("Off", page.adapter.items[position].value);

        shadowOf(list).performItemClick(position);
        PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)list.getChildAt(position).getTag();
        assertEquals("On", holder.subtitleView.getText().toString());
        assertTrue(app.getSharedPreferences("options_preferences", 0).getBoolean("option_l", false));

        shadowOf(list).performItemClick(position);
        assertEquals("Off", holder.subtitleView.getText().toString());
        assertFalse(app.getSharedPreferences("options_preferences", 0).getBoolean("option_l", true));

        // The licences row opens the third-party licences.
        int licences = -1;
        for (int i = 0; i < page.adapter.items.length; i++)
            if ("Third-party licences".equals(page.adapter.items[i].name))
                licences = i;
        shadowOf(list).performItemClick(licences);
        ShadowLooper.idleMainLooper();
        assertEquals("com.melrebex.ui.activity.CitNowThirdPartyLicenseActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheVersionCodeRowTogglesTheNewHomeScreenForHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, false);
        InformationFragment page = (InformationFragment)open().getSupportFragmentManager().getFragments().get(0);
        ListView list = page.getView().findViewById(R.id.information_list);
        shadowOf(list).populateItems();
        assertEquals("VersionCode", page.adapter.items[2].name);

        shadowOf(list).performItemClick(2);
        PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)list.getChildAt(2).getTag();
        assertEquals("On", holder.subtitleView.getText().toString());
        // Home reads the toggle from the same preferences.
        assertTrue(app.getSharedPreferences(app.getString(com.melrebex.ui.home.R.string.preferencesName), 0).getBoolean("feature_toggle_v6", false));
        shadowOf(list).performItemClick(2);
        assertEquals("Off", holder.subtitleView.getText().toString());
    }

    @Test
    public void theDiagnosticsConnectionCheckReportsAMissingCertificateAsFailed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, false);
        CitNowInformationActivity activity = open();
        ListView list = diagnosticsList(activity);
        assertEquals("Connectivity", ((InfoAdapter.Item)list.getAdapter().getItem(0)).title);
        assertEquals("Connection check", ((InfoAdapter.Item)list.getAdapter().getItem(3)).title);

        // No client certificate is stored, so the check of the local certificate fails.
        shadowOf(list).performItemClick(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection check", shadowOf(dialog).getTitle().toString());
        for (int i = 0; i < 200 && !"The connection failed.".equals(shadowOf(dialog).getMessage().toString()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The connection failed.", shadowOf(dialog).getMessage().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The connectivity row opens the connectivity checker.
        shadowOf(list).performItemClick(0);
        assertEquals("com.melrebex.ui.activity.CitNowConnectivityCheckerActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNoViewerOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, true);
        CitNowInformationActivity activity = open();
        InformationFragment2 debug = null;
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(2));
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof InformationFragment2)
                debug = (InformationFragment2)f;
        assertNotNull(debug);

        for (String wrong : new String[] {"guess", ""}) {
            debug.openConfigurationViewer(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Password", shadowOf(dialog).getTitle().toString());
            ((EditText)dialog.findViewById(R.id.password_edit)).setText(wrong);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // Only a debuggable build lets an empty password through.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        debug.openConfigurationViewer(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.melrebex.ui.activity.CitNowApplicationConfigurationViewerActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConfigurationViewerListsTheStoredKeysSorted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, true);
        CitNowApplicationConfigurationViewerActivity viewer = Robolectric.buildActivity(CitNowApplicationConfigurationViewerActivity.class).setup().get();
        NameValue[] rows = viewer.adapter.items;
        assertEquals(4, rows.length);
        assertEquals("applicationActive", rows[0].name);
        assertEquals("configid", rows[1].name);
        assertEquals("cfg-7", rows[1].value);
        assertEquals("developer", rows[2].name);
        assertEquals("webServer", rows[3].name);
        assertEquals("Configuration", viewer.getActionBar().getTitle().toString());
    }

    @Test
    public void theSettingsAndCacheViewersShowTheStoredLicenceAndFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, true);
        new ZypeSettings(app).setSettingsJson("{\"type\":\"citnow.licence\",\"licence_type\":\"device\",\"timestamp_expires\":\"20991231235959\","
                + "\"licence\":{\"lid\":\"11-111\",\"user\":\"tester\",\"host\":\"localhost\"}}");

        NameValue[] settings = Robolectric.buildActivity(CitNowApplicationSettingsViewerActivity.class).setup().get().adapter.items;
        assertEquals("false", row(settings, "dataExpired").value);
        assertEquals("device", row(settings, "licenceType").value);
        assertEquals("20991231235959", row(settings, "timestampExpires").value);
        assertEquals("11-111", row(settings, "lid").value);
        assertEquals("tester", row(settings, "user").value);

        NameValue[] files = Robolectric.buildActivity(CitNowApplicationCacheDirViewerActivity.class).setup().get().adapter.items;
        assertEquals("Cache Dir Path", files[0].name);
        assertNotNull(row(files, "config.json"));
    }

    @Test
    public void theLicencesScreenShowsTheChosenLibraryAndItsLicenceText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowThirdPartyLicenseActivity");
        CitNowThirdPartyLicenseActivity activity = Robolectric.buildActivity(CitNowThirdPartyLicenseActivity.class, intent).setup().get();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        assertEquals(4, actionBar.getNavigationItemCount());

        actionBar.setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("ZXing", ((TextView)activity.findViewById(R.id.b3)).getText().toString());
        assertEquals("Apache License 2.0", ((TextView)activity.findViewById(R.id.c3)).getText().toString());
        assertTrue(((TextView)activity.findViewById(R.id.a3)).getText().toString().contains("http://www.apache.org/licenses/LICENSE-2.0"));
    }
}
