package com.melrebex.ui.metadata;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrebex.ui.activity.CitNowMetadataEntryActivity;
import com.melrebex.ui.activity.CitNowVideoPurposesViewerActivity;
import com.melrebex.ui.activity.CitNowVideoSegmentsViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigurationManager;
import app.formfield.FormFieldEditFragment;
import app.formfield.FormFieldFragment;
import app.formfield.FormFieldSelectFragment;
import app.session.SessionTools;
import app.settings.ZypeSettings;
import app.upload.UploadItem;
import app.upload.UploadStore;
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

    static final String LICENCE_JSON = "{\"type\":\"citnow.licence\",\"licence_type\":\"device\","
            + "\"licence\":{\"lid\":\"stub@localhost\",\"user\":\"tester\",\"host\":\"localhost\","
            + "\"certificate_password\":\"" + ConfigServer.licenceCertificatePassword + "\"}}";

    Application app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        int port = ConfigServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c08");
        ZypeSettings settings = new ZypeSettings(app);
        settings.setLidAsEntered("stub@localhost");
        settings.setLid("stub");
        settings.setConfigurationServer("localhost");
        settings.setSettingsJson(LICENCE_JSON);
        new ConfigurationManager(app).saveConfigurationJson(
                "{\"id\":0,\"protocol\":\"http\",\"port\":\"" + port + "\",\"action\":\"/device/api/configuration\"}");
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

    static Map<String, FormFieldFragment> fields(CitNowMetadataEntryActivity activity) {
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
