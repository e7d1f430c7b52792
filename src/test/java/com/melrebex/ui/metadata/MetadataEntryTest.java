package com.melrebex.ui.metadata;

import android.app.Application;

import app.config.ConfigurationServerTest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicUploadService;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowMetadataEntryActivity;
import com.melrebex.ui.activity.CitNowRequestsSelectActivity;
import com.melrebex.ui.activity.CitNowSchemeMetadataActivity;
import com.melrebex.ui.activity.CitNowVideoPurposesViewerActivity;
import com.melrebex.ui.activity.CitNowVideoSegmentsViewerActivity;
import com.melrebex.ui.metadata.fields.SearchableSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.ConfigurationManager;
import app.config.ResponseData;
import app.formfield.FormFieldEditFragment;
import app.formfield.FormFieldFragment;
import app.formfield.FormFieldSelectFragment;
import app.session.CacheDirTools;
import app.session.SessionTools;
import app.upload.UploadItem;
import app.upload.UploadStore;
import app.util.Checksum;
import app.util.FileUtils;
import com.melrebex.ui.request.RequestsTest;
import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The metadata screen after a capture, started the way the recorder starts it, with the app set up
 * the way a valid licence and a configuration download from the stub server (stubs/server) leave
 * it; then the purposes viewer of the debug menu and its segments viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataEntryTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigurationServerTest.licensedAgainstServer(app);
        assertTrue(new ConfigurationManager(app).refreshConfiguration());
        SessionTools.startSession(app);
    }

    @After
    public void tearDown() {
        ConfigServer.stop();
    }

    @Test
    public void afterCaptureTheFormOfTheConfiguredPurposeIsCheckedAndQueuedForUpload() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity activity = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the only purpose is shown with one field per configured form field
        assertEquals("Vehicle Health Check", activity.selectedPurpose.displayName);
        assertEquals("Record", ((TextView) activity.findViewById(R.id.choose_vehicle_button)).getText().toString());
        Map<String, FormFieldFragment> fields = fields(activity);
        assertEquals(4, fields.size());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.vehicle_form_fields_container)).getChildCount());
        assertEquals("Registration", fields.get("registration").labelView.getText().toString());
        assertTrue(fields.get("registration") instanceof FormFieldEditFragment);
        assertTrue(fields.get("video_taker") instanceof FormFieldSelectFragment);

        // the required registration is left empty: the form is refused
        edit(fields, "customer_email").setText("owner@example.com");
        edit(fields, "customer_mobile").setText("+44 1234 5678");
        fields.get("video_taker").setValue("tech_anna");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rowCount());
        assertNotNull(edit(fields, "registration").getError());
        assertFalse(activity.isFinishing());

        // a valid form is queued for upload with the entered values and ends the session
        String session = SessionTools.requestToken;
        edit(fields, "registration").setText("AB12 CDE");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowCount());
        UploadItem item = stored(session);
        assertNotNull(item);
        item.getMetadataBundle();
        Map<String, String> metadata = item.getBundleMap("metadata");
        assertEquals("AB12 CDE", metadata.get("registration"));
        assertEquals("tech_anna", metadata.get("video_taker"));
        assertEquals("owner@example.com", metadata.get("customer_email"));
        assertEquals("stub", metadata.get("lid"));
        assertEquals("11", metadata.get("purpose_id"));
        assertEquals(session, metadata.get("uniqueID"));
        assertTrue(metadata.get("selected").contains("tech_anna"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerListsEveryPurposeAndOpensItsSegments() {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowVideoPurposesViewerActivity");
        CitNowVideoPurposesViewerActivity viewer = Robolectric.buildActivity(CitNowVideoPurposesViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, viewer.purposes.size());
        assertTrue(viewer.getActionBar().getTitle().toString().endsWith("(1)"));
        Spinner spinner = (Spinner) viewer.findViewById(R.id.purpose_spinner);
        // every purpose is listed with its id
        TextView row = (TextView) spinner.getAdapter().getView(0, null, spinner);
        assertEquals("Vehicle Health Check (11)", row.getText().toString());
        int segments = viewer.selectedPurpose.videoSegments.getCount();
        Button segmentsButton = (Button) viewer.findViewById(R.id.selected_segments_btn);
        assertEquals("Segments (" + segments + ")", segmentsButton.getText().toString());

        segmentsButton.performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowVideoSegmentsViewerActivity", started.getComponent().getClassName());
        CitNowVideoSegmentsViewerActivity list = Robolectric.buildActivity(CitNowVideoSegmentsViewerActivity.class, started).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.video_segments_list);
        assertEquals(segments, listView.getAdapter().getCount());
        assertTrue(list.getActionBar().getTitle().toString().endsWith("(" + segments + ")"));
    }

    @Test
    public void formIsHeldToThePatternsAndGroupsOfTheConfiguration() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity activity = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, FormFieldFragment> fields = fields(activity);
        fields.get("video_taker").setValue("tech_anna");
        edit(fields, "customer_email").setText("owner@example.com");

        // a value off the field's validation pattern is refused
        edit(fields, "registration").setText("not a plate!");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(0, rowCount());
        assertNotNull(edit(fields, "registration").getError());

        // the contact group (email, mobile) needs one value: both left out is refused
        edit(fields, "registration").setText("AB12 CDE");
        edit(fields, "customer_email").setText("");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(0, rowCount());

        // one value of the group is enough, and the one left out is not held to its pattern
        edit(fields, "customer_email").setText("owner@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowCount());
        assertNull(edit(fields, "customer_mobile").getError());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkVersion4ValuesAreForcedAndSentWithTheForm() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowSchemeMetadataActivity");
        intent.putExtra("version", "4");
        intent.putExtra("purpose_id", "11");
        intent.putExtra("registration", "XY34 FGH");
        intent.putExtra("evprof", "prof-1");
        intent.putExtra("URL", "https://dealer.example/return");
        CitNowSchemeMetadataActivity activity = Robolectric.buildActivity(CitNowSchemeMetadataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, FormFieldFragment> fields = fields(activity);
        assertEquals(7, fields.size());
        assertEquals("XY34 FGH", fields.get("registration").getValue());
        assertFalse(fields.get("registration").isInteractive());
        assertFalse(edit(fields, "registration").isEnabled());
        assertEquals(android.view.View.GONE, fields.get("evprof").rootView.getVisibility());
        assertFalse(activity.findViewById(R.id.purpose_spinner).isEnabled());

        String session = SessionTools.requestToken;
        fields.get("video_taker").setValue("tech_ben");
        edit(fields, "customer_mobile").setText("+44 1234 5678");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowCount());
        Map<String, String> metadata = metadata(session);
        assertEquals("XY34 FGH", metadata.get("registration"));
        assertEquals("prof-1", metadata.get("evprof"));
        assertEquals("4", metadata.get("version"));
        assertEquals("https://dealer.example/return", metadata.get("__url"));
        assertEquals("tech_ben", metadata.get("video_taker"));
    }

    @Test
    public void requestWithoutFormFieldsIsQueuedWithItsValuesWithoutStoppingAndReportedDoneOnceSent() throws Exception {
        String session = SessionTools.requestToken;
        ConfigServer.requestStatuses.clear();
        // choosing the request on the select screen reports it in progress
        CitNowRequestsSelectActivity select = Robolectric.buildActivity(CitNowRequestsSelectActivity.class).create().get();
        RequestsTest.waitFor(() -> select.requestsAdapter != null);
        shadowOf(select.getListView()).populateItems();
        shadowOf(select.getListView()).performItemClick(0);
        RequestsTest.waitFor(() -> ConfigServer.requestStatuses.size() == 1);
        assertTrue(ConfigServer.requestStatuses.get(0), ConfigServer.requestStatuses.get(0).matches(".*\"request_id\":9001.*\"status\":1.*"));
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        intent.putExtra("isRequest", true);
        CitNowMetadataEntryActivity activity = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();

        assertEquals(1, rowCount());
        Map<String, String> metadata = metadata(session);
        assertEquals("9001", metadata.get("request_id"));
        assertEquals("AB12 CDE", metadata.get("identifier"));
        assertEquals("tech_anna", metadata.get("video_taker"));
        assertEquals("11", metadata.get("purpose_id"));
        assertTrue(activity.isFinishing());
        assertEquals(-1, ((ZypeApplication) app).getRequestId());

        // the upload service sends it, and the request is reported completed
        FileUtils.writeBytes(new File(SessionTools.getSessionFile("output.mp4", session)), new byte[4096], true);
        ServiceController<BodyshopPublicUploadService> service = Robolectric.buildService(BodyshopPublicUploadService.class).create();
        for (int i = 0; i < 12 && ConfigServer.requestStatuses.size() < 2; i++)
            RequestsTest.waitFor(() -> ConfigServer.requestStatuses.size() == 2);
        service.destroy();
        assertTrue(ConfigServer.requestStatuses.get(1), ConfigServer.requestStatuses.get(1).matches(".*\"request_id\":9001.*\"status\":2.*"));
    }

    @Test
    public void picksInTwoSelectFieldsInARowFillBoth() throws Exception {
        twoPurposes(app);
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity activity = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        // the focus chain is set up half a second after the form shows
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Map<String, FormFieldFragment> fields = fields(activity);
        SearchableSpinner taker = ((FormFieldSelectFragment) fields.get("video_taker")).spinner;
        SearchableSpinner department = ((FormFieldSelectFragment) fields.get("department")).spinner;

        // a tap opens the first field's list; its pick opens the next field's list
        taker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        taker.dialog.listView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(department.dialog.isAdded());
        department.dialog.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tech_ben", fields.get("video_taker").getValue());
        assertEquals("paint", fields.get("department").getValue());
    }

    /**
     * The served configuration with a second purpose shown first, "Bodywork" (12), whose form asks
     * for the technician and the department: two select fields in a row.
     */
    public static void twoPurposes(Context app) {
        String select = "{\"id\":%d,\"internal_name\":\"%s\",\"field_type\":\"select\",\"optional\":0,\"display_name\":\"%s\",\"display_order\":%d,"
                + "\"hidden\":false,\"data_source_set\":[{\"id\":1,\"internal_name\":\"%s\",\"display_name\":\"%2$s 1\",\"display_order\":1},"
                + "{\"id\":2,\"internal_name\":\"%s\",\"display_name\":\"%2$s 2\",\"display_order\":2}]}";
        String purpose = "{\"purpose_id\":12,\"display_name\":\"Bodywork\",\"display_order\":0,\"button_text\":\"Record\",\"hidden\":false,\"form_fields\":["
                + String.format(select, 121, "video_taker", "Technician", 1, "tech_anna", "tech_ben") + ","
                + String.format(select, 122, "department", "Department", 2, "paint", "panel") + "]},";
        String json = new CacheDirTools(app).readConfigText().replaceFirst("\"video_purpose\":\\s*\\[", "$0" + purpose);
        new ConfigurationManager(app).saveChecksum(Checksum.compute(json));
        new ConfigurationManager(app).saveConfigurationChecksum(new ResponseData(json), Checksum.compute(json));
    }

    Map<String, String> metadata(String uuid) throws Exception {
        UploadItem item = stored(uuid);
        item.getMetadataBundle();
        return item.getBundleMap("metadata");
    }

    public static Map<String, FormFieldFragment> fields(MetadataEntryActivity activity) {
        Map<String, FormFieldFragment> fields = new HashMap<String, FormFieldFragment>();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            FormFieldFragment field = (FormFieldFragment) fragment;
            assertNull(fields.put(field.getFormField().internalName, field));
        }
        return fields;
    }

    static android.widget.EditText edit(Map<String, FormFieldFragment> fields, String name) {
        return ((FormFieldEditFragment) fields.get(name)).editText;
    }

    int rowCount() throws Exception {
        UploadStore store = new UploadStore(app);
        try {
            store.open();
            return store.getCount();
        } finally {
            store.close();
        }
    }

    UploadItem stored(String uuid) throws Exception {
        UploadStore store = new UploadStore(app);
        try {
            store.open();
            return store.findItem(uuid);
        } finally {
            store.close();
        }
    }
}
