/*
 * Serves as the shared base for the metadata screens that follow a recording. It shows the video's
 * duration, the day the file was last modified and a thumbnail, starts the thumbnail-picking
 * activity when the settings allow, and turns a metadata map into an upload item. loadThumbnail
 * copies the intent extras into defaultThumbnail and sessionCompleted, then either launches the
 * picker with request code 5150 or draws a frame at once; onActivityResult handles that code by
 * drawing the frame on disk. The submit button calls uploadRequestVideo when the application's
 * request id is not negative and submitWithoutPurpose otherwise, and subclasses implement both so
 * that they can reach uploadMetadata. uploadMetadata either uploads and ends the session, or saves
 * the item in the session folder and opens the next capture step.
 */
package com.melrebex.ui.metadata;

import app.config.ConfigurationManager;
import app.config.VideoPurposeData;
import app.session.ParamBundle;
import app.session.SessionTools;
import app.settings.ZypeSettings;
import app.upload.UploadItem;
import app.upload.UploadManager;
import app.util.BitmapScaler;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.TextFormatter;
import app.video.VideoFrameTools;
import app.guideline.Guideline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.scheme.SessionCompleteActivity;

import location.LocationReporter;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import notification.NotificationRequest;
import notification.NotificationStore;
import notification.RequestAttributes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint ("NewApi")
public abstract class BaseInitActivity extends  MetadataBaseActivity
{
    public static enum Constants
    {
    }

    // Every flag starts false except thumbnailAllowed, so setting thumbnailAllowed false later
    // keeps loadThumbnail from starting the picker whatever the configuration allows.
    public BaseInitActivity ()
    {
        hasGuidelines = false;
        thumbnailEnabled = false;
        thumbnailAllowed = true;
        defaultThumbnail = false;

        selectedGuideline = null;

        isRetake = false;
        sessionCompleted = false;
        awaitingThumbnail = false;
        useRecorder = false;
    }

    // When true, uploadMetadata writes selectedGuideline's id, so selectedGuideline must be
    // non-null by then; it also keeps the next screen on guideline selection even when useRecorder
    // is set.
    public boolean hasGuidelines;
    public boolean thumbnailEnabled;
    public boolean thumbnailAllowed;
    public boolean defaultThumbnail;
    // When set and defaultThumbnail is not, loadThumbnail does nothing at all; when the picker is
    // considered, a retake may use it only if the matching request reports a video retake.
    public boolean isRetake;
    // Read from the session_completed extra; true makes uploadMetadata upload at once, as
    // forceUpload does, instead of saving the item for a later capture.
    public boolean sessionCompleted;
    // True only between launching the picker in loadThumbnail and its result arriving in
    // onActivityResult.
    public boolean awaitingThumbnail;
    public boolean useRecorder;
    public Guideline selectedGuideline;

    // Called by the submit button when the application's request id is 0 or more; implementations
    // build metadata for that request and pass it to uploadMetadata.
    public abstract void uploadRequestVideo (int requestId);

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);

        switch (requestCode)
        {
            // Matches the launch in loadThumbnail. The result code and intent data are ignored, so
            // a cancelled picker still leads to a thumbnail being drawn from whatever is on disk.
            case 5150:
            {
                awaitingThumbnail = false;

                ZypeApplication app = (ZypeApplication) this.getApplication ();
                final String videoPath = app.getOutputPath ();
                File videoFile = new File (videoPath);

                final String thumbPath = app.getThumbnailPath ();

                File thumbnailFile = new File (thumbPath);
                // If no image is at the thumbnail path but the video exists, a frame from the
                // video is written there first.
                if (!thumbnailFile.exists () && videoFile.exists ())
                {
                    VideoFrameTools.extractFrame (videoPath, thumbPath);
                }

                // File.exists checks the disk on each call, so this test also sees a frame that
                // extractFrame has just written.
                if (thumbnailFile.exists ())
                {
                    BitmapFactory.Options options = new BitmapFactory.Options ();
                    // inSampleSize 2 decodes at half the width and half the height; for example, a
                    // 1920x1080 frame arrives as 960x540 before scaleBitmap is applied with 30.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile (thumbPath, options);
                    bitmap = BitmapScaler.scaleBitmap (bitmap, 30);
                    ImageView thumbnail = this.findViewById (R.id.thumbnail);
                    // The layout may have no thumbnail view, and in that case the decoded bitmap
                    // is simply not shown.
                    if (thumbnail != null)
                    {
                        thumbnail.setImageBitmap (bitmap);
                    }
                }

                break;
            }

            default:
            {
                break;
            }
        }
    }

    @Override
    public void showCancelDialog ()
    {
        // No only dismisses the dialog. Yes calls cancelUpload, and any exception it throws is
        // logged instead of escaping the click handler.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder (this);
        dialogBuilder.setCancelable (true)
                .setMessage (R.string.cancel_confirmation)
                .setNegativeButton (R.string.no, null)
                .setPositiveButton (R.string.yes, new DialogInterface.OnClickListener ()
                {
                    @Override
                    public void onClick (DialogInterface dialog, int which)
                    {
                        try
                        {
                            cancelUpload ();
                        }
                        catch (Exception e)
                        {
                            AppLog.logException (e, false);
                        }
                    }
                });

        AlertDialog dialog = dialogBuilder.create ();
        dialog.show ();
    }

    @Override
    public void setupButtons ()
    {
        // Both buttons must be present in the layout, or the setOnClickListener call on a null
        // view throws.
        AutoResizeTextView btnCancel = findViewById (R.id.btn_cancel);
        btnCancel.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                showCancelDialog ();
            }
        });

        AutoResizeTextView btnSubmit = findViewById (R.id.btn_submit);
        btnSubmit.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                try
                {
                    ZypeApplication app = (ZypeApplication) getApplication ();
                    int requestId = app.getRequestId ();

                    // Ids of 0 or more go to the request flow; -1 and below fall back to the form
                    // submission path.
                    if (requestId > -1)
                    {
                        uploadRequestVideo (requestId);
                    }
                    else
                    {
                        submitWithoutPurpose ();
                    }
                }
                catch (Exception e)
                {
                    AppLog.logException (e, false);
                }
            }
        });
    }

    // Any exception in the outer try is logged, and then nothing is uploaded or saved and the
    // activity stays open. Without an exception, finish runs after either branch.
    public void uploadMetadata (Map<String, String> metadata, VideoPurposeData selectedPurpose, boolean forceUpload)
    {
        try
        {
            ZypeApplication app = (ZypeApplication) getApplication ();
            ZypeSettings settings = new ZypeSettings (this);

            // Details entered before the capture start the session, so they land in its folder
            if (app.getRequestToken ().isEmpty ())
            {
                app.setSessionStarted (Boolean.TRUE);
            }

            UploadItem upload = new UploadItem ();
            // The request token also becomes uniqueID below when the caller did not supply one.
            upload.uuid = app.getRequestToken ();
            Bundle bundle = upload.getMetadataBundle ();
            // The caller's map is stored and read back as fields, and each default below is put
            // only when its key is absent, so caller values win. The one exception is
            // image_guideline_id, which is overwritten whenever hasGuidelines is set.
            bundle.putSerializable ("metadata", (Serializable) metadata);

            Map<String, String> fields = upload.getBundleMap ("metadata");

            if (!fields.containsKey ("lid"))
            {
                fields.put ("lid", TextFormatter.removeSeparatorsSafe (settings.getLid ()));
            }

            if (!fields.containsKey ("timestamp"))
            {
                // The timestamp is taken from the bundle returned by getMetadataBundle, not from
                // the clock here.
                fields.put ("timestamp", bundle.getString ("timestamp"));
            }

            if (!fields.containsKey ("uniqueID"))
            {
                fields.put ("uniqueID", upload.uuid);
            }

            if (!fields.containsKey ("purpose_id"))
            {
                // When purpose_id or primary_purpose is missing, a null selectedPurpose throws
                // here and the outer catch logs it, so nothing is uploaded or saved.
                fields.put ("purpose_id", String.valueOf (selectedPurpose.purposeId));
            }

            if (!fields.containsKey ("primary_purpose"))
            {
                fields.put ("primary_purpose", selectedPurpose.primary);
            }

            if (hasGuidelines)
            {
                fields.put ("image_guideline_id", String.valueOf (selectedGuideline.id));
            }

            if (!fields.containsKey ("request_attributes"))
            {
                // The session data is written to sessiondata.json only when that file already
                // exists. request_attributes then comes from the session's own parameter; failing
                // that, it comes from the attributes JSON of the request parameter parsed as a
                // NotificationRequest.
                try
                {
                    ParamBundle sessionData = app.getSessionData ();
                    if (sessionData != null)
                    {
                        File sessionFile = new File (SessionTools.getSessionFile ("sessiondata.json", app.getRequestToken ()));
                        if (sessionFile.exists ())
                        {
                            FileUtils.writeFile (sessionFile, sessionData.toJson (), true);

                            if (sessionData.hasParam ("request_attributes"))
                            {
                                fields.put ("request_attributes", String.valueOf (sessionData.getParam ("request_attributes")));
                            }
                            else if (sessionData.hasParam ("request"))
                            {
                                try
                                {
                                    NotificationRequest notificationRequest = new NotificationRequest (
                                            new JSONObject (sessionData.getParam ("request"))
                                    );

                                    String requestAttributes = notificationRequest.requestAttributesJson;
                                    if (requestAttributes != null)
                                    {
                                        fields.put ("request_attributes", String.valueOf (requestAttributes));
                                    }
                                }
                                catch (JSONException e)
                                {
                                    AppLog.logException (e, false);
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    AppLog.logException (e, false);
                }
                catch (Error e)
                {
                    AppLog.logError (e, false);
                }
            }

            if (!fields.containsKey ("video_purpose"))
            {
                try
                {
                    String purposeJson = selectedPurpose.rawJson;
                    // video_purpose holds the result of limitDataSourceSets, not the purpose's raw
                    // JSON, and is left out when that result is null or empty.
                    String sourceLimit = selectedPurpose.limitDataSourceSets ();
                    if (sourceLimit != null && !sourceLimit.isEmpty ())
                    {
                        fields.put ("video_purpose", sourceLimit);
                    }
                }
                catch (Exception e)
                {
                    AppLog.logException (e, false);
                }
            }

            if (!fields.containsKey ("geolocation"))
            {
                try
                {
                    // geolocation is added only when the reporter returns a non-empty string; a
                    // failure is logged and the item goes on without it.
                    LocationReporter locationReporter = new LocationReporter (this);
                    String locationData = locationReporter.getLocationJson ();
                    if (locationData != null && !locationData.isEmpty ())
                    {
                        fields.put ("geolocation", locationData);
                    }
                }
                catch (Exception e)
                {
                    AppLog.logException (e, false);
                }
            }

            // The completed map is stored back so that the item carries the defaults added above.
            bundle.putSerializable ("metadata", (Serializable) fields);
            upload.setMetadataBundle (bundle);

            if (forceUpload || sessionCompleted)
            {
                UploadManager.uploadCameraInfo (upload, this);

                // getSessionData is checked after endSession(false), so the link's upload action
                // runs only if session data is still present after that call.
                app.endSession (false);

                // A link's session without its complete screen ends with the link's upload action.
                if (app.getSessionData () != null && !app.isCompleteScreen ())
                {
                    SessionCompleteActivity.carryOutUploadAction (this);
                }
            }
            else
            {
                String outDir = app.getSessionFolder();
                // Plain string joining, so getSessionFolder must already end with a path separator.
                String outFile = outDir + "uploadItem.json";
                File uploadFile = new File (outFile);
                String uploadJson = upload.toJsonString (4);
                // The file is created if missing and then written with the item's JSON.
                if (!uploadFile.exists ())
                {
                    uploadFile.createNewFile ();
                }

                FileUtils.writeFile (uploadFile, uploadJson, true);

                Intent nextIntent = new Intent ();
                // Guideline selection is the default next step; the recorder screen replaces it
                // only when useRecorder is set and there are no guidelines.
                nextIntent.setClassName (this, "com.melrebex.ui.activity.CitNowGuidelineSelectionActivity");

                if (useRecorder && !hasGuidelines)
                {
                    nextIntent.setClassName (this, "com.melrebex.ui.activity.CitNowRecorderActivity");
                }

                startActivity (nextIntent);
            }

            finish ();
        }
        catch (Exception e)
        {
            AppLog.logException (e, false);
        }
    }

    // Also copies the default_thumbnail and session_completed extras into their fields; a missing
    // key leaves the constructor's value. It then fills the duration label and thumbnailEnabled
    // before choosing between the picker and a directly drawn frame.
    @Override
    @SuppressLint("DefaultLocale")
    public void loadThumbnail ()
    {
        Intent intent = getIntent ();
        Bundle extras = intent.getExtras ();
        if (extras != null)
        {
            if (extras.containsKey ("default_thumbnail"))
            {
                defaultThumbnail = extras.getBoolean ("default_thumbnail");
            }

            if (extras.containsKey ("session_completed"))
            {
                sessionCompleted = extras.getBoolean ("session_completed");
            }
        }

        // A retake without a default thumbnail skips everything below, so the duration, picker and
        // thumbnail are left untouched.
        if (defaultThumbnail || !isRetake)
        {
            try
            {
                ZypeApplication app = (ZypeApplication) this.getApplication ();
                final String videoPath = app.getOutputPath ();
                File videoFile = new File (videoPath);
                if (videoFile.exists ())
                {
                    // The video_duration view must exist whenever the video file does, or setText
                    // throws and the rest of the method is skipped.
                    TextView durationView = findViewById (R.id.video_duration);
                    long videoMillis = VideoFrameTools.getDuration (this, videoPath);
                    // Despite its name, this variable holds whole seconds. For example, 125,400 ms
                    // becomes 125 s, which is 2 minutes and 5 seconds and prints as 02:05. Minutes
                    // are not capped at 59, so 75 minutes prints as 75:00.
                    long millis = TimeUnit.MILLISECONDS.toSeconds (videoMillis);
                    long minutes = TimeUnit.SECONDS.toMinutes (millis);
                    long seconds = millis - TimeUnit.MINUTES.toSeconds (minutes);
                    String duration = String.format ("%02d:%02d", minutes, seconds);
                    durationView.setText (duration);
                    durationView.setVisibility (View.VISIBLE);
                }

                ConfigurationManager configManager = new ConfigurationManager (this);
                thumbnailEnabled = configManager.getGeneralSettings ().allowThumbnailSelection;

                NotificationStore notificationStore = new NotificationStore (this);
                List<NotificationRequest> requestList = notificationStore.getRequests (configManager.getUpdateData ());

                // This ends true only when a stored request has the application's request id,
                // carries non-null attributes, and those attributes report a video retake. The
                // null check on attributes comes before isVideoRetake is called on it.
                boolean isVideoRetake = false;
                int requestId = app.getRequestId ();
                for (NotificationRequest req: requestList)
                {
                    if (req.requestId == requestId)
                    {
                        RequestAttributes attributes = req.requestAttributes;
                        if (attributes != null)
                        {
                            isVideoRetake = true;
                        }

                        if (isVideoRetake)
                        {
                            isVideoRetake = attributes.isVideoRetake ();
                        }

                        break;
                    }
                }

                // For example, a retake with default_thumbnail true passes the check above but
                // fails here on !defaultThumbnail, so it draws the frame directly instead of
                // opening the picker.
                if (thumbnailEnabled && thumbnailAllowed && !defaultThumbnail && (!isRetake || isVideoRetake))
                {
                    Intent nextIntent = new Intent ();
                    nextIntent.setClassName (this, "com.melrebex.ui.activity.CitNowThumbnailPickerActivity");
                    // Request code 5150 routes the picker's result to the matching case in
                    // onActivityResult.
                    startActivityForResult (nextIntent, 5150);
                    awaitingThumbnail = true;
                }
                else
                {
                    // This repeats the drawing in onActivityResult: extract a frame if none
                    // exists, then decode it at half size, scale it and show it.
                    final String thumbPath = app.getThumbnailPath ();

                    File thumbnailFile = new File (thumbPath);
                    if (!thumbnailFile.exists () && videoFile.exists ())
                    {
                        VideoFrameTools.extractFrame (videoPath, thumbPath);
                    }

                    if (thumbnailFile.exists ())
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options ();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile (thumbPath, options);
                        bitmap = BitmapScaler.scaleBitmap (bitmap, 30);
                        ImageView thumbnail = findViewById (R.id.thumbnail);
                        if (thumbnail != null)
                        {
                            thumbnail.setImageBitmap (bitmap);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                AppLog.logException (e, false);
            }
        }
    }

    // Shows the relative day the video file was last modified, using the today and yesterday
    // strings; without a video file the label is cleared to empty. Nothing happens when the layout
    // has no file_date view.
    @Override
    public void showFileDate ()
    {
        TextView fileLabel = findViewById (R.id.file_date);
        if (fileLabel != null)
        {
            ZypeApplication app = (ZypeApplication) this.getApplication ();
            String outputPath = app.getOutputPath ();
            File outputFile = new File (outputPath);
            String created = "";
            if (outputFile.exists ())
            {
                Calendar calendar = Calendar.getInstance ();
                calendar.setTimeInMillis (outputFile.lastModified ());
                String today = getBaseContext ().getResources ().getString (R.string.today);
                String yesterday = getBaseContext ().getResources ().getString (R.string.yesterday);
                created = DateUtils.formatRelativeDay (calendar, today, yesterday);
            }

            fileLabel.setText (created);
        }
    }

    // Being synchronized on this activity, overlapping calls through the same instance run one at
    // a time; the method only asks the application to rerun onConfigLoaded.
    public final synchronized void resetApplicationState ()
    {
        ZypeApplication app = (ZypeApplication) this.getApplication ();
        app.onConfigLoaded ();
    }
}
