package com.melrebex.ui.thumbnail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowThumbnailPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

import app.session.SessionTools;
import app.util.FileRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The thumbnail picker as the metadata screen opens it: the session's photos in a grid, the chosen
 * one confirmed in the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailPickerTest {

    Application app;
    String session;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        session = ((ZypeApplication) app).getSessionFolder();
        writeJpeg(session + "photo_01.jpg", 320, 180);
        // derived and hotspot images are not offered
        writeJpeg(session + "photo_01_thumb.jpg", 32, 18);
        writeJpeg(session + "i360hotspot_3.jpg", 32, 18);
        new File(session, "notes.txt").createNewFile();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenPhotoBecomesTheSessionThumbnail() throws Exception {
        CitNowThumbnailPickerActivity picker = open(new Intent());
        GridView grid = picker.findViewById(R.id.Id_thumbnailPickerGridView);
        assertEquals(1, grid.getAdapter().getCount());
        // the session's photo is shown decoded (with real graphics, as on a device), not as a placeholder
        ImageView tile = grid.getAdapter().getView(0, null, grid).findViewById(R.id.Id_thumbnailImage);
        assertEquals(320, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());

        Intent preview = choose(picker, grid, 0);
        assertEquals(session + "photo_01.jpg", new File(preview.getStringExtra(ThumbnailPreviewActivity.EXTRA_THUMBNAIL_TAG)).getPath().replace("//", "/"));
        ThumbnailPreviewActivity confirm = Robolectric.buildActivity(ThumbnailPreviewActivity.class, preview).setup().get();
        confirm.findViewById(R.id.Id_confirmButton).performClick();
        for (int i = 0; i < 200 && !confirm.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        File thumbnail = new File(((ZypeApplication) app).getThumbnailPath());
        assertTrue(thumbnail.exists());
        assertTrue(new File(thumbnail.getPath() + FileRemover.SUFFIX).exists());
        assertTrue(new FileRemover(thumbnail).isChecksumValid());
        assertEquals(320, BitmapFactory.decodeFile(thumbnail.getPath()).getWidth());

        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void inHotspotModeTheChosenPhotoIsCopiedForTheHotspotAndItsPathReturned() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("isHotspot", true);
        intent.putExtra("hotspotId", 7L);
        CitNowThumbnailPickerActivity picker = open(intent);
        Intent preview = choose(picker, (GridView) picker.findViewById(R.id.Id_thumbnailPickerGridView), 0);
        assertTrue(preview.getBooleanExtra("isHotspot", false));
        ThumbnailPreviewActivity confirm = Robolectric.buildActivity(ThumbnailPreviewActivity.class, preview).setup().get();
        confirm.findViewById(R.id.Id_confirmButton).performClick();
        assertTrue(confirm.isFinishing());

        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(picker.isFinishing());
        String hotspotPhoto = shadowOf(picker).getResultIntent().getStringExtra("hotspot_photo_path");
        assertTrue(hotspotPhoto.endsWith("/i360hotspot_7_temp.jpg"));
        assertEquals(new File(session, "photo_01.jpg").length(), new File(hotspotPhoto).length());
        // no session thumbnail is made for a hotspot
        assertTrue(!new File(((ZypeApplication) app).getThumbnailPath()).exists());
    }

    @Test
    public void aNewPhotoIsTakenIntoTheThumbnailFileAndACancelledOneRemoved() throws Exception {
        CitNowThumbnailPickerActivity picker = open(new Intent());
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.takePhotoButton));
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.melrebex.camera2.photo.PhotoTakingActivity", camera.getComponent().getClassName());
        assertEquals(ThumbnailPickerActivity.CAMERA_REQUEST_CODE, camera.getIntExtra("capture_photo_request_code_tag", 0));
        String path = camera.getStringExtra("capture_photo_file_path");
        assertTrue(path.endsWith("/thumb.jpg"));

        writeJpeg(path, 64, 36);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, new Intent());
        assertTrue(!new File(path).exists());

        picker.onOptionsItemSelected(new RoboMenuItem(R.id.takePhotoButton));
        camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        writeJpeg(path, 64, 36);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ThumbnailPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra(ThumbnailPreviewActivity.EXTRA_THUMBNAIL_TAG));
    }

    CitNowThumbnailPickerActivity open(Intent intent) {
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowThumbnailPickerActivity");
        CitNowThumbnailPickerActivity picker = Robolectric.buildActivity(CitNowThumbnailPickerActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    Intent choose(CitNowThumbnailPickerActivity picker, GridView grid, int position) {
        grid.performItemClick(null, position, position);
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ThumbnailPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    static void writeJpeg(String path, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
