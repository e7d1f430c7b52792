package com.melrebex.ui.photo.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.capture.PhotoCaptureData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-photo capture screen on the Camera1 API, driven by the capture_photo_* extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    Application app;
    File photo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        photo = new File(app.getFilesDir(), "capture.jpg");
    }

    Intent extras() {
        Intent intent = new Intent(app, CaptureActivityApi1.class);
        intent.putExtra("capture_photo_file_path", photo.getPath());
        intent.putExtra("capture_photo_resolution", "640x360");
        intent.putExtra("capture_photo_view_header", "Front left");
        intent.putExtra("capture_photo_view_footer_visible_flag", false);
        intent.putExtra("capture_photo_view_button_done_visible_flag", true);
        return intent;
    }

    @Test
    public void aTakenPhotoIsSavedAtTheRequestedResolutionAndReturnedAsTheResult() throws Exception {
        CaptureActivityApi1 capture = Robolectric.buildActivity(CaptureActivityApi1.class, extras()).setup().get();
        assertEquals("Front left", ((TextView) capture.findViewById(R.id.capture_header_label)).getText().toString());
        assertEquals(View.GONE, capture.findViewById(R.id.capture_footer_label).getVisibility());
        assertEquals(View.VISIBLE, capture.findViewById(R.id.button_done).getVisibility());
        assertNotNull(capture.camera);

        // the camera hands over its JPEG: it is scaled to 640x360 and the screen returns
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        capture.savePhoto(jpeg.toByteArray());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        PhotoCaptureData result = new PhotoCaptureData(shadowOf(capture).getResultIntent().getStringExtra("CITNOW_PHOTO_CAPTURE_RESULT"));
        assertEquals(photo.getPath(), result.filePath);
        assertEquals(640, result.resolution.width);
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(640, saved.getWidth());
        assertEquals(360, saved.getHeight());
        // the camera was let go
        assertEquals(null, capture.camera);
    }

    @Test
    public void doneAcceptsTheSessionAndLeavingTheScreenCancelsIt() {
        CaptureActivityApi1 capture = Robolectric.buildActivity(CaptureActivityApi1.class, extras()).setup().get();
        capture.findViewById(R.id.button_done).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(new PhotoCaptureData(shadowOf(capture).getResultIntent().getStringExtra("CITNOW_PHOTO_CAPTURE_RESULT")).accepted);
        assertFalse(photo.exists());

        CaptureActivityApi1 left = Robolectric.buildActivity(CaptureActivityApi1.class, extras()).setup().pause().get();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }

    @Test
    public void withTheFlashOffTheCamera2ScreenKeepsAutomaticExposure() {
        CaptureActivityApi2 capture = Robolectric.buildActivity(CaptureActivityApi2.class, extras()).get();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, capture.toAutoExposureMode(CameraMetadata.FLASH_MODE_OFF));
    }
}
