package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicConfigurationService;
import com.melrebex.ui.activity.CitNowV6HomeActivity;
import com.melrebex.ui.home.LicenceAndHomeTest;
import com.melrebex.ui.information.InformationActivityTest;
import com.melrebex.ui.request.RequestsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.info2.InfoAdapter;
import app.melrebex.CertificateManager;
import app.session.CacheDirTools;
import app.session.ParamBundle;
import app.settings.ZypeSettings;
import app.util.Checksum;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import server.ConfigServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The configuration jobs through the app's own classes against the local stand-in server
 * (stubs/server). The app is set up the way a valid licence leaves it: lid, configuration server
 * host and licence settings JSON stored; the configuration endpoint row points at the server's port.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationServerTest {

    static final String LICENCE_JSON = "{\"type\":\"citnow.licence\",\"licence_type\":\"device\","
            + "\"licence\":{\"lid\":\"stub@localhost\",\"user\":\"tester\",\"host\":\"localhost\","
            + "\"certificate_password\":\"" + ConfigServer.licenceCertificatePassword + "\"}}";

    Context context;
    int port;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        port = licensedAgainstServer(context);
    }

    /**
     * Starts the local server and puts the app in the state a valid licence leaves, its configuration
     * endpoint pointing at the server. Returns the server's port.
     */
    public static int licensedAgainstServer(Context context) throws Exception {
        int port = ConfigServer.start(0);
        // the device's id, which the certificate password is bound to
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c08");

        ZypeSettings settings = new ZypeSettings(context);
        settings.setLidAsEntered("stub@localhost");
        settings.setLid("stub");
        settings.setConfigurationServer("localhost");
        settings.setSettingsJson(LICENCE_JSON);

        new ConfigurationManager(context).saveConfigurationJson(
                "{\"id\":0,\"protocol\":\"http\",\"port\":\"" + port + "\",\"action\":\"/device/api/configuration\"}");
        return port;
    }

    @After
    public void tearDown() {
        ConfigServer.badToken = false;
        ConfigServer.badCertificateChecksum = false;
        ConfigServer.stop();
    }

    @Test
    public void configurationIsDownloadedStoredAndReadBack() {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());

        ConfigurationManager manager = new ConfigurationManager(context);
        assertTrue(manager.isConfigurationValid());
        assertNotNull(manager.getStoredToken());
        assertNotNull(manager.getStoredTimestamp());
        assertTrue(new File(new CacheDirTools(context).getDataDir(), CacheDirTools.CONFIG_FILE_NAME).isFile());

        ServerConfig config = manager.getGeneralSettings();
        assertEquals("stub-config-1", config.configId);
        assertEquals(ConfigServer.baseUrl() + "/device/api/certificate", config.certificateUrl);
        assertTrue(config.applicationActive);

        VideoPurposeData purpose = manager.getVideoPurpose(11);
        assertEquals("Vehicle Health Check", purpose.displayName);
        assertEquals(4, purpose.formFields.getFormFields().size());
        assertEquals("tech_anna", manager.findVideoTakerOption("tech_anna", 11).internalName);
        assertEquals(2, manager.getSecondarySettings().getItems().size());
        assertEquals(3, manager.getUpdateData().notifications.size());

        // what the app sent: its parameters as headers, the asset params in the form body
        assertEquals("configuration", ConfigServer.lastRequests.get("configuration").get("request"));
        assertNotNull(ConfigServer.lastRequests.get("configuration").get("asset_id_base64"));
        assertNull(ConfigServer.lastRequests.get("configuration").get("activation"));
    }

    @Test
    public void aWifiOnlyConfigurationIsRefreshedOverWifiButNotOverAMobileNetwork() {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        String json = new ConfigurationManager(context).getStoredConfiguration().replace("\"wifiOnly\": false", "\"wifiOnly\": true");
        new CacheDirTools(context).saveConfigFile(json, Checksum.compute(json));
        assertTrue(new ConfigurationManager(context).getGeneralSettings().wifiOnly);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConfigServer.lastRequests.remove("configuration");

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(new ConfigurationManager(context).refreshConfiguration());
        assertNull(ConfigServer.lastRequests.get("configuration"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        assertNotNull(ConfigServer.lastRequests.get("configuration"));
    }

    @Test
    public void purposeFormFieldsFromTheConfigurationValidateTheSession() {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        ConfigurationManager manager = new ConfigurationManager(context);
        ParamBundle session = new ParamBundle();
        session.purposeId = 11;
        session.putParam("registration", "AB12 CDE");
        session.putParam("video_taker", "tech_anna");
        session.putParam("customer_email", "owner@example.com");
        FormSubmissionSummary summary = new FormSubmissionSummary();
        assertTrue(manager.isPurposeValid(session, summary, null));
        // the purpose itself is recorded as a selected option, the entered fields as values
        assertEquals("11", summary.selectedFields.get(0).internalName);
        assertEquals(4, summary.enteredFields.size());

        session.putParam("registration", "not a plate!");
        assertNotNull(manager.validateFormFields(session, null, null, true));
    }

    @Test
    public void configurationOverHttpsWithTheServerCertificateTrustedBySetting() throws Exception {
        // the JVM trusts the stub's own certificate through the standard settings
        System.setProperty("javax.net.ssl.trustStore", new File(ConfigServer.dataDir, "truststore.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubtrust");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        port = ConfigServer.start(0, true);
        new ConfigurationManager(context).saveConfigurationJson(
                "{\"id\":0,\"protocol\":\"https\",\"port\":\"" + port + "\",\"action\":\"/device/api/configuration\"}");

        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        assertEquals("https://localhost:" + port + "/device/api/certificate", new ConfigurationManager(context).getGeneralSettings().certificateUrl);
    }

    @Test
    public void configurationWithAWrongTokenIsRefused() {
        ConfigServer.badToken = true;
        ConfigurationManager manager = new ConfigurationManager(context);
        assertFalse(manager.refreshConfiguration());
        assertNull(manager.getStoredConfiguration());
        assertFalse(manager.isConfigurationValid());
    }

    @Test
    public void certificateIsDownloadedCheckedAndValidated() {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        CertificateManager.CertificateConfig config = ConfigurationManager.buildConfigurationData(context);
        new CertificateManager(context).refreshCertificate(config);

        assertTrue(new File(new CacheDirTools(context).getCertificatePath()).isFile());
        assertTrue(new CertificateManager(context).checkLocalCertificate());
        assertTrue(ConfigurationManager.persistConfigurationSync(context));
        assertNotNull(ConfigServer.lastRequests.get("certificate/validate"));
    }

    @Test
    public void certificateWithAWrongChecksumIsDeleted() {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        ConfigServer.badCertificateChecksum = true;
        new CertificateManager(context).refreshCertificate(ConfigurationManager.buildConfigurationData(context));

        assertNotNull(ConfigServer.lastRequests.get("certificate"));
        assertFalse(new File(new CacheDirTools(context).getCertificatePath()).exists());
    }

    @Test
    public void theDiagnosticsDownloadsRowWritesTheConfiguredFiles() throws Exception {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        // the server hands files only to a device with its certificate
        new CertificateManager(context).refreshCertificate(ConfigurationManager.buildConfigurationData(context));
        File dir = new File(DownloadManager.getDownloadDir(context));
        dir.mkdirs();
        File obsolete = new File(dir, "old-brochure.pdf");
        Files.write(obsolete.toPath(), new byte[] {1, 2, 3});
        File[] names = {new File(dir, "checklist.txt"), new File(dir, "price-list.csv")};
        for (File stale : names)
            Files.write(stale.toPath(), new byte[] {4, 5});

        ListView list = InformationActivityTest.diagnosticsList(InformationActivityTest.open());
        int row = 0;
        while (!((InfoAdapter.Item)list.getAdapter().getItem(row)).title.startsWith("Downloads ["))
            row++;
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        RequestsTest.waitFor(() -> names[0].length() > 2 && names[1].length() > 2 && !obsolete.exists());
        for (File file : names) {
            assertArrayEquals(Files.readAllBytes(new File(ConfigServer.dataDir, "downloads/" + file.getName()).toPath()),
                    Files.readAllBytes(file.toPath()));
        }
        assertFalse(obsolete.exists());
    }

    @Test
    public void aDownloadIsFetchedAgainOnlyWhenItsChecksumChanged() throws Exception {
        assertTrue(new ConfigurationManager(context).refreshConfiguration());
        new CertificateManager(context).refreshCertificate(ConfigurationManager.buildConfigurationData(context));
        File dir = new File(DownloadManager.getDownloadDir(context));
        dir.mkdirs();
        File same = new File(dir, "checklist.txt");
        Files.write(same.toPath(), Files.readAllBytes(new File(ConfigServer.dataDir, "downloads/checklist.txt").toPath()));
        same.setLastModified(1000000L);
        File changed = new File(dir, "price-list.csv");
        Files.write(changed.toPath(), new byte[] {1, 2, 3});

        new DownloadTask(new DownloadManager(context)).downloadFiles();

        assertEquals(1000000L, same.lastModified());
        assertArrayEquals(Files.readAllBytes(new File(ConfigServer.dataDir, "downloads/price-list.csv").toPath()),
                Files.readAllBytes(changed.toPath()));
    }

    @Test
    public void theConfigurationServiceDownloadsTheUpdateAndHomeStartsItsInstall() throws Exception {
        ServiceController<BodyshopPublicConfigurationService> service = Robolectric.buildService(BodyshopPublicConfigurationService.class).create();
        RequestsTest.waitFor(() -> UpdateManager.getUpdate(context).apkReady);
        service.destroy();

        UpdateInfo update = UpdateManager.getUpdate(context);
        assertEquals(503, update.id);
        assertTrue(update.apkReady);
        assertArrayEquals(Files.readAllBytes(new File(ConfigServer.dataDir, "update/update.apk").toPath()),
                Files.readAllBytes(new File(update.apkLocal).toPath()));
        assertNotNull(ConfigServer.lastRequests.get("update").get("cin-token"));

        // the installer gets the APK through the manifest's FileProvider; as on a device, the
        // public Downloads folder lies in the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", new File(update.apkLocal));
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallStart";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(apk), installer);
        // Home's resume starts it: the intent carries no FLAG_ACTIVITY_NEW_TASK
        ActivityController<CitNowV6HomeActivity> home = Robolectric.buildActivity(CitNowV6HomeActivity.class).setup();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        while (started != null && !Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction()))
            started = shadowOf(home.get()).getNextStartedActivity();
        LicenceAndHomeTest.leave(home);
        assertEquals(apk, started.getData());
    }
}
