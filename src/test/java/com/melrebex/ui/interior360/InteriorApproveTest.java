package com.melrebex.ui.interior360;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowInteriorApproveActivity;
import com.theta360.sample.v2.glview.GLPhotoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.session.SessionTools;
import camera360.CameraServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Interior 360 approval as the capture step opens it: the image downloaded from the camera (the
 * stand-in on this machine) into the session, deleted on the camera, then approved with hotspots.
 */
@RunWith(RobolectricTestRunner.class)
public class InteriorApproveTest {

    CameraServer camera;

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        if (camera != null) camera.stop();
    }

    @Test
    public void downloadsTheImageDeletesItOnTheCameraAndApproves() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        camera = new CameraServer(CameraServer.DEFAULT_IMAGE);
        camera.start(CameraServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();

        ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, thumbnail);
        Intent intent = new Intent();
        intent.putExtra(InteriorApproveActivity.EXTRA_CAMERA_IP_ADDRESS, "localhost:" + CameraServer.DEFAULT_PORT);
        intent.putExtra(InteriorApproveActivity.EXTRA_OBJECT_ID, "100RICOH/R0010015.JPG");
        intent.putExtra(InteriorApproveActivity.EXTRA_THUMBNAIL, thumbnail.toByteArray());
        intent.putExtra("hotspots_enabled", true);
        CitNowInteriorApproveActivity screen = Robolectric.buildActivity(CitNowInteriorApproveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File image = new File(session, InteriorCaptureActivity.PHOTO_FILE_NAME);
        assertTrue(Arrays.equals(camera.image, Files.readAllBytes(image.toPath())));
        assertEquals(1, camera.deleted.size());
        assertTrue(camera.deleted.get(0).contains("R0010015.JPG"));
        GLPhotoView view = screen.findViewById(R.id.i360_photo_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotNull(view.getTexture().getBitmap());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.i360_approve_button).getVisibility());

        screen.findViewById(R.id.i360_approve_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(756489, shadowOf(screen).getResultCode());
    }
}
