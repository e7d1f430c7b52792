package com.melrebex.ui.shotlist;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity;
import com.melrebex.ui.activity.CitNowDeprecatedPickerRecordViewActivity;
import com.melrebex.ui.activity.CitNowGuidelineInstructionsActivity;
import com.melrebex.ui.activity.CitNowMediaLibraryActivity;
import com.melrebex.ui.photo.capture.PhotoSessionTest;
import com.melrebex.ui.request.RequestsTest;
import com.melrebex.ui.video.recorder.RecorderResources;
import com.melrebex.ui.video.recorder.RecordingSessionTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.session.CacheDirTools;
import app.session.SessionTools;
import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media library as the guideline's instructions open it: a section per category with its
 * tiles, a photo and a video captured from their tiles, then the upload to the metadata screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void theLibraryShowsSectionsAndTilesCapturesFromThemAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the stored purpose has no video segments: the library adds its generic video
        PhotoSessionTest.configurePurpose(app, 0, 0);
        String session = ((ZypeApplication) app).getSessionFolder();

        CitNowMediaLibraryActivity library = openLibrary(app, GuidelineSelectionTest.guideline(3, "1", "New cars", "overlay_3.png"));

        ListView list = library.findViewById(R.id.sl_section_list);
        assertEquals(3, list.getAdapter().getCount());
        View video = list.getAdapter().getView(0, null, list);
        View front = list.getAdapter().getView(1, null, list);
        assertEquals("Video", ((TextView) video.findViewById(R.id.sl_section_title)).getText().toString());
        assertEquals("Front", ((TextView) front.findViewById(R.id.sl_section_title)).getText().toString());
        assertEquals("Images", ((TextView) front.findViewById(R.id.sl_photo_grid_label)).getText().toString());
        assertEquals("Additional images", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.sl_section_title)).getText().toString());

        // the front tile takes a photo, its review keeps it
        tile(front, R.id.sl_photo_grid).performClick();
        Intent shot = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(session + "photo_1.jpg", shot.getStringExtra("capture_photo_file_path"));
        shadowOf(library).receiveResult(shot, Activity.RESULT_OK, PhotoSessionTest.takePhoto(shot));
        Intent review = shadowOf(library).getNextStartedActivityForResult().intent;
        CitNowDeprecatedPickerCaptureViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerCaptureViewActivity.class, review).setup().get();
        picker.findViewById(R.id.bt_photo_done).performClick();
        shadowOf(library).receiveResult(review, shadowOf(picker).getResultCode(), null);

        // the video tile records a take, its review keeps it
        RecordingSessionTest.addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        tile(video, R.id.sl_additional_grid).performClick();
        Intent take = shadowOf(library).getNextStartedActivityForResult().intent;
        // the host plays no sound, so no countdown (whose sound's end starts the take)
        take.putExtra("record_video_camera_countdown_flag", false);
        shadowOf(library).receiveResult(take, Activity.RESULT_OK, RecordingSessionTest.recordTake(take, 30, false));
        review = shadowOf(library).getNextStartedActivityForResult().intent;
        CitNowDeprecatedPickerRecordViewActivity recordView = Robolectric.buildActivity(CitNowDeprecatedPickerRecordViewActivity.class, review).setup().get();
        recordView.findViewById(RecorderResources.Id.continueButton).performClick();
        shadowOf(library).receiveResult(review, shadowOf(recordView).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        // both tiles are filled: the upload exports the session and opens the metadata screen
        assertTrue(library.uploadMenuItem.isVisible());
        library.onOptionsItemSelected(new RoboMenuItem(R.id.sl_upload_item));
        RequestsTest.waitFor(() -> library.isFinishing());
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowMetadataShotlistActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("shotlist_enabled", false));
        JSONArray photos = new JSONArray(FileUtils.readFile(new File(session, "photos.json"), false));
        assertEquals(1, photos.length());
        assertEquals("image_guideline_3.json", photos.getJSONObject(0).getString("image_guideline_filename"));
        // the video is merged into output.mp4 behind the metadata screen
        RequestsTest.waitFor(() -> new File(session, "output.mp4").exists());
        assertTrue(new File(session, "output.mp4").exists());
    }

    @Test
    public void uploadWithTwoDefaultThumbnailsExportsTheSessionOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the stored purpose's video is optional: the two photos complete the library
        new CacheDirTools(app).saveFile(CacheDirTools.CONFIG_FILE_NAME, "{\"data\":{\"photo_count_minimum\":-1,\"photo_count_maximum\":-1},"
                + "\"video_purpose\":[{\"purpose_id\":7,\"display_name\":\"Walkaround\",\"display_order\":1,\"video_segments\":[{\"id\":5,"
                + "\"presentation_order\":1,\"internal_name\":\"walkaround\",\"category\":\"video\",\"camera\":\"any\",\"display_name\":\"Walkaround\","
                + "\"is_video\":true,\"count_minimum\":0,\"count_maximum\":1}]}]}");
        ZypeApplication.setLevel(7);
        SessionTools.startSession(app);

        // both of the guideline's photos are default thumbnails
        JSONObject guideline = GuidelineSelectionTest.guideline(3, "1", "New cars", "overlay_3.png");
        JSONObject front = guideline.getJSONArray("items").getJSONObject(0).put("default_thumbnail", true);
        guideline.getJSONArray("items").put(new JSONObject(front.toString()).put("id", 40).put("internal_name", "rear_3").put("category", "rear"));
        CitNowMediaLibraryActivity library = openLibrary(app, guideline);

        ListView list = library.findViewById(R.id.sl_section_list);
        assertEquals("Rear", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.sl_section_title)).getText().toString());
        takePhoto(library, tile(list.getAdapter().getView(1, null, list), R.id.sl_photo_grid));
        takePhoto(library, tile(list.getAdapter().getView(2, null, list), R.id.sl_photo_grid));
        ShadowLooper.idleMainLooper();

        // the upload saves a thumbnail per default item, then exports the session once
        assertTrue(library.uploadMenuItem.isVisible());
        shadowOf(library).clearNextStartedActivities();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        library.onOptionsItemSelected(new RoboMenuItem(R.id.sl_upload_item));
        ShadowLooper.idleMainLooper();
        assertEquals("com.melrebex.ui.activity.CitNowMetadataShotlistActivity", shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    /** The library as the guideline's instructions open it. */
    static CitNowMediaLibraryActivity openLibrary(Application app, JSONObject guideline) throws Exception {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowGuidelineInstructionsActivity");
        // the guideline as the selection screen read it from its downloaded file
        intent.putExtra("guideline_extras_tag", guideline.put("json_file_path", "/downloads/image_guideline_3.json").toString());
        CitNowGuidelineInstructionsActivity instructions = Robolectric.buildActivity(CitNowGuidelineInstructionsActivity.class, intent).setup().get();
        instructions.findViewById(R.id.sl_media_library_button).performClick();
        CitNowMediaLibraryActivity library = Robolectric.buildActivity(CitNowMediaLibraryActivity.class,
                shadowOf(instructions).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return library;
    }

    static void takePhoto(CitNowMediaLibraryActivity library, View tile) throws Exception {
        tile.performClick();
        Intent shot = shadowOf(library).getNextStartedActivityForResult().intent;
        shadowOf(library).receiveResult(shot, Activity.RESULT_OK, PhotoSessionTest.takePhoto(shot));
        Intent review = shadowOf(library).getNextStartedActivityForResult().intent;
        CitNowDeprecatedPickerCaptureViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerCaptureViewActivity.class, review).setup().get();
        picker.findViewById(R.id.bt_photo_done).performClick();
        shadowOf(library).receiveResult(review, shadowOf(picker).getResultCode(), null);
    }

    static View tile(View section, int grid) {
        GridView tiles = section.findViewById(grid);
        assertEquals(1, tiles.getAdapter().getCount());
        return tiles.getAdapter().getView(0, null, tiles);
    }
}
