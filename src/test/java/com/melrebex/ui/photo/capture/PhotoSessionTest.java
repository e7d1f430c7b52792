package com.melrebex.ui.photo.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;
import android.view.View;

import com.melrebex.camera2.photo.PhotoTakingActivity;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity;
import com.melrebex.ui.activity.CitNowPhotoActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import app.capture.PhotoCaptureData;
import app.session.CacheDirTools;
import app.session.SessionTools;
import app.util.FileRemover;
import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo session started the way the recorder starts it once a purpose asks for photos: each shot
 * through the photo taking screen, its review, and at the end photos.json and the metadata screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSessionTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Stores a configuration whose purpose 7 asks for minimum..maximum photos, and selects it. */
    public static void configurePurpose(Application app, int minimum, int maximum) {
        String json = "{\"data\":{\"photo_count_minimum\":-1,\"photo_count_maximum\":-1},"
                + "\"video_purpose\":[{\"purpose_id\":7,\"display_name\":\"Walkaround\",\"display_order\":1,"
                + "\"photo_count_minimum\":" + minimum + ",\"photo_count_maximum\":" + maximum + "}]}";
        new CacheDirTools(app).saveFile(CacheDirTools.CONFIG_FILE_NAME, json);
        ZypeApplication.setLevel(7);
        SessionTools.startSession(app);
    }

    @Test
    public void aSessionOfTwoPhotosIsShotReviewedAndHandedToTheMetadataScreen() throws Exception {
        configurePurpose(app, 2, 2);
        String session = ((ZypeApplication) app).getSessionFolder();

        Intent start = new Intent();
        start.setClassName(app, "com.melrebex.ui.activity.CitNowPhotoActivity");
        CitNowPhotoActivity photos = Robolectric.buildActivity(CitNowPhotoActivity.class, start).setup().get();
        idle();

        // first shot: no done button before the minimum is reached
        Intent shot1 = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals("com.melrebex.camera2.photo.PhotoTakingActivity", shot1.getComponent().getClassName());
        assertEquals(session + "photo_01.jpg", shot1.getStringExtra("capture_photo_file_path"));
        assertFalse(shot1.getBooleanExtra("capture_photo_view_button_done_visible_flag", true));
        assertEquals("Photo 1 of 2 (at least 2)", shot1.getStringExtra("capture_photo_view_footer"));
        shadowOf(photos).receiveResult(shot1, Activity.RESULT_OK, takePhoto(shot1));
        idle();

        // the photo is kept: 16:9 crop of the 4:3 frame, scaled to 3264x1836, with its checksum file
        File photo1 = new File(session, "photo_01.jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo1.getPath(), bounds);
        assertEquals(3264, bounds.outWidth);
        assertEquals(1836, bounds.outHeight);
        assertTrue(new FileRemover(photo1).isChecksumValid());
        assertTrue(new File(photo1.getPath() + FileRemover.SUFFIX).exists());

        photos = accept(photos, session + "photo_01.jpg", false);

        // second shot, the last one: its review ends the session
        Intent shot2 = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(session + "photo_02.jpg", shot2.getStringExtra("capture_photo_file_path"));
        shadowOf(photos).receiveResult(shot2, Activity.RESULT_OK, takePhoto(shot2));
        idle();
        Intent review = shadowOf(photos).getNextStartedActivity();
        assertTrue(review.getBooleanExtra("photo_last", false));
        CitNowDeprecatedPickerCaptureViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerCaptureViewActivity.class, review).setup().get();
        picker.findViewById(R.id.bt_photo_done).performClick();
        assertTrue(picker.isFinishing());

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowMetadataEntryActivity", next.getComponent().getClassName());
        JSONArray list = new JSONArray(FileUtils.readFile(new File(session, "photos.json"), true));
        assertEquals(2, list.length());
        assertEquals("photo_01.jpg", list.getJSONObject(0).getString("filename"));
        assertEquals("photo_02.jpg", list.getJSONObject(1).getString("filename"));
        assertTrue(new File(session, "photo_02.jpg").exists());
    }

    @Test
    public void aRejectedPhotoIsDeletedAndTakenAgainUnderTheSameNumber() throws Exception {
        configurePurpose(app, 1, 3);
        String session = ((ZypeApplication) app).getSessionFolder();
        Intent start = new Intent();
        start.setClassName(app, "com.melrebex.ui.activity.CitNowPhotoActivity");
        CitNowPhotoActivity photos = Robolectric.buildActivity(CitNowPhotoActivity.class, start).setup().get();
        idle();
        Intent shot1 = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(shot1, Activity.RESULT_OK, takePhoto(shot1));
        idle();
        Intent review = shadowOf(photos).getNextStartedActivity();
        assertFalse(review.getBooleanExtra("photo_last", true));
        CitNowDeprecatedPickerCaptureViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerCaptureViewActivity.class, review).setup().get();
        picker.findViewById(R.id.bt_photo_reject).performClick();

        Intent again = shadowOf(picker).getNextStartedActivity();
        CitNowPhotoActivity retake = Robolectric.buildActivity(CitNowPhotoActivity.class, again).setup().get();
        idle();
        assertFalse(new File(session, "photo_01.jpg").exists());
        Intent shot = shadowOf(retake).getNextStartedActivityForResult().intent;
        assertEquals(session + "photo_01.jpg", shot.getStringExtra("capture_photo_file_path"));
        // past the minimum of one the done button shows from the second photo on
        retake = accept(photosAfter(retake, shot), session + "photo_01.jpg", false);
        Intent shot2 = shadowOf(retake).getNextStartedActivityForResult().intent;
        assertTrue(shot2.getBooleanExtra("capture_photo_view_button_done_visible_flag", false));
        assertEquals("Photo 2 of 3 (at least 1)", shot2.getStringExtra("capture_photo_view_footer"));

        // the camera's done button ends the session with the photos kept so far
        PhotoTakingActivity camera = Robolectric.buildActivity(PhotoTakingActivity.class, shot2).setup().get();
        camera.interactionEnabled = true;
        camera.findViewById(com.melrebex.camera2.photo.R.id.button_photo_done).performClick();
        assertTrue(camera.isFinishing());
        shadowOf(retake).receiveResult(shot2, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // with a configuration stored, the shot list's metadata screen takes the session
        Intent next = shadowOf(retake).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowMetadataShotlistActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("session_completed", false));
        assertEquals(1, new JSONArray(FileUtils.readFile(new File(session, "photos.json"), true)).length());
        assertFalse(new File(session, "photo_02.jpg").exists());
    }

    @Test
    public void aCameraScreenEndedWithoutAResultClosesThePhotoSession() {
        configurePurpose(app, 1, 3);
        Intent start = new Intent();
        start.setClassName(app, "com.melrebex.ui.activity.CitNowPhotoActivity");
        CitNowPhotoActivity photos = Robolectric.buildActivity(CitNowPhotoActivity.class, start).setup().get();
        idle();
        Intent shot = shadowOf(photos).getNextStartedActivityForResult().intent;
        // the camera screen goes away with no result set: cancelled, with no intent
        shadowOf(photos).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertTrue(photos.isFinishing());
    }

    @Test
    public void aPurposeAskingForNoPhotosEndsTheSessionWithoutOpeningTheCamera() {
        // the general settings ask for up to 3 photos, so the recorder opens the photo session;
        // the selected purpose asks for none
        String json = "{\"data\":{\"photo_count_minimum\":0,\"photo_count_maximum\":3},"
                + "\"video_purpose\":[{\"purpose_id\":7,\"display_name\":\"Walkaround\",\"display_order\":1,"
                + "\"photo_count_minimum\":0,\"photo_count_maximum\":0}]}";
        new CacheDirTools(app).saveFile(CacheDirTools.CONFIG_FILE_NAME, json);
        ZypeApplication.setLevel(7);
        SessionTools.startSession(app);
        Intent start = new Intent();
        start.setClassName(app, "com.melrebex.ui.activity.CitNowPhotoActivity");
        CitNowPhotoActivity photos = Robolectric.buildActivity(CitNowPhotoActivity.class, start).setup().get();
        idle();
        assertTrue(photos.isFinishing());
        Intent next = shadowOf(photos).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowMetadataShotlistActivity", next.getComponent().getClassName());
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    @Test
    public void framesOfOtherShapesAreCroppedToTheGuidelineRatio() throws Exception {
        configurePurpose(app, 1, 1);
        String session = ((ZypeApplication) app).getSessionFolder();
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.camera2.photo.PhotoTakingActivity");
        intent.putExtra("capture_photo_file_path", session + "guide.jpg");
        intent.putExtra("capture_photo_guideline_aspect_ratio_tag", 1.5d);
        PhotoTakingActivity camera = Robolectric.buildActivity(PhotoTakingActivity.class, intent).setup().get();
        // a 16:9 frame cut to 3:2 keeps its full height
        Intent result = capture(camera, 1600, 900, Color.BLUE);
        assertNotNull(new PhotoCaptureData(result.getStringExtra("CITNOW_PHOTO_CAPTURE_RESULT")).filePath);
        Bitmap saved = BitmapFactory.decodeFile(session + "guide.jpg");
        assertEquals(3264, saved.getWidth());
        assertEquals(2176, saved.getHeight());
        // the red side bars of the frame are cut away: the picture's edges stay blue
        assertEquals(0, Color.red(saved.getPixel(2, 1088)) / 128);
        assertEquals(1, Color.blue(saved.getPixel(2, 1088)) / 128);
    }

    /** The review screen accepts the photo; the session goes on in a new photo activity. */
    CitNowPhotoActivity accept(CitNowPhotoActivity photos, String path, boolean last) {
        Intent review = shadowOf(photos).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity", review.getComponent().getClassName());
        assertEquals(path, review.getStringExtra("photo_file_path"));
        assertEquals(last, review.getBooleanExtra("photo_last", !last));
        CitNowDeprecatedPickerCaptureViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerCaptureViewActivity.class, review).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.bt_photo_done).getVisibility());
        picker.findViewById(R.id.bt_photo_done).performClick();
        assertTrue(picker.isFinishing());
        Intent again = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowPhotoActivity", again.getComponent().getClassName());
        CitNowPhotoActivity next = Robolectric.buildActivity(CitNowPhotoActivity.class, again).setup().get();
        idle();
        return next;
    }

    CitNowPhotoActivity photosAfter(CitNowPhotoActivity photos, Intent shot) throws Exception {
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, takePhoto(shot));
        idle();
        return photos;
    }

    /** Runs the photo taking screen for one shot of a 4:3 frame; returns its result. */
    public static Intent takePhoto(Intent intent) throws Exception {
        PhotoTakingActivity camera = Robolectric.buildActivity(PhotoTakingActivity.class, intent).setup().get();
        return capture(camera, 1600, 1200, Color.GREEN);
    }

    /**
     * Hands the screen a JPEG frame of the given size, as its image reader does after a capture:
     * a centre of the given colour with red bands on the left and right.
     */
    static Intent capture(PhotoTakingActivity camera, int width, int height, int colour) throws Exception {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        int left = Math.max((width - height * 3 / 2) / 2 - 4, 0);
        int[] centre = new int[(width - 2 * left) * height];
        java.util.Arrays.fill(centre, colour);
        frame.setPixels(centre, 0, width - 2 * left, left, 0, width - 2 * left, height);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        new PhotoTakingActivity.ImageSaveTask(new JpegImage(jpeg.toByteArray(), width, height), null, camera, camera.captureParams)
                .execute(camera.captureParams.filePath);
        for (int i = 0; i < 400 && !camera.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG image as a camera's JPEG image reader hands it out. */
    static class JpegImage extends Image {
        final ByteBuffer buffer;
        final int width;
        final int height;
        boolean closed;

        JpegImage(byte[] data, int width, int height) {
            this.buffer = ByteBuffer.wrap(data);
            this.width = width;
            this.height = height;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { closed = true; }

        @Override
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            }};
        }
    }
}
