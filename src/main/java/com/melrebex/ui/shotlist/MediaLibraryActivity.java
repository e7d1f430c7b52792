/*
 * Builds the media-library shot list and drives its capture and upload flow. onCreate turns the
 * stored purpose's video segments, or one generic video, into guideline items, trims them to a
 * retake request if one was passed, and groups them into sections shown by a SectionAdapter.
 * Capture results arrive through refreshItems, onVideoAccepted and onActivityResult, which copy
 * file paths from the shared currentItem onto matching guideline items and then notify the
 * adapter. onPhotoUpdated updates the progress bar and the upload menu item. Upload waits for
 * every default-thumbnail save through onSaveComplete, then takes a wake lock and runs
 * ShotlistExportTask, and onFinished hands over to the metadata screen.
 */
package com.melrebex.ui.shotlist;

import app.config.ConfigurationManager;
import app.config.VideoPurposeList;
import app.guideline.Callback;
import app.guideline.Guideline;
import app.guideline.GuidelineItem;
import app.guideline.GuidelineProgress;
import app.guideline.Listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.interior360.InteriorCaptureActivity;

import com.google.gson.Gson;
import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import notification.RequestAttributes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import upload.PhotoUploadTask;
import upload.ThumbnailSaveListener;

public class MediaLibraryActivity extends ShotlistVideoActivity implements Listener, ThumbnailSaveListener, Callback, FastStartMoovTask.FinishListener {
    public ShotlistSections shotlistData;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Set to true during upload as soon as any guideline item is marked as a default thumbnail,
     * and passed on to the metadata screen in onFinished.
     */
    public boolean defaultThumbnail = false;
    public ArrayAdapter<GuidelineProgress> sectionAdapter;
    public GuidelineProgress selectedSection;
    public MenuItem uploadMenuItem;
    public PowerManager.WakeLock wakeLock;
    public boolean configEnabled;
    /**
     * True only when the passed request asks for a photo or video retake; it controls item
     * filtering in onCreate and whether a request id is sent to the export task.
     */
    public boolean hasRequest = false;
    public RequestAttributes shotlistRequest = null;
    /**
     * Counts thumbnail saves started by the upload action that have not yet reported back to
     * onSaveComplete.
     */
    private int pendingThumbnailSaves = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ConfigurationRecord.LayoutRes.activityMediaLibrary);

        // A stored preference key is removed on every creation of this screen, before any
        // guideline data is read.
        clearPreferences();
        ZypeApplication application = (ZypeApplication) getApplicationContext();

        progressBar = findViewById(ConfigurationRecord.IdRes.progressBar);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all, neither guideline nor shotlistRequest is assigned here.
        if (bundle != null) {
            if (bundle.containsKey("guideline_extras_tag")) {
                String extra = bundle.getString("guideline_extras_tag");
                guideline = new Guideline(extra);
            } else {
                guideline = new Guideline();
            }
            if (bundle.containsKey("request_extras_tag")) {
                String extra = bundle.getString("request_extras_tag");
                Gson jsonParser = new Gson();
                shotlistRequest = jsonParser.fromJson(extra, RequestAttributes.class);
                // hasRequest stays false for a request that is neither a photo nor a video retake,
                // so such a request leaves the item list unfiltered.
                if (shotlistRequest.isPhotoRetake() || shotlistRequest.isVideoRetake()) {
                    hasRequest = true;
                }
            }
        }

        // swallow clicks on this view
        findViewById(ConfigurationRecord.IdRes.touchBlocker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ConfigurationManager manager = new ConfigurationManager(this);
        VideoPurposeList videoPurposeList = manager.getPurposeSettings();
        configEnabled = manager.getGeneralSettings().configEnabled;


        try {
            JSONArray purposeArray = new JSONArray(videoPurposeList.rawJson);
            JSONObject purposeObj = null;
            ZypeApplication.getStoredValue();
            // A stored value of -1 skips the search and falls through to the first purpose.
            if (ZypeApplication.getStoredValue() != -1) {
                // The loop does not stop at a match, so if several purposes share the stored
                // purpose_id, the last one wins.
                for (int i = 0; i < purposeArray.length(); i++) {
                    JSONObject potentialPurposeObj = (JSONObject) purposeArray.get(i);
                    if (potentialPurposeObj.has("purpose_id")) {
                        if (potentialPurposeObj.getInt("purpose_id") == ZypeApplication.getStoredValue())
                            purposeObj = potentialPurposeObj;
                    }

                }
            }
            // If no purpose matched, the first entry is used; on an empty array, JSONArray.get
            // throws JSONException, which is caught below and leaves no items added, not even the
            // generic video.
            if (purposeObj == null)
                purposeObj = (JSONObject) purposeArray.get(0);

            if (purposeObj.has("video_segments")){
                JSONArray segmentArray = purposeObj.getJSONArray("video_segments");
                if (segmentArray.length() > 0) {
                    for (int i = 0; i < segmentArray.length(); i++) {
                        JSONObject obj = (JSONObject) segmentArray.get(i);
                        if (obj != null) {
                            GuidelineItem item = new GuidelineItem(obj);
                            item.itemIndex = i;
                            // A missing, empty or literal "null" category is treated as "video" so
                            // that the item falls into the video section.
                            if (item.category == null || item.category.equals("") || item.category.equals("null"))
                                item.category = "video";
                            guideline.items.add(item);

                            // A segment needing several takes is expanded into separate items, all
                            // sharing the segment's itemIndex; with minCountValue 3, the original
                            // is followed by two copies rebuilt from its JSON, whose
                            // segmentRepeatId is increased by 2 and by 3.
                            if (item.minCountValue > 1) {
                                for (int j = 2; j <= item.minCountValue; j++) {
                                    GuidelineItem additionalItem = new GuidelineItem(item.toJson());
                                    additionalItem.segmentRepeatId += j;
                                    additionalItem.itemIndex = i;
                                    guideline.items.add(additionalItem);
                                }
                            }
                        }
                    }
                } else {
                    // An empty segment list and a purpose with no video_segments key both end with
                    // the single generic video item.
                    addGenericVideo();
                }
            } else {
                addGenericVideo();
            }

        } catch (JSONException ex) {
            AppLog.logException(ex, false);
        }

        // For a retake, video items are kept only if a video retake is requested, and photo items
        // only if a photo retake is requested and their id is in the retake ids; for example, a
        // photo-only retake removes every video item.
        if (guideline != null && shotlistRequest != null && hasRequest) {
            ListIterator<GuidelineItem> iterator = guideline.items.listIterator();
            while(iterator.hasNext()) {
                GuidelineItem item = iterator.next();

                if ((!item.isVideo || shotlistRequest.isVideoRetake()) &&
                        (item.isVideo || shotlistRequest.isPhotoRetake()) &&
                        (item.isVideo || !shotlistRequest.isPhotoRetake() || shotlistRequest.getRetakeIds().contains(item.id))) {
                    continue;
                }
                iterator.remove();
            }
        }

        // Sections are built only after filtering, so they hold exactly the items that survived.
        shotlistData = new ShotlistSections(guideline, application.getSessionFolder(), this, hasRequest);

        listView = findViewById(ConfigurationRecord.IdRes.sectionList);

        // The adapter receives the guideline's photo count limits and calls back into this
        // activity through its callback field.
        sectionAdapter = new SectionAdapter(this, ConfigurationRecord.LayoutRes.sectionItem, shotlistData.sections, this.guideline.minPhotoCount, this.guideline.maxPhotoCount);
        ((SectionAdapter) sectionAdapter).callback = this;
        listView.setAdapter(sectionAdapter);

        setupActionBar(getString(ConfigurationRecord.StringRes.mediaLibraryTitle));
    }

    /**
     * uploadMenuItem is null until onCreateOptionsMenu has run, so calls made before the menu
     * exists do nothing.
     */
    public final void showUploadMenuItem() {
        if (uploadMenuItem != null) {
            uploadMenuItem.setVisible(true);
        }
    }

    public final void clearPreferences() {
        // apply() stages the removal in memory at once and writes it to disk in the background.
        SharedPreferences pref = getSharedPreferences(getResources().getString(ConfigurationRecord.StringRes.preferencesName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(getResources().getString(ConfigurationRecord.StringRes.removedPreferenceKey));
        editor.apply();
    }

    /**
     * True when the section is below maxPhotoCount and either no item lacks a photo or it holds
     * fewer than minPhotoCount items; for example, with max 10 and min 3, a section of two items
     * that both have photos can take another.
     */
    public final boolean canAddMore(GuidelineProgress section) {
        int maxToAddRemaining = guideline.maxPhotoCount - section.items.size();
        boolean missingPhoto = section.countItemsWithoutPhoto() < 1;
        boolean minRequired = section.items.size() < guideline.minPhotoCount;

        return (maxToAddRemaining > 0) && (missingPhoto || minRequired);
    }

    // decides whether the current item is added to the section's additional items
    public final boolean isSectionComplete(ArrayList<GuidelineItem> sectionItems) {

        // An auto_multipart item is added only while it has no photo, and the count rules below
        // are skipped.
        boolean isAutoMultipart = currentItem.internalName.equals("auto_multipart");
        if (isAutoMultipart)
            return currentItem.photoPath == null;

        int matchingCount = countMatching(sectionItems);
        int uploadedCount = countUploaded(sectionItems);

        boolean belowMinimum = currentItem.photoPath != null && matchingCount < currentItem.minCountValue;

        boolean countNotReached = currentItem.minCountValue > matchingCount || matchingCount == 0;

        boolean missingImages = currentItem.photoPath == null && countNotReached;
        // Once at least minCountValue matching items have photos and there is still room under
        // maxCountValue, a captured item is always added; for example, with min 1, max 3 and one
        // uploaded match, a new photo is added.
        boolean repeatable = matchingCount < currentItem.maxCountValue && uploadedCount >= currentItem.minCountValue;

        if (repeatable && currentItem.photoPath != null)
            return true;

        // Otherwise an item is added if it has a photo and its matches are still below the
        // minimum, or if it has no photo and either the minimum is not yet met or no match exists.
        return belowMinimum || missingImages;
    }

    public final boolean isCurrentComplete() {
        // True only for an item that is not an exterior 360 and has no photo; onVideoAccepted uses
        // this to drop the item from its section's additional items.
        return !currentItem.isExterior360 && currentItem.photoPath == null;
    }

    /**
     * Matches by id alone, so repeated segments of the same item are counted together.
     */
    public final int countMatching(ArrayList<GuidelineItem> sectionItems) {
        int count = 0;
        for (GuidelineItem item : sectionItems) {
            if (item.id == currentItem.id)
                count++;
        }
        return count;
    }

    public final int countUploaded(ArrayList<GuidelineItem> sectionItems) {
        int count = 0;
        for (GuidelineItem item : sectionItems) {
            if (item.id == currentItem.id && item.photoPath != null)
                count++;
        }
        return count;
    }

    public void releaseWakeLock () {
        // Exceptions are logged and not rethrown; clearing the field afterwards makes a second
        // call do nothing.
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception e) { AppLog.logException(e, false); }
    }

    public void acquireWakeLock () {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock has no timeout, so it stays held until releaseWakeLock runs, which happens
            // in onDestroy.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Zype.ZypeApplication");
            wakeLock.acquire();
        }
        catch (Exception e) { AppLog.logException(e, false); }
    }

    /**
     * The result arrives in onActivityResult, which opens the interior capture only on RESULT_OK.
     */
    public void startInteriorInstructions(GuidelineItem item) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowInteriorInstructionsActivity");
        startActivityForResult(intent, InteriorCaptureActivity.REQUEST_INTERIOR_INSTRUCTIONS);
    }

    @Override
    public void onSaveComplete(boolean saved) {
        // Only the last outstanding thumbnail save continues: with 2 pending, the first call
        // lowers the count to 1 and returns, and the second lowers it to 0 and starts the export;
        // with 0 pending, the export starts at once.
        if (pendingThumbnailSaves > 0 && --pendingThumbnailSaves > 0)
            return;
        acquireWakeLock();

        int currentRequestId = -1;
        // The application's request id is passed only for retake requests; otherwise -1 is sent.
        if (hasRequest)
            currentRequestId = ((ZypeApplication) getApplication()).getRequestId();

        ShotlistExportTask exportTask = new ShotlistExportTask(this, shotlistRequest, currentRequestId, (ZypeApplication) getApplication());
        // The task receives this activity through its shotlist field, which gives it a way back
        // into this screen.
        exportTask.shotlist = this;
        exportTask.execute(shotlistData);
    }

    @Override
    public void onComplete() {
        // Each section flagged hasPhotos has its flag cleared, and the adapter is told to redraw.
        for (int i = 0; i < sectionAdapter.getCount(); i++) {
            GuidelineProgress section = sectionAdapter.getItem(i);
            if (section != null) {
                if (section.hasPhotos) {
                    Log.e("adapter size", Integer.toString(sectionAdapter.getCount()));
                    Log.e("listview size", Integer.toString(listView.getCount()));

                    View childView = sectionAdapter.getView(i, null, listView);
                    if (childView != null) {
                        section.hasPhotos = false;
                        childView.setVisibility(View.GONE);
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * The metadata screen receives the serialized guideline and the thumbnail flag, and finish()
     * removes this screen so that Back does not return to it.
     */
    @Override
    public void onFinished() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowMetadataShotlistActivity");
        intent.putExtra("session_completed", true);
        intent.putExtra("shotlist_enabled", true);
        intent.putExtra("default_thumbnail", defaultThumbnail);
        intent.putExtra("shotlist_selected_guideline", guideline.toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void onPhotoUpdated() {
        int totalIncompleteSectionsCount = 0;
        int totalIncompleteWithPhotosCount = 0;

        // A section counts as waiting-with-video when it has video but is not complete.
        for (GuidelineProgress section : shotlistData.sections) {
            if (section.hasVideo && !section.complete)
                totalIncompleteWithPhotosCount++;
            if (!section.complete)
                totalIncompleteSectionsCount++;
        }
        int percentage = 100;
        // Upload is offered only when every incomplete section already has video, which includes
        // the case where every section is complete (both counts 0); this also keeps the division
        // below away from zero.
        if (totalIncompleteSectionsCount == totalIncompleteWithPhotosCount) {
            // show upload button
            showUploadMenuItem();
            Drawable drawable = getDrawable(ConfigurationRecord.DrawableRes.progressComplete);
            progressBar.setProgressDrawable(drawable);
        } else {
            Drawable drawable = getDrawable(ConfigurationRecord.DrawableRes.progressIncomplete);
            progressBar.setProgressDrawable(drawable);
            // Integer division: with 3 incomplete sections, 1 of them with video, this gives 33 ×
            // 1 = 33.
            percentage = (100 / totalIncompleteSectionsCount) * totalIncompleteWithPhotosCount;
            // hide upload button
            if (uploadMenuItem != null)
                uploadMenuItem.setVisible(false);
        }
        progressBar.setProgress(percentage);
    }

    @Override
    public void refreshItems() {

        // Every non-video item with the current id gets the same photo path, including a null path
        // after a deletion.
        for (GuidelineItem item: guideline.items) {
            if (item.id == currentItem.id &&  !item.isVideo)
                item.photoPath = currentItem.photoPath;
        }

        if (currentItem.category.equals("additional_images")){
            // check for type, find the corresponding list, delete

            for (GuidelineProgress section: shotlistData.sections) {
                if (section.type.equals("additional_images")){
                    // An additional image whose photo was removed is dropped from its section, and
                    // a fresh placeholder is added if canAddMore still allows one.
                    if (currentItem.photoPath == null){
                        section.items.remove(currentItem);
                    }

                    if (canAddMore(section))  {
                        String name = getString(ConfigurationRecord.StringRes.additionalImageName);
                        section.addItem(guideline.aspectRatio, name);
                    }
                }
            }

        }


        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The inherited result handling runs first, so request codes handled further up still get
        // processed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == InteriorCaptureActivity.REQUEST_INTERIOR_INSTRUCTIONS && resultCode == RESULT_OK)
            openInteriorCapture();

        if (requestCode == InteriorCaptureActivity.REQUEST_INTERIOR_CAPTURE) {
            // Both accepted result codes store the interior photo as the item's photo and
            // thumbnail; 756489 then opens the preview, while RESULT_OK opens the disconnect
            // screen.
            if (resultCode == 756489 || resultCode == RESULT_OK) {
                currentItem.photoPath = String.format("%s/%s", sessionFolder, InteriorCaptureActivity.PHOTO_FILE_NAME);
                currentItem.thumbnailPath = String.format("%s/%s", sessionFolder, InteriorCaptureActivity.PHOTO_FILE_NAME);

                refreshItems();

                if (resultCode == 756489) {
                    openInteriorPreview(currentItem);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(this, "com.melrebex.ui.activity.CitNowInteriorDisconnectActivity");
                    startActivity(intent);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, the item's files are deleted and its paths cleared.
                currentItem.deleteAndClearFiles();
            }
        }
    }

    @Override
    public void onChange() {
        File output = new File(sessionFolder, "output.mp4");
        // The fast-start task is started only when output.mp4 exists in the session folder;
        // otherwise the flow goes straight to the metadata screen.
        if (output.exists()) {
            FastStartMoovTask fastStartMoovTask = new FastStartMoovTask(this);
            fastStartMoovTask.execute(sessionFolder + "output.mp4");
        }
        else
            onFinished();
    }

    /**
     * Orders items by ascending presentationOrder, so an item with order 2 sorts before one with
     * order 5.
     */
    public class OrderComparator implements Comparator<GuidelineItem> {
        @Override
        public int compare(GuidelineItem a, GuidelineItem b) {
            return a.presentationOrder - b.presentationOrder;
        }
    }

    // region -------------------------------------------------------------- lifecycle
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(ConfigurationRecord.MenuRes.mediaLibraryMenu, menu);
        uploadMenuItem = menu.findItem(ConfigurationRecord.IdRes.uploadItem);
        // The upload item starts hidden; onPhotoUpdated reveals it once every incomplete section
        // has video.
        uploadMenuItem.setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock taken in onSaveComplete, if it is still held.
        releaseWakeLock();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ConfigurationRecord.IdRes.uploadItem) {

            uploadMenuItem.setVisible(false);
            findViewById(ConfigurationRecord.IdRes.uploadOverlay).setVisibility(View.VISIBLE);
            // One PhotoUploadTask is started per default-thumbnail item, and each one raises the
            // pending count that onSaveComplete counts down.
            for (GuidelineItem guidelineItem : guideline.items) {
                if (guidelineItem.defaultThumbnail) {
                    defaultThumbnail = true;
                    PhotoUploadTask photoUploadTask = new PhotoUploadTask(guidelineItem.photoPath);
                    photoUploadTask.thumbnailSaveListener = this;
                    pendingThumbnailSaves++;
                    photoUploadTask.execute();
                }
            }
            // With no default thumbnails, nothing will call back, so the export is started
            // directly.
            if (!defaultThumbnail) {
                onSaveComplete(true);
            }

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // endregion --------------------------------------------------------------- end lifecycle

    @Override
    public void onVideoAccepted() {
        for (GuidelineItem item: guideline.items) {
            // Only the video item with the same id and the same segmentRepeatId receives the
            // paths, so each repeated take keeps its own file.
            if (item.id == currentItem.id && item.segmentRepeatId == currentItem.segmentRepeatId && item.isVideo) {
                item.photoPath = currentItem.photoPath;
                item.thumbnailPath = currentItem.thumbnailPath;
            }
        }

        // An item left without a photo is removed from the additional items of the section
        // matching its category.
        if (isCurrentComplete()) {
            for (GuidelineProgress section : shotlistData.sections) {
                if (section.type.equals(currentItem.category)) {
                    section.additionalItems.remove(currentItem);
                }
            }
        }

        for (GuidelineProgress section : shotlistData.sections) {
            if (section.type.equals(currentItem.category)) {
                // If the rules in isSectionComplete allow it, the item is added back and the list
                // is re-sorted by presentation order.
                if (isSectionComplete(section.additionalItems)) {
                    section.addAdditionalItem(currentItem);
                    Collections.sort(section.additionalItems, new OrderComparator());
                }
            }
        }

        sectionAdapter.notifyDataSetChanged();

    }

    public final void addGenericVideo() {
        try {
            JSONObject obj = new JSONObject();
            // The id is Integer.MAX_VALUE shifted right by one, which is 1073741823.
            obj.put("id", Integer.MAX_VALUE >> 1);
            obj.put("presentation_order", 1);
            obj.put("count_minimum", 1);
            obj.put("count_maximum", 1);
            obj.put("internal_name", "generic_video");
            obj.put("instructions", "asd");
            obj.put("category", "video");

            obj.put("camera", "any");
            obj.put("display_name", "Generic Video");
            obj.put("is_video", true);

            GuidelineItem item = new GuidelineItem(obj);

            guideline.items.add(item);
        } catch (JSONException ex) {
            AppLog.logException(ex, false);
        }
    }

    public void openInteriorCapture(){
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowInteriorCaptureActivity");

        // The hotspots flag is set only for a non-null, non-empty hotspot list.
        if (guideline.hotspots != null && !guideline.hotspots.isEmpty())	// If available, pass hotspots configuration
            intent.putExtra("hotspots_enabled", true);
        startActivityForResult(intent, InteriorCaptureActivity.REQUEST_INTERIOR_CAPTURE);
    }

}
