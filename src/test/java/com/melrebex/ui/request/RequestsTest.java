package com.melrebex.ui.request;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowRequestViewActivity;
import com.melrebex.ui.activity.CitNowRequestsSelectActivity;
import com.melrebex.ui.activity.CitNowRequestsViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.session.CacheDirTools;
import app.util.Checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The requests viewer as the debug tab opens it, listing the request notifications of a stored
 * configuration, and one request opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    static String request(int id, int requestId, int status, String title, String issuedAt) {
        return "{\"id\":" + id + ",\"type\":\"request\",\"issued_at\":\"" + issuedAt + "\",\"expires_at\":\"\",\"requires_vpn\":false,\"app_state\":\"\","
                + "\"payload\":{\"request_id\":" + requestId + ",\"status\":" + status + ",\"video_purpose_id\":11,\"video_taker\":\"\",\"video_approver\":\"\","
                + "\"title\":\"" + title + "\",\"message\":\"Health check requested\",\"additional_note\":\"Customer waiting\",\"car_identifier\":\"" + title + "\"}}";
    }

    static void storeConfiguration(Context context, String now) {
        String json = "{\"data\":[{\"configid\":\"cfg-7\",\"applicationActive\":1}],"
                + "\"video_purpose\":[{\"purpose_id\":11,\"display_name\":\"Vehicle Health Check\",\"display_order\":1,\"form_fields\":[]}],"
                + "\"cpns\":[" + request(502, 9001, 1, "AB12 CDE", now) + ","
                + "{\"id\":501,\"type\":\"message\",\"issued_at\":\"" + now + "\",\"payload\":{\"title\":\"Welcome\",\"message\":\"Hello\"}},"
                + request(503, 9002, 0, "XY34 ZZZ", "2020-01-02 10:30:00") + "]}";
        new CacheDirTools(context).saveConfigFile(json, Checksum.compute(json));
    }

    /** Idles the main looper until done, for at most 5 s. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 5000);
    }

    public static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        for (long i = 0; i < millis / 25 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A task handed to AsyncTask's shared serial executor runs to its end. */
    public static void assertTheSerialExecutorIsFree() throws InterruptedException {
        AsyncTask<Void, Void, Void> other = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        waitFor(() -> other.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, other.getStatus());
    }

    @Test
    public void theViewerListsTheStoredRequestsAndOpensTheChosenOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        storeConfiguration(app, now);

        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowRequestsViewerActivity");
        ActivityController<CitNowRequestsViewerActivity> controller = Robolectric.buildActivity(CitNowRequestsViewerActivity.class, intent).create();
        final CitNowRequestsViewerActivity viewer = controller.get();
        // The screen loads the stored requests as it is created; resumed, it keeps polling them.
        waitFor(() -> viewer.requestsAdapter != null);
        controller.start().resume().visible();

        // The two request notifications are listed, formatted with their status and purpose; the message is not.
        ListView list = viewer.getListView();
        assertEquals("Pending requests (2)", viewer.getActionBar().getTitle().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.empty_requests_container).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("AB12 CDE", viewer.requestsAdapter.getItem(0).title);
        assertEquals("(1 : In progress)", viewer.requestsAdapter.getItem(0).payload.statusLabel);
        assertEquals("Vehicle Health Check (11)", viewer.requestsAdapter.getItem(0).payload.purposeName);
        assertTrue(viewer.requestsAdapter.getItem(0).payload.date.startsWith("Today "));
        assertEquals("02 Jan 2020 10:30", viewer.requestsAdapter.getItem(1).payload.date);

        // The search keeps the matching requests.
        viewer.onQueryTextChange("xy34");
        waitFor(() -> viewer.requestsAdapter.getCount() == 1);
        assertEquals("XY34 ZZZ", viewer.requestsAdapter.getItem(0).title);
        viewer.onQueryTextChange("");
        waitFor(() -> viewer.requestsAdapter.getCount() == 2);

        // Choosing a request opens it with its details, the viewer closing meanwhile.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowRequestViewActivity", opened.getComponent().getClassName());
        assertEquals(9001, opened.getIntExtra(RequestViewActivity.EXTRA_REQUEST_ID, -1));
        assertTrue(viewer.isFinishing());
        controller.pause();

        CitNowRequestViewActivity view = Robolectric.buildActivity(CitNowRequestViewActivity.class, opened).setup().get();
        assertEquals("[9001] (1 : In progress) AB12 CDE", view.getActionBar().getTitle().toString());
        assertEquals("Purpose: Vehicle Health Check (11)", ((TextView)view.findViewById(R.id.request_purpose)).getText().toString());
        assertEquals("Customer waiting", ((TextView)view.findViewById(R.id.request_notes)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.next_button).getVisibility());

        // Close goes back to the list.
        view.findViewById(R.id.close_button).performClick();
        assertEquals("com.melrebex.ui.activity.CitNowRequestsViewerActivity", shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
        assertNotNull(view.request);
    }

    @Test
    public void aRequestNamingATakerOfAPurposeMissingFromTheConfigurationIsListedAndOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String unknownPurpose = request(504, 9003, 0, "JK56 LMN", "2020-01-02 10:30:00")
                .replace("\"video_purpose_id\":11,\"video_taker\":\"\"", "\"video_purpose_id\":12,\"video_taker\":\"john\"");
        String json = "{\"data\":[{\"configid\":\"cfg-7\",\"applicationActive\":1}],\"video_purpose\":[],\"cpns\":[" + unknownPurpose + "]}";
        new CacheDirTools(app).saveConfigFile(json, Checksum.compute(json));

        ActivityController<CitNowRequestsViewerActivity> controller = Robolectric.buildActivity(CitNowRequestsViewerActivity.class).create();
        final CitNowRequestsViewerActivity viewer = controller.get();
        waitFor(() -> viewer.requestsAdapter != null);
        assertEquals(1, viewer.requestsAdapter.getCount());
        controller.destroy();

        Intent intent = new Intent().putExtra(RequestViewActivity.EXTRA_REQUEST_ID, 9003);
        CitNowRequestViewActivity view = Robolectric.buildActivity(CitNowRequestViewActivity.class, intent).setup().get();
        assertTrue(view.getActionBar().getTitle().toString().endsWith("JK56 LMN"));
    }

    @Test
    public void choosingARequestToRecordMakesItTheActiveRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, "2020-01-02 10:30:00");

        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowRequestsSelectActivity");
        ActivityController<CitNowRequestsSelectActivity> controller = Robolectric.buildActivity(CitNowRequestsSelectActivity.class, intent).create();
        final CitNowRequestsSelectActivity select = controller.get();
        waitFor(() -> select.requestsAdapter != null);
        controller.start().resume().visible();

        shadowOf(select.getListView()).populateItems();
        shadowOf(select.getListView()).performItemClick(1);
        Intent opened = shadowOf(select).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowRecordingDetailsActivity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isRequest", false));
        ZypeApplication application = (ZypeApplication)select.getApplication();
        assertEquals(9002, application.getRequestId());
        assertTrue(select.isFinishing());
        controller.pause();
    }

    @Test
    public void theSelectScreensSkipButtonOpensTheRecorder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeConfiguration(app, "2020-01-02 10:30:00");
        ActivityController<CitNowRequestsSelectActivity> controller = Robolectric.buildActivity(CitNowRequestsSelectActivity.class).create();
        final CitNowRequestsSelectActivity select = controller.get();
        waitFor(() -> select.getActionBar().getCustomView() != null);

        Button skip = (Button)select.getActionBar().getCustomView();
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        assertEquals("com.melrebex.ui.activity.CitNowRecorderActivity", shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
