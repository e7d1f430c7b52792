package com.melrebex.ui.home;

import android.Manifest;
import android.app.Application;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.melrebex.ui.request.RequestsTest;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activation.ActivationResultActivity;
import com.melrebex.ui.activity.CitNowMetadataEntryActivity;
import com.melrebex.ui.activity.CitNowMetadataShotlistActivity;
import com.melrebex.ui.activity.CitNowNotificationMessageResultActivity;
import com.melrebex.ui.activity.CitNowRecordingDetailsActivity;
import com.melrebex.ui.activity.CitNowSchemeMetadataActivity;
import com.melrebex.ui.activity.CitNowSessionCompleteActivity;
import com.melrebex.ui.activity.CitNowV6HomeActivity;
import com.melrebex.ui.metadata.MetadataEntryActivity;
import com.melrebex.ui.scheme.SchemeActivity;
import com.melrebex.ui.shotlist.GuidelineSelectionTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.config.ConfigurationManager;
import app.config.ConfigurationServerTest;
import app.config.ResponseData;
import app.formfield.FormFieldEditFragment;
import app.formfield.FormFieldFragment;
import app.session.CacheDirTools;
import app.session.ParamBundle;
import app.session.SessionTools;
import app.upload.UploadItem;
import app.upload.UploadStore;
import app.upload.UploadTest;
import app.util.FileUtils;
import app.util.Checksum;
import notification.NotificationReport;
import notification.NotificationStore;
import server.ConfigServer;
import server.UploadHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What leads into and out of Home once the app is licensed and configured from the stub server:
 * the record button's details screen, session deep links, launcher shortcuts, server messages and
 * the activation result's info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutesTest {

    /** A version 1 link with a return scheme and the values of the stub server's purpose. */
    static final String LINK_WITH_RETURN = "bodyshop://session/new?version=1&return_url_scheme=dms&registration=AB12CDE&customer_email=owner@example.com&video_taker=tech_anna";

    Application app;
    int port;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        port = ConfigurationServerTest.licensedAgainstServer(app);
        // as the app starts, no session runs and no purpose is chosen (static state outlives a test here)
        ((ZypeApplication) app).endSession(false);
        assertTrue(new ConfigurationManager(app).refreshConfiguration());
        // the app is in the foreground, where server messages are shown at once
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.uid = app.getApplicationInfo().uid;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH);
    }

    /** The first screen started since the last look that is the given one, or null. */
    Intent started(String name) {
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity())
            if (next.getComponent() != null && name.equals(next.getComponent().getClassName()))
                return next;
        return null;
    }

    @After
    public void tearDown() {
        ConfigServer.stop();
    }

    ActivityController<CitNowV6HomeActivity> home(Intent intent) {
        ActivityController<CitNowV6HomeActivity> controller = Robolectric.buildActivity(CitNowV6HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Runs a link through the scheme screen and hands what it forwards to Home. */
    Intent throughTheScheme(String link) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent forwarded = shadowOf(scheme).getNextStartedActivity();
        assertEquals(CitNowV6HomeActivity.class.getName(), forwarded.getComponent().getClassName());
        return forwarded;
    }

    @Test
    public void recordWithTheShotListOpensTheDetailsFormWhoseDetailsTheSessionsUploadSends() throws Exception {
        String json = new CacheDirTools(app).readConfigText().replaceAll("\"(shotlist_enabled|capture_after_metadata)\":\\s*false", "\"$1\": true");
        new ConfigurationManager(app).saveConfigurationChecksum(new ResponseData(json), Checksum.compute(json));
        // (kept from Home's own download)
        ConfigServer.stop();
        ActivityController<CitNowV6HomeActivity> controller = home(new Intent());
        CitNowV6HomeActivity home = controller.get();
        started("none");
        home.findViewById(R.id.recordButton).performClick();
        Intent details = started(CitNowRecordingDetailsActivity.class.getName());
        LicenceAndHomeTest.leave(controller);

        CitNowRecordingDetailsActivity form = Robolectric.buildActivity(CitNowRecordingDetailsActivity.class, details).setup().get();
        fillTheForm(form);

        // before the capture the details start the session and wait in its folder, and the shot list opens
        String session = SessionTools.requestToken;
        assertFalse(session.isEmpty());
        assertTrue(new File(SessionTools.getSessionFile("uploadItem.json", session)).length() > 0);
        assertEquals("com.melrebex.ui.activity.CitNowGuidelineSelectionActivity", LicenceAndHomeTest.nextScreen(form));

        // once the shot list is done (as the media library hands on), its upload sends the details
        Intent done = new Intent();
        done.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataShotlistActivity");
        done.putExtra("session_completed", true);
        done.putExtra("shotlist_enabled", true);
        done.putExtra("shotlist_selected_guideline", GuidelineSelectionTest.guideline(3, "1", "New cars", "overlay_3.png").toString());
        fillTheForm(Robolectric.buildActivity(CitNowMetadataShotlistActivity.class, done).setup().get());
        ConfigServer.start(port);
        UploadHandler.reset();
        UploadTest.sendQueued(app);
        assertNotNull(UploadHandler.received(session, "uploadItem.json"));
    }

    static void fillTheForm(MetadataEntryActivity form) {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, FormFieldFragment> fields = com.melrebex.ui.metadata.MetadataEntryTest.fields(form);
        ((FormFieldEditFragment) fields.get("registration")).editText.setText("AB12 CDE");
        ((FormFieldEditFragment) fields.get("customer_email")).editText.setText("owner@example.com");
        fields.get("video_taker").setValue("tech_anna");
        form.findViewById(com.melrebex.ui.metadata.R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionLinksOpenTheLinkedFormOrShowWhatIsMissing() throws Exception {
        // version 4 with its identifier and profile opens the scheme's metadata form with the link's values
        Intent forwarded = throughTheScheme("bodyshop://session/new?version=4&identifier=AB12CDE&evprof=p1&purpose_id=11");
        assertEquals("NEW", forwarded.getStringExtra("SESSION"));
        ActivityController<CitNowV6HomeActivity> controller = home(forwarded);
        Intent form = started("com.melrebex.ui.activity.CitNowSchemeMetadataActivity");
        assertEquals("com.melrebex.ui.activity.CitNowSchemeMetadataActivity", form.getComponent().getClassName());
        assertEquals("AB12CDE", form.getStringExtra("identifier"));
        // coming back to Home does not start the linked session again, and the requests poll of the
        // first visit ends, so the new one can run
        HomeActivity.RequestsTask firstPoll = controller.get().requestsTask;
        controller.pause().resume();
        RequestsTest.waitFor(() -> firstPoll.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, firstPoll.getStatus());
        assertNull(started("com.melrebex.ui.activity.CitNowSchemeMetadataActivity"));
        LicenceAndHomeTest.leave(controller);

        // without its profile the link is refused with a mandatory message naming what is missing
        controller = home(throughTheScheme("bodyshop://session/new?version=4&identifier=AB12CDE"));
        // (after the configuration's own message)
        Intent message = started(CitNowNotificationMessageResultActivity.class.getName());
        if (!message.getStringExtra("NotificationMessage_json").contains("evprof"))
            message = started(CitNowNotificationMessageResultActivity.class.getName());
        assertTrue(message.getStringExtra("NotificationMessage_json").contains("missing value for evprof"));
        LicenceAndHomeTest.leave(controller);
    }

    @Test
    public void resumingMovesNewUploadsOutOfTheOldExternalFolderAndPausingStopsTheUploadsPoll() throws Exception {
        // two uploads not yet started (no file progress); only the second has a folder in the old place
        String old = Environment.getExternalStorageDirectory().getPath() + "/mediabox/clipcast/";
        UploadStore store = new UploadStore(app);
        store.open();
        UploadItem moved = null;
        for (int i = 0; i < 2; i++) {
            moved = new UploadItem();
            moved.setUuid(UUID.randomUUID().toString());
            store.insertItem(moved);
        }
        store.close();
        String folder = moved.getUuid().replaceAll("-", "");
        new File(old + folder).mkdirs();
        FileUtils.writeFile(new File(old + folder, "playlist.m3u8"), old + folder + "/chunk0.ts", false);

        ActivityController<CitNowV6HomeActivity> controller = home(new Intent());
        String now = app.getFilesDir().getAbsolutePath() + "/mediabox/clipcast/" + folder;
        assertEquals(now + "/chunk0.ts", FileUtils.readFile(new File(now, "playlist.m3u8"), false));
        HomeActivity home = controller.get();
        controller.pause();
        assertFalse(home.handler.hasCallbacks(home.checkUploadsRunnable));
        controller.resume();
        assertTrue(home.handler.hasCallbacks(home.checkUploadsRunnable));
        LicenceAndHomeTest.leave(controller);
    }

    @Test
    public void sessionLinkWithTheSecondPurposeOpensTheFormOnItLocked() {
        com.melrebex.ui.metadata.MetadataEntryTest.twoPurposes(app);
        // (kept from Home's own download)
        ConfigServer.stop();
        ActivityController<CitNowV6HomeActivity> controller = home(throughTheScheme("bodyshop://session/new?version=4&identifier=AB12CDE&evprof=p1&purpose_id=11"));
        Intent link = started("com.melrebex.ui.activity.CitNowSchemeMetadataActivity");
        LicenceAndHomeTest.leave(controller);

        CitNowSchemeMetadataActivity form = Robolectric.buildActivity(CitNowSchemeMetadataActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner purposes = (Spinner) form.findViewById(com.melrebex.ui.metadata.R.id.purpose_spinner);
        assertEquals(11, form.selectedPurpose.purposeId);
        assertEquals(1, purposes.getSelectedItemPosition());
        assertFalse(purposes.isEnabled());
        ((ZypeApplication) app).endSession(false);
    }

    @Test
    public void homeOnFirstStartWithLiveVideoOnShowsItsGuideOnce() {
        String json = new CacheDirTools(app).readConfigText().replaceFirst("\"applicationActive\":\\s*1", "$0, \"f_live_video\": 1");
        new ConfigurationManager(app).saveConfigurationChecksum(new ResponseData(json), Checksum.compute(json));
        // (kept from Home's own download)
        ConfigServer.stop();
        for (int guides = 1; guides >= 0; guides--) {
            ActivityController<CitNowV6HomeActivity> controller = home(new Intent());
            ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
            int shown = 0;
            for (int i = 0; i < decor.getChildCount(); i++)
                if (decor.getChildAt(i) instanceof TapTargetView)
                    shown++;
            assertEquals(guides, shown);
            LicenceAndHomeTest.leave(controller);
        }
    }

    @Test
    public void aSessionLinksCaptureIsUploadedWithItsValuesThenTheCompleteScreenReturnsToTheCaller() throws Exception {
        String link = LINK_WITH_RETURN;
        ActivityController<CitNowV6HomeActivity> controller = home(throughTheScheme(link));
        assertNotNull(started("com.melrebex.ui.activity.CitNowRecorderActivity"));
        LicenceAndHomeTest.leave(controller);

        // after the capture the recorder opens the metadata form, which queues the link's session and
        // ends on the complete screen
        SessionTools.startSession(app);
        String session = SessionTools.requestToken;
        FileUtils.writeBytes(new File(SessionTools.getSessionFile("output.mp4", session)), new byte[4096], true);
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity form = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        UploadHandler.reset();
        UploadTest.sendQueued(app);
        assertNotNull(UploadHandler.received(session, "output.mp4"));
        Map<String, String> sent = UploadHandler.sessions.values().iterator().next();
        assertEquals("AB12CDE", sent.get("registration"));
        assertEquals("tech_anna", sent.get("video_taker"));

        CitNowSessionCompleteActivity complete = Robolectric.buildActivity(CitNowSessionCompleteActivity.class,
                started(CitNowSessionCompleteActivity.class.getName())).setup().get();
        complete.findViewById(com.melrebex.ui.scheme.R.id.session_complete_button).performClick();
        assertTrue(complete.isFinishing());
        assertEquals("dms://bodyshop/?result=success&uri=" + URLEncoder.encode(link, "UTF-8"), shadowOf(complete).getNextStartedActivity().getDataString());

        // the link is forgotten: Home stays open, and a later capture's form is shown
        controller = home(new Intent());
        assertFalse(controller.get().isFinishing());
        LicenceAndHomeTest.leave(controller);
        SessionTools.startSession(app);
        form = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        assertFalse(form.isFinishing());
        ((ZypeApplication) app).endSession(false);

        // without a return scheme the action is "finish": the task ends, nothing is opened
        ((ZypeApplication) app).setSessionData(ParamBundle.fromBundle(throughTheScheme(link.replace("return_url_scheme", "x")).getExtras()));
        complete = Robolectric.buildActivity(CitNowSessionCompleteActivity.class).setup().get();
        started("none");
        complete.findViewById(com.melrebex.ui.scheme.R.id.session_complete_button).performClick();
        assertTrue(complete.isFinishing());
        assertNull(shadowOf(complete).getNextStartedActivity());
    }

    @Test
    public void aLinkLeftWithoutACaptureTellsItsCallerCancelledOnce() throws Exception {
        String link = LINK_WITH_RETURN;
        ActivityController<CitNowV6HomeActivity> controller = home(throughTheScheme(link));
        assertNotNull(started("com.melrebex.ui.activity.CitNowRecorderActivity"));
        // back from the recorder, Home carries out the link's delete action
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        Intent told = shadowOf(app).getNextStartedActivity();
        while (told.getData() == null)
            told = shadowOf(app).getNextStartedActivity();
        assertEquals("dms://bodyshop/?result=cancelled&uri=" + URLEncoder.encode(link, "UTF-8"), told.getDataString());
        LicenceAndHomeTest.leave(controller);

        controller = home(new Intent());
        assertFalse(controller.get().isFinishing());
        LicenceAndHomeTest.leave(controller);
    }

    @Test
    public void aLinkWithoutTheCompleteScreenOpensOnItsPurposeAndReturnsSuccessOnceUploaded() throws Exception {
        com.melrebex.ui.metadata.MetadataEntryTest.twoPurposes(app);
        // (kept from Home's own download)
        ConfigServer.stop();
        String link = "bodyshop://session/new?version=1&complete_screen=false&return_url_scheme=crm&registration=AB12CDE&customer_email=owner@example.com&video_taker=tech_anna&purpose="
                + URLEncoder.encode("{\"display_name\":\"Vehicle Health Check\"}", "UTF-8");
        ActivityController<CitNowV6HomeActivity> controller = home(throughTheScheme(link));
        assertNotNull(started("com.melrebex.ui.activity.CitNowRecorderActivity"));
        LicenceAndHomeTest.leave(controller);

        SessionTools.startSession(app);
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity form = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        assertEquals(11, form.selectedPurpose.purposeId);
        assertFalse(form.findViewById(com.melrebex.ui.metadata.R.id.purpose_spinner).isEnabled());
        fillTheForm(form);
        assertTrue(form.isFinishing());
        assertEquals("crm://bodyshop/?result=success&uri=" + URLEncoder.encode(link, "UTF-8"), shadowOf(form).getNextStartedActivity().getDataString());

        controller = home(new Intent());
        assertFalse(controller.get().isFinishing());
        LicenceAndHomeTest.leave(controller);
    }

    @Test
    public void launcherShortcutsOfADebugBuildOpenHomesScreens() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(SchemeActivity.class).create();
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        Uri uploads = null;
        for (ShortcutInfo shortcut : shortcuts)
            if (shortcut.getId().startsWith("com.melrebex.app.upload"))
                uploads = shortcut.getIntent().getData();
        assertEquals("bodyshop://action?shortcutId=UploadList", uploads.toString());

        Intent forwarded = throughTheScheme(uploads.toString());
        assertEquals("ACTION", forwarded.getStringExtra("SHORTCUT"));
        ActivityController<CitNowV6HomeActivity> controller = home(forwarded);
        assertNotNull(started("com.melrebex.ui.activity.CitNowUploadListActivity"));
        LicenceAndHomeTest.leave(controller);
    }

    @Test
    public void serverMessagesAreShownAndTheAnswerIsStored() throws Exception {
        // the configuration's message is shown as Home opens
        ActivityController<CitNowV6HomeActivity> controller = home(new Intent());
        Intent shown = started(CitNowNotificationMessageResultActivity.class.getName());
        LicenceAndHomeTest.leave(controller);
        CitNowNotificationMessageResultActivity screen = Robolectric.buildActivity(CitNowNotificationMessageResultActivity.class, shown).setup().get();
        assertEquals("Configuration loaded from the local stub server.", ((TextView) screen.findViewById(com.melrebex.ui.notification.R.id.notification_message_label)).getText().toString());
        screen.findViewById(com.melrebex.ui.notification.R.id.button_decline).performClick();
        assertTrue(screen.isFinishing());

        // a mandatory message can't be declined: back accepts it and opens its link
        ((ZypeApplication) app).onMessage("{\"id\":78,\"type\":\"message\",\"payload\":{\"title\":\"Update\",\"message\":\"Install it\",\"mandatory\":true,\"action\":\"https://dealer.example/update\"}}");
        screen = Robolectric.buildActivity(CitNowNotificationMessageResultActivity.class, started(CitNowNotificationMessageResultActivity.class.getName())).setup().get();
        assertEquals(View.GONE, screen.findViewById(com.melrebex.ui.notification.R.id.button_decline).getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Uri.parse("https://dealer.example/update"), shadowOf(screen).getNextStartedActivity().getData());

        List<NotificationReport> reports = new NotificationStore(app).getSummary().getItems();
        assertEquals(2, reports.size());
        for (NotificationReport report : reports)
            assertEquals(report.id == 501 ? 0 : 1, report.userConfirmed);
    }

    @Test
    public void failedActivationOffersTheInformationScreen() {
        new ConfigurationManager(app).resetConfiguration();
        ActivationResultActivity result = Robolectric.buildActivity(ActivationResultActivity.class).setup().get();
        assertEquals(app.getString(com.melrebex.ui.activation.R.string.MAIN_ACTIVATION_MESSAGE),
                ((TextView) result.findViewById(com.melrebex.ui.activation.R.id.activation_status_text)).getText().toString());
        result.findViewById(com.melrebex.ui.activation.R.id.id_activation_info_button).performClick();
        assertEquals("com.melrebex.ui.activity.CitNowActivationInfoActivity", LicenceAndHomeTest.nextScreen(result));
        assertFalse(result.isFinishing());
    }
}
