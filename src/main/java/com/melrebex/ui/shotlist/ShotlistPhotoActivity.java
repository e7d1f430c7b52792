/*
 * Provides the shared photo capture flow for shot-list screens: a path is assigned to a guideline
 * item, the camera is started, and the result is passed to a review screen. prepareCapture writes
 * the target path onto the item and starts the camera with request code 1786546. onActivityResult
 * then either opens the review with code 15132380 or deletes the item's files on cancel. A review
 * that is accepted calls refreshItems, while a rejected review restarts capture for the same
 * currentItem. Subclasses supply refreshItems and onPhotoUpdated, and onCreate finishes the screen
 * when there is no request token or no usable session folder.
 */
package com.melrebex.ui.shotlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import app.download.DownloadManager;
import app.guideline.GuidelineItem;
import app.guideline.Guideline;

import androidx.annotation.Nullable;

import app.capture.PhotoCaptureData;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import model.Hotspot;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;

abstract public class ShotlistPhotoActivity extends BaseActivity  {

    public Guideline guideline;
    public GuidelineItem currentItem;
    /**
     * Set in onCreate from the application session; buildPhotoPath appends file names to it with
     * no separator.
     */
    public String sessionFolder;

    public void prepareCapture(GuidelineItem item) {
        try {
            PhotoCaptureData data = new PhotoCaptureData(null);

            String photoPath = buildPhotoPath(item.presentationOrder);
            // The path is stored on the item before the camera opens, so a cancelled capture has
            // to clear it again through deleteAndClearFiles.
            item.photoPath = photoPath;

            data.filePath = photoPath;
            data.doneButtonVisible = false;
            data.description = "";

            data.aspectRatio = item.aspectRatio;
            data.zoomByDefault = item.zoomByDefault;

            startPhotoCapture(data);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    public void startPhotoCapture(final PhotoCaptureData data) {
        try {

            Intent intent = new Intent();
            intent.putExtra("capture_photo_file_path", data.filePath);
            intent.putExtra("capture_photo_view_button_done_visible_flag", data.doneButtonVisible);
            // Instructions, title and wireframe come from currentItem rather than from data, so
            // currentItem must be the item being captured.
            intent.putExtra("capture_photo_guideline_instructions_tag", currentItem.instructions);
            intent.putExtra("capture_photo_guideline_title_tag", currentItem.title);
            intent.putExtra("capture_photo_guideline_aspect_ratio_tag", data.aspectRatio);
            intent.putExtra("guideline_zoom_by_default_tag", data.zoomByDefault);
            intent.putExtra("capture_photo_guideline_wireframe_file_tag", DownloadManager.getDownloadDir(this) + currentItem.filename);

            intent.setClassName(this, "com.melrebex.camera2.photo.PhotoTakingActivity");

            // This request code is matched by the first case in onActivityResult.
            startActivityForResult(intent, 1786546);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }

    public void openPickerPreview(GuidelineItem item) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity");

        intent.putExtra("photo_hide_buttons_tag", true);
        intent.putExtra("photo_file_path", item.photoPath);
        intent.putExtra("photo_shotlist_enabled", true);
        intent.putExtra("photo_last", false);
        //check for part A,B,C,R
        intent.putExtra("partialABGR", item.partialABGR);
        // The wireframe path is the download directory joined directly with the item's file name.
        intent.putExtra("photo_wireframe_file_path", DownloadManager.getDownloadDir(this) + item.filename);

        startActivity(intent);
    }

    public void openInteriorPreview(GuidelineItem item) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowInteriorPreviewActivity");

        // guideline.hotspots must not be null here; the hotspots extra is added only when the list
        // holds at least one entry.
        if (!guideline.hotspots.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for(Hotspot hotspot : guideline.hotspots) {
                jsonArray.put(hotspot);
            }

            intent.putExtra("hotspots", jsonArray.toString());
        }
        startActivity(intent);
    }

    public String buildPhotoPath(int order) {
        // Locale.ENGLISH keeps the digits as ASCII; for example, a session folder "s/" and order 3
        // give "s/photo_3.jpg".
        String photoFilename = String.format(Locale.ENGLISH, "photo_%d.jpg", order);
        return String.format("%s%s", sessionFolder, photoFilename);
    }

    public abstract void onPhotoUpdated();

    public abstract void refreshItems();

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String.format("PhotoActivity :: onActivityResult :: requestCode: [0x%X][%d]", requestCode, requestCode);
            String.format("PhotoActivity :: onActivityResult :: resultCode: [%d]", resultCode);

            switch (requestCode) {
                case 1786546: {
                    PhotoCaptureData photoCaptureData = null;
                    // Null data gives no extras, so the result code alone decides what happens.
                    Bundle extras = data != null ? data.getExtras() : null;

                    if (extras != null) {
                        if (extras.containsKey("CITNOW_PHOTO_CAPTURE_RESULT")) {
                            final String captureActivityResult = extras.getString("CITNOW_PHOTO_CAPTURE_RESULT");
                            if (captureActivityResult != null && !captureActivityResult.isEmpty()) {

                                String.format("PhotoActivity :: onActivityResult :: CaptureActivityResult: [%s]", captureActivityResult);

                                photoCaptureData = new PhotoCaptureData(captureActivityResult);
                            }
                        }
                    }

                    // The review opens only when the camera returned RESULT_OK together with a
                    // non-empty capture result; RESULT_OK without that data does nothing.
                    if (photoCaptureData != null && resultCode == RESULT_OK) {
                        Intent intent = new Intent();
                        intent.setClassName(this, "com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity");
                        intent.putExtra("photo_file_path", photoCaptureData.filePath);
                        intent.putExtra("photo_file_path", photoCaptureData.filePath);
                        intent.putExtra("photo_shotlist_enabled", true);
                        intent.putExtra("photo_last", false);
                        intent.putExtra("partialABGR", currentItem.partialABGR);
                        intent.putExtra("photo_wireframe_file_path", DownloadManager.getDownloadDir(this) + currentItem.filename);
                        // The review result comes back under request code 15132380.
                        startActivityForResult(intent, 15132380);
                    } else if (resultCode == RESULT_CANCELED) {
                        currentItem.deleteAndClearFiles();

                        refreshItems();
                    }

                    break;
                }
                case 15132380: {
                    if (resultCode == RESULT_OK) {
                        refreshItems();

                    } else if (resultCode == RESULT_CANCELED) {
                        // Rejecting the review reopens the camera for the same item, reusing the
                        // path built from its presentation order.
                        prepareCapture(currentItem);
                    }

                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure while handling a result is logged, and the screen stays open.
            AppLog.logException(ex, false);
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean onCreateSucceeded = true;

            ZypeApplication application = (ZypeApplication) getApplication();

            if (application != null && application.getRequestToken() != null && !application.getRequestToken().isEmpty()) {
                sessionFolder = application.getSessionFolder();
                File dirFile = new File(sessionFolder);
                // onCreateSucceeded is cleared only when the folder neither exists nor can be
                // written to.
                if (!dirFile.exists() && !dirFile.canWrite()) {
                    onCreateSucceeded = false;
                    AppLog.error("ShotlistPhotoActivity :: onCreate :: session folder does not exist or cannot write to it.");
                }
            } else {
                // A missing application, a null request token or an empty request token all end
                // this screen.
                onCreateSucceeded = false;
                AppLog.error("ShotlistPhotoActivity :: onCreate :: empty session id.");
            }

        if (!onCreateSucceeded) {
            finish();
        }
    }
}
