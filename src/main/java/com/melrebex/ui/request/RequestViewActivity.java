/*
 * Shows one notification request on a concrete subclass of this abstract activity. onCreate
 * inflates the layout, then initViews reads the intent extras, loads the request by id from the
 * notification store and fills the optional rows. setupActionBar then builds the title from that
 * same request. The static formatRequest turns raw ids and keys into display labels through the
 * configuration manager and stores them in a new payload on the request; the request list screen
 * also calls it for each loaded request. The close button, back key and home item all leave
 * through returnToPreviousActivity, while the next button passes the request to the application
 * object and opens the configured next activity.
 */
package com.melrebex.ui.request;

import app.config.ConfigurationManager;
import app.config.FormFieldData;
import app.config.VideoPurposeData;
import app.config.VideoTakerData;
import app.config.VideoTakerLookup;
import app.util.DateUtils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import notification.NotificationRequest;
import notification.NotificationStore;

import java.util.Calendar;

@SuppressLint("NewApi")
abstract public class RequestViewActivity extends FragmentActivity {
    /**
     * Set from the show-debug-info extra. When true, the date, purpose, taker and approver rows
     * are shown and formatRequest adds internal names. The action bar title also gets the id and
     * status, and onKeyDown leaves the screen on any key.
     */
    public boolean showDebugInfo = false;
    /**
     * Stays -1 when the intent has no request id; that value then appears in the not-found log
     * message.
     */
    public int requestId = -1;
    /**
     * Loaded in initViews; it stays null before that and when the store has no request with
     * requestId.
     */
    public NotificationRequest request = null;

    /**
     * Intent extra keys a caller sets before starting this screen; each one is optional and is
     * read only if present.
     */
    public static final String EXTRA_SHOW_DEBUG_INFO    = "request_view_show_debug_info";
    public static final String EXTRA_REQUEST_ID         = "request_view_request_id";
    public static final String EXTRA_PREVIOUS_ACTIVITY  = "request_view_previous_activity";
    public static final String EXTRA_NEXT_ACTIVITY      = "request_view_next_activity";

    /**
     * Fully qualified class names, not activity instances. returnToPreviousActivity and the next
     * button start them with setClassName, and a null nextActivity hides the next button.
     */
    public String previousActivity = null;
    public String nextActivity = null;

    /**
     * Replaces request.payload with a new Payload and fills its date, status, taker, approver and
     * purpose labels. Each label starts from the raw field and is replaced only when a lookup
     * succeeds, so missing configuration leaves ids and keys showing. With showAdditionalDetails,
     * labels carry internal names as "displayName (userName)". The request must be non-null; the
     * context serves both string resources and a new ConfigurationManager.
     */
    @SuppressLint("DefaultLocale")
    public static void formatRequest(NotificationRequest request, Context context, boolean showAdditionalDetails) {
        ConfigurationManager configManager = new ConfigurationManager(context);

        // Fallbacks kept when lookups fail: the raw timestamp, the status number in brackets such
        // as "(2)", and the purpose id as text.
        String dateString = request.issuedAt;
        String statusString = String.format("(%d)", request.status);
        String takerName = request.videoTaker;
        String approverName = request.videoApprover;
        String purposeName = String.valueOf(request.videoPurposeId);

        // A fresh payload on every call, so formatting the same request twice recomputes every
        // label rather than merging with the old ones.
        request.payload = new NotificationRequest.Payload();

        // pretty date & time
        Calendar createdAt = DateUtils.parseCalendar(request.issuedAt, "yyyy-MM-dd HH:mm:ss", null);
        String todayString = context.getResources().getString(R.string.today);
        String yesterdayString = context.getResources().getString(R.string.yesterday);
        // When the timestamp does not parse into a calendar, the raw issuedAt text stays as the
        // date label.
        if (createdAt != null) {
            dateString = DateUtils.formatRelativeDay(createdAt, todayString, yesterdayString);
        }
        // status
        if (showAdditionalDetails) {
            String statusText = null;

            // Statuses 0, 1 and 2 get a localized word, and 3 or any other value leaves statusText
            // null. For example, status 1 becomes "(1 : " plus the in-progress text and ")", while
            // status 3 stays "(3)".
            switch (request.status) {
                case 0: statusText = context.getResources().getString(R.string.pending_requests);
                    break;
                case 1: statusText = context.getResources().getString(R.string.status_in_progress);
                    break;
                case 2: statusText = context.getResources().getString(R.string.status_completed);
                    break;
                case 3: break;
                default: break;
            }

            if (statusText != null) {
                statusString = String.format("(%d : %s)", request.status, statusText);
            }
        }

        // find option for the takerName
        // try to get the taker by the key, and the found take - use it to search for the taker name
        VideoTakerData videoTakerData = null;

        // First lookup is the configured taker option for this key and purpose id; a null or empty
        // key skips it.
        if (request.videoTaker != null && !request.videoTaker.isEmpty()) {
            videoTakerData = configManager.findVideoTakerOption(request.videoTaker, request.videoPurposeId);
        }

        // if not found, look the taker up through the purpose data
        VideoPurposeData purposeData = null;

        // The purpose is loaded in three cases: details are wanted, the purpose id is positive, or
        // the first taker lookup failed for a non-empty key. purposeData is reused below for the
        // approver and the purpose label.
        if (showAdditionalDetails || request.videoPurposeId > 0 || (videoTakerData == null && request.videoTaker != null && !request.videoTaker.isEmpty())) {
            purposeData = configManager.getVideoPurpose(request.videoPurposeId);

            // Fallback taker search by key within the loaded purpose.
            VideoTakerLookup videoTakerLookup = new VideoTakerLookup(purposeData);

            if (videoTakerData == null && request.videoTaker != null && !request.videoTaker.isEmpty()) {
                videoTakerData = videoTakerLookup.findByKey(request.videoTaker);
            }
        }

        // Without a match the raw taker key stays the label.
        if (videoTakerData != null) {
            takerName = videoTakerData.displayName;

            if (showAdditionalDetails) {
                takerName = String.format("%s (%s)", takerName, videoTakerData.userName);
            }
        }

        // find option for the approver
        FormFieldData selectedApprover = null;

        // The approver is resolved in two steps: find the purpose field named "video_approver",
        // then the option in it matching the request's approver value. purposeData is loaded here
        // only if the taker step did not load it.
        if (showAdditionalDetails || request.videoPurposeId > 0 || (request.videoApprover != null && !request.videoApprover.isEmpty())) {
            if (purposeData == null) {
                purposeData = configManager.getVideoPurpose(request.videoPurposeId);
            }

            if (request.videoApprover != null && !request.videoApprover.isEmpty()) {
                selectedApprover = VideoTakerLookup.findFieldByName(
                        VideoTakerLookup.findTakerByName(purposeData, "video_approver"), request.videoApprover);
            }
        }

        if (selectedApprover != null) {
            approverName = selectedApprover.displayName;

            if (showAdditionalDetails) {
                approverName = String.format("%s (%s)", approverName, selectedApprover.internalName);
            }
        }

        // The purpose label changes only in detail mode; otherwise it stays the numeric id as
        // text, such as "7".
        if (showAdditionalDetails && purposeData != null) {
            purposeName = purposeData.displayName;

            if (showAdditionalDetails) {
                purposeName = String.format("%s (%s)", purposeName, purposeData.purposeId);
            }
        }

        // Labels are written together at the end; initViews and setupActionBar read them from the
        // payload instead of the raw fields.
        request.payload.date = dateString;
        request.payload.statusLabel = statusString;
        request.payload.videoTakerName = takerName;
        request.payload.videoApproverName = approverName;
        request.payload.purposeName = purposeName;
    }

    /**
     * Starts the activity named by previousActivity, if there is one, and then always finishes
     * this one. A bad class name is logged, and the finally block still closes the screen.
     */
    public void returnToPreviousActivity() {
        try {
            if (this.previousActivity != null) {
                // return to the previous activity when ready
                Intent activityIntent = new Intent();
                activityIntent.setClassName(RequestViewActivity.this, this.previousActivity);
                startActivity(activityIntent);
            }
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
        finally {
            // close this screen
            RequestViewActivity.this.finish();
        }
    }

    /**
     * setupActionBar calls this first, so the screen goes fullscreen as the action bar is set up.
     */
    public void setFullscreen() {
        // .:. hide window controls / enable fullscreen mode
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Titles the action bar from the loaded request: the plain title normally, or "[id] status
     * title" in debug mode, such as "[42] (1 : label) Title". It reads request and payload, so
     * onCreate calls it after initViews. With no request, the generic requests title stays.
     */
    @SuppressLint("DefaultLocale")
    public void setupActionBar() {
        setFullscreen();

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.requests_title);
        actionBar.setBackgroundDrawable(this.getDrawable(R.drawable.action_bar_background));

        NotificationRequest notificationRequest = this.request;

        if (notificationRequest != null) {
            String requestTag = String.format("[%d]", notificationRequest.requestId);
            String status = String.format("(%d)", notificationRequest.status);
            String title = notificationRequest.title;

            // Prefers the formatted label from formatRequest over the bare "(status)" number.
            if (notificationRequest.payload != null) {
                status = notificationRequest.payload.statusLabel;
            }

            // if the debug information should be shown - add the tag and status
            String displayTitle;

            if (showDebugInfo) {
                displayTitle = String.format("%s %s %s", requestTag, status, title);
            }
            else {
                displayTitle = title;
            }

            actionBar.setTitle(displayTitle);
        }

        // The up arrow enabled here arrives in onOptionsItemSelected as the home item.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Reads the extras, loads and formats the request, fills the text rows and wires both buttons.
     * Any exception is logged and leaves the screen partly built. The date, purpose, taker and
     * approver rows appear only with showDebugInfo; notes appear whenever they are non-empty.
     */
    @SuppressLint("DefaultLocale")
    public void initViews() {
        try {
            // extract extra args
            Bundle extraArgs = getIntent().getExtras();

            // With no extras at all, request stays null and only the buttons are wired.
            if (extraArgs != null) {

                // check if the debug information should be shown
                if (extraArgs.containsKey(EXTRA_SHOW_DEBUG_INFO))
                    showDebugInfo = extraArgs.getBoolean(EXTRA_SHOW_DEBUG_INFO);


                if (extraArgs.containsKey(EXTRA_PREVIOUS_ACTIVITY))
                    previousActivity = extraArgs.getString(EXTRA_PREVIOUS_ACTIVITY);


                if (extraArgs.containsKey(EXTRA_NEXT_ACTIVITY))
                    nextActivity = extraArgs.getString(EXTRA_NEXT_ACTIVITY);


                // load request using id
                if (extraArgs.containsKey(EXTRA_REQUEST_ID)) {
                    // fetch the updated request object
                    this.requestId = extraArgs.getInt(EXTRA_REQUEST_ID);

                    ConfigurationManager configManager = new ConfigurationManager(RequestViewActivity.this);
                    NotificationStore notificationStore = new NotificationStore(RequestViewActivity.this);

                    // The request is found by id within the current update data held by the
                    // configuration manager.
                    this.request = notificationStore.getRequestById(configManager.getUpdateData(), this.requestId);
                }

                // Also reached when no request id extra was given, in which case the logged id is
                // -1.
                if (this.request == null) {
                    AppLog.error(String
                            .format("RequestViewActivity :: initActivity :: no notification request found for id:[%d]", this.requestId));
                    // returnToPreviousActivity only calls finish(), which does not leave this
                    // method, so return here to skip the code below.
                    returnToPreviousActivity();
                    return;
                }

                // format the start to show the date
                formatRequest(this.request, this, showDebugInfo);

                // populate UI
                String dateString = this.request.issuedAt;
                String messageString = this.request.message;
                String notesString = this.request.additionalNote;
                String requestAttributes = this.request.requestAttributesJson;
                String takerName = this.request.videoTaker;
                String approverName = this.request.videoApprover;
                String purposeName = String.valueOf(this.request.videoPurposeId);

                if (this.request.payload != null) {
                    dateString = this.request.payload.date;
                    purposeName = this.request.payload.purposeName;
                    takerName = this.request.payload.videoTakerName;
                    approverName = this.request.payload.videoApproverName;
                }

                if (showDebugInfo) {
                    if (dateString != null && !dateString.isEmpty()) {
                        TextView dateTextView = findViewById(R.id.request_date);
                        dateTextView.setText(dateString);
                        dateTextView.setVisibility(View.VISIBLE);

                        View dateLabel = findViewById(R.id.request_date_label);
                        dateLabel.setVisibility(View.VISIBLE);
                    }

                    if (purposeName != null && !purposeName.isEmpty()) {
                        TextView purposeTextView = findViewById(R.id.request_purpose);
                        // The view's own layout text serves as a label prefix, giving "label:
                        // value".
                        String value = String.format("%s: %s", purposeTextView.getText(), purposeName);
                        purposeTextView.setText(value);
                        purposeTextView.setVisibility(View.VISIBLE);
                    }

                    if (takerName != null && !takerName.isEmpty()) {
                        TextView takerTextView = findViewById(R.id.request_video_taker);
                        String value = String.format("%s: %s", takerTextView.getText(), takerName);
                        takerTextView.setText(value);
                        takerTextView.setVisibility(View.VISIBLE);
                    }

                    if (approverName != null && !approverName.isEmpty()) {
                        TextView approverTextView = findViewById(R.id.request_video_approver);
                        String value = String.format("%s: %s", approverTextView.getText(), approverName);
                        approverTextView.setText(value);
                        approverTextView.setVisibility(View.VISIBLE);
                    }
                }

                // Notes are shown whether or not debug mode is on.
                if (notesString != null && !notesString.isEmpty()) {
                    TextView notesTextView = findViewById(R.id.request_notes);
                    notesTextView.setText(notesString);
                    notesTextView.setVisibility(View.VISIBLE);

                    View dateLabel = findViewById(R.id.request_notes_label);
                    dateLabel.setVisibility(View.VISIBLE);
                }
            }

            Button closeButton = findViewById(R.id.close_button);
            // Close goes back to previousActivity when set, otherwise it just finishes.
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    returnToPreviousActivity();
                }
            });

            Button nextButton = findViewById(R.id.next_button);
            // Before opening nextActivity, it passes requestId and the request's raw JSON to the
            // application object. finish runs in finally, so the screen closes even when
            // nextActivity is null or the start fails.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        if (nextActivity != null) {
                            ZypeApplication zypeApplication = (ZypeApplication)getApplication();
                            zypeApplication.startRequest(
                                    requestId,
                                    request.getRawJson());

                            Intent activityIntent = new Intent();
                            activityIntent.setClassName(RequestViewActivity.this, nextActivity);
                            startActivity(activityIntent);
                        }
                    }
                    catch (Exception expt) {
                        AppLog.logException(expt, false);
                    }
                    finally {
                        // close this activity
                        RequestViewActivity.this.finish();
                    }
                }
            });

            // Without a next activity the screen acts as a plain viewer: the close button reads
            // close and the next button is removed from the layout.
            if (this.nextActivity == null)
            {
                closeButton.setText(R.string.close);
                nextButton.setVisibility(View.GONE);
            }
            else {
                nextButton.setText(R.string.start_request);
            }
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    //=============
    // life cycle
    //-------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load layout
        setContentView(R.layout.request_view_activity);

        // initViews must run before setupActionBar, because the title comes from the request and
        // payload it loads; any failure is logged and the activity stays open.
        try {
            // setup UI parts
            initViews();

            // configure 'actionbar', etc.
            setupActionBar();
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    /**
     * Back, or any key while showDebugInfo is true, leaves through returnToPreviousActivity.
     * Volume down and key code 80 are consumed without checking the action. Volume up, camera and
     * enter are consumed only on ACTION_DOWN; everything else goes to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String eventStr = event.toString();

        if (keyCode == KeyEvent.KEYCODE_BACK || showDebugInfo) {
            returnToPreviousActivity();
            return true;
        }

        // consume the skip keys
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == 80) {
            return true;
        }

        // consume the record keys
        if (
                event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA ||
                                keyCode == KeyEvent.KEYCODE_ENTER)) {
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The up arrow shows as android.R.id.home and leaves the same way as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                returnToPreviousActivity();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

}
