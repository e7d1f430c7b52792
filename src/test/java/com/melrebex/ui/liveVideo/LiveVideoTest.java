package com.melrebex.ui.liveVideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;
import com.melrebex.ui.activity.CitNowLiveVideoActivity;
import com.melrebex.ui.activity.CitNowLiveVideoUserDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.ConfigurationServerTest;
import app.session.CacheDirTools;
import app.util.Checksum;
import server.ConfigServer;
import server.LiveVideoHandler;

import static com.melrebex.ui.request.RequestsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live video customer form, started the way Home's live video button starts it, posting to the
 * configured token endpoint of the local stand-in server (stubs/server/LiveVideoHandler), then the
 * live video screen (a stand-in) started with the tokens it returned.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    Context app;
    String config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigurationServerTest.licensedAgainstServer(app);
        ConfigServer.lastRequests.remove("livevideo/token");
        // the live video purpose and token endpoint of a configuration that enables live video
        String field = "{\"id\":%d,\"internal_name\":\"%s\",\"field_type\":\"text\",\"field_validation\":\"%s\",\"optional\":0,"
                + "\"display_name\":\"%s\",\"display_order\":%d,\"hidden\":false}";
        String json = "{\"data\":[{\"configid\":\"cfg-live\",\"applicationActive\":1,\"f_live_video\":1,"
                + "\"liveVideoTokenEndpoint\":\"" + ConfigServer.baseUrl() + LiveVideoHandler.PATH + "\"}],"
                + "\"video_purpose\":[{\"purpose_id\":21,\"display_name\":\"Live Video\",\"display_order\":1,\"hidden\":false,\"form_fields\":["
                + String.format(field, 201, "customer", "^[A-Za-z .'-]+$", "Customer name", 1) + ","
                + String.format(field, 202, "email", "", "Email", 2) + ","
                + String.format(field, 203, "mobile", "", "Mobile", 3) + ","
                + String.format(field, 204, "topic", "", "Topic", 4) + ","
                + "{\"id\":205,\"internal_name\":\"video_taker\",\"field_type\":\"select\",\"optional\":0,\"display_name\":\"Technician\","
                + "\"display_hint\":\"Select technician\",\"display_order\":5,\"hidden\":false,\"data_source_set\":["
                + "{\"id\":1,\"internal_name\":\"tech_anna\",\"display_name\":\"Anna Technician\",\"display_order\":1},"
                + "{\"id\":2,\"internal_name\":\"tech_ben\",\"display_name\":\"Ben Technician\",\"display_order\":2}]}]}]}";
        new CacheDirTools(app).saveConfigFile(json, Checksum.compute(json));
        config = json;
    }

    @After
    public void tearDown() {
        ConfigServer.stop();
    }

    CitNowLiveVideoUserDetailsActivity openForm() {
        // as HomeActivity.setupLiveVideo starts it
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowLiveVideoUserDetailsActivity");
        intent.putExtra("showSignposting", false);
        return Robolectric.buildActivity(CitNowLiveVideoUserDetailsActivity.class, intent).setup().get();
    }

    static void fill(CitNowLiveVideoUserDetailsActivity form, int videoTaker, String name, String email, String mobile) {
        ((Spinner) form.findViewById(R.id.video_taker_spinner)).setSelection(videoTaker);
        ((EditText) form.findViewById(R.id.topic_input)).setText("Brake noise");
        ((EditText) form.findViewById(R.id.email_input)).setText(email);
        ((EditText) form.findViewById(R.id.mobile_input)).setText(mobile);
        ((EditText) form.findViewById(R.id.name_input)).setText(name);
    }

    @Test
    public void theFormPostsTheCustomerAndOpensTheLiveVideoScreenWithTheReturnedTokens() throws Exception {
        final CitNowLiveVideoUserDetailsActivity form = openForm();
        // the labels and the technician list come from the configured form fields
        assertEquals("Customer name", form.customerLabel.getText().toString());
        assertEquals(3, form.videoTakerSpinner.getCount());
        fill(form, 2, "Ann Le", "ann.lee@example.com", "+447700900123");
        // a key typed on a keyboard reaches the name field
        form.nameInput.setSelection(form.nameInput.length());
        form.nameInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        form.nameInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_E));
        assertEquals("Ann Lee", form.nameInput.getText().toString());
        Button submit = form.findViewById(R.id.submit_button);
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertFalse(submit.isEnabled());
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        // what the server got
        Map<String, String> posted = ConfigServer.lastRequests.get("livevideo/token");
        assertEquals("Ann Lee", posted.get("name"));
        assertEquals("ann.lee@example.com", posted.get("email"));
        assertEquals("%2B447700900123", posted.get("mobile"));
        assertEquals("tech_ben", posted.get("video_taker"));
        assertEquals("Brake noise", posted.get("topic"));
        assertEquals("stub", posted.get("lid"));

        // the live video screen gets the tokens it answered; the session is stored
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowLiveVideoActivity", started.getComponent().getClassName());
        String accessToken = started.getStringExtra("accessToken");
        String sessionToken = started.getStringExtra("sessionToken");
        assertTrue(LiveVideoHandler.verify(accessToken));
        assertTrue(LiveVideoHandler.sessions.containsKey(sessionToken));
        assertEquals("Ann Lee", started.getStringExtra("name"));
        assertTrue(form.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.live_video_preferences), Context.MODE_PRIVATE);
        assertEquals(sessionToken, prefs.getString(app.getString(R.string.live_video_session_token_key), null));
        assertEquals("tech_ben", prefs.getString(app.getString(R.string.live_video_video_taker_key), null));

        CitNowLiveVideoActivity live = Robolectric.buildActivity(CitNowLiveVideoActivity.class, started).setup().get();
        assertEquals(sessionToken, live.room);
        assertTrue(live.statusText.getText().toString().contains("Ann Lee"));

        // resuming the stored session asks the server for a new access token of the same session
        CitNowLiveVideoUserDetailsActivity again = openForm();
        again.requestSession();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(sessionToken, ConfigServer.lastRequests.get("livevideo/token").get("session_token"));
        assertEquals(2, LiveVideoHandler.accessTokens.size() - LiveVideoHandler.accessTokens.indexOf(accessToken));
        Intent resumed = shadowOf(again).getNextStartedActivity();
        assertEquals(sessionToken, resumed.getStringExtra("sessionToken"));
        assertEquals(LiveVideoHandler.accessTokens.get(LiveVideoHandler.accessTokens.size() - 1), resumed.getStringExtra("accessToken"));
    }

    @Test
    public void withoutAVideoTakerFieldTheFormPostsOpensTheLiveVideoScreenAndClearsTheStoredTaker() throws Exception {
        String json = config.substring(0, config.indexOf(",{\"id\":205")) + "]}]}";
        new CacheDirTools(app).saveConfigFile(json, Checksum.compute(json));
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.live_video_preferences), Context.MODE_PRIVATE);
        prefs.edit().putString(app.getString(R.string.live_video_video_taker_key), "tech_anna").commit();
        final CitNowLiveVideoUserDetailsActivity form = openForm();
        assertEquals(View.GONE, form.videoTakerSpinner.getVisibility());
        fill(form, 0, "Ann Lee", "ann.lee@example.com", "07700900123");

        form.findViewById(R.id.submit_button).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertNull(ConfigServer.lastRequests.get("livevideo/token").get("video_taker"));
        assertEquals("com.melrebex.ui.activity.CitNowLiveVideoActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs.getString(app.getString(R.string.live_video_video_taker_key), null));
    }

    @Test
    public void detailsThatFailTheChecksAreNotPostedAndServerErrorsAreShown() throws Exception {
        final CitNowLiveVideoUserDetailsActivity form = openForm();
        Button submit = form.findViewById(R.id.submit_button);

        // an empty required field keeps the button off; a tap anyway is refused by the name check
        fill(form, 1, "", "ann.lee@example.com", "07700900123");
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertNotNull(form.nameInput.getError());

        // no technician chosen
        fill(form, 0, "Ann Lee", "ann.lee@example.com", "07700900123");
        assertFalse(submit.isEnabled());

        // a malformed email is refused before posting
        form.nameInput.setError(null);
        fill(form, 1, "Ann Lee", "ann.lee@example", "07700900123");
        assertFalse(submit.isEnabled());
        assertNotNull(form.emailInput.getError());
        submit.performClick();
        waitFor(() -> false);
        assertNull(ConfigServer.lastRequests.get("livevideo/token"));
        assertNull(shadowOf(form).peekNextStartedActivity());

        // a number the app accepts but the server refuses: its error is shown and the form stays
        fill(form, 1, "Ann Lee", "ann.lee@example.com", "12345678901234567");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> form.mobileInput.getError() != null);
        assertEquals("Invalid mobile number", form.mobileInput.getError().toString());
        assertNotNull(ConfigServer.lastRequests.get("livevideo/token"));
        assertTrue(submit.isEnabled());
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertFalse(form.isFinishing());

        // with the server out of reach the button comes back, so the details can be sent again
        ConfigServer.stop();
        submit.performClick();
        assertFalse(submit.isEnabled());
        waitFor(() -> submit.isEnabled());
        assertTrue(submit.isEnabled());
        assertFalse(form.isFinishing());
    }

    @Test
    public void onTheLiveVideoScreenATapTogglesTheControlsAFlingTheMediaRowAndARoomCanBeChosen() {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowLiveVideoActivity");
        intent.putExtra("accessToken", "a.b");
        intent.putExtra("sessionToken", "room-1");
        intent.putExtra("name", "Ann Lee");
        CitNowLiveVideoActivity live = Robolectric.buildActivity(CitNowLiveVideoActivity.class, intent).setup().get();

        // SwipeListener: a tap hides the controls, the next one shows them again
        tap(live.picker);
        assertEquals(View.GONE, live.controls.getVisibility());
        tap(live.picker);
        assertEquals(View.VISIBLE, live.controls.getVisibility());
        // a fling to the right hides the media row, one to the left shows it; a short move does nothing
        fling(live.picker, 10, 300);
        assertEquals(View.GONE, live.mainMediaControls.getVisibility());
        fling(live.picker, 300, 250);
        assertEquals(View.GONE, live.mainMediaControls.getVisibility());
        fling(live.picker, 300, 10);
        assertEquals(View.VISIBLE, live.mainMediaControls.getVisibility());

        // RoomDialogs: the entered room is connected; the dialog can only be left by its buttons
        live.controls.getChildAt(0).performClick();
        AlertDialog dialog = live.roomDialog;
        assertFalse(shadowOf(dialog).isCancelable());
        ((EditText) shadowOf(dialog).getView()).setText("workshop-2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("workshop-2", live.room);
        assertTrue(live.statusText.getText().toString().endsWith("Room: workshop-2"));
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // the tap is confirmed once no double tap can follow
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
