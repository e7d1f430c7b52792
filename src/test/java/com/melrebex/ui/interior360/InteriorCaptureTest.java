package com.melrebex.ui.interior360;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowInteriorApproveActivity;
import com.melrebex.ui.activity.CitNowInteriorCaptureActivity;
import com.melrebex.ui.activity.CitNowInteriorDisconnectActivity;
import com.melrebex.ui.activity.CitNowMediaLibraryActivity;
import com.melrebex.ui.shotlist.GuidelineSelectionTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.config.ConfigurationManager;
import app.config.ConfigurationServerTest;
import app.config.ResponseData;
import app.session.CacheDirTools;
import app.session.SessionTools;
import app.util.Checksum;
import camera360.CameraServer;
import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interior 360 capture as the media library's interior item starts it: a picture taken on the
 * camera (the stand-in on this machine), approved and saved, then shown by the library.
 */
@RunWith(RobolectricTestRunner.class)
public class InteriorCaptureTest {

    CameraServer camera;
    CitNowMediaLibraryActivity library;
    Intent capture;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        camera = new CameraServer(CameraServer.DEFAULT_IMAGE);
        camera.start(CameraServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        // configured from the stub server, with the interior 360 on
        ConfigurationServerTest.licensedAgainstServer(app);
        assertTrue(new ConfigurationManager(app).refreshConfiguration());
        ConfigServer.stop();
        String config = new CacheDirTools(app).readConfigText().replaceAll("\"shotlist_enabled\":\\s*false", "$0, \"interior_360_active\": true");
        new ConfigurationManager(app).saveConfigurationChecksum(new ResponseData(config), Checksum.compute(config));
        SessionTools.startSession(app);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        camera.stop();
    }

    /** Opens the library, taps its interior item, confirms the instructions and takes the picture. */
    CitNowInteriorApproveActivity takePicture(boolean hotspots) throws Exception {
        JSONObject guideline = GuidelineSelectionTest.guideline(3, "1", "New cars", "overlay_3.png");
        if (hotspots)
            guideline.put("hotspots", new JSONArray().put(new JSONObject().put("id", 4).put("title", "Dashboard")));
        Intent intent = new Intent();
        intent.putExtra("guideline_extras_tag", guideline.toString());
        library = Robolectric.buildActivity(CitNowMediaLibraryActivity.class, intent).setup().get();
        ListView sections = library.findViewById(R.id.sl_section_list);
        GridView grid = sections.getAdapter().getView(sections.getAdapter().getCount() - 1, null, sections).findViewById(R.id.sl_photo_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivity(), Activity.RESULT_OK, null);

        capture = shadowOf(library).getNextStartedActivity();
        assertEquals(CitNowInteriorCaptureActivity.class.getName(), capture.getComponent().getClassName());
        CitNowInteriorCaptureActivity screen = Robolectric.buildActivity(CitNowInteriorCaptureActivity.class, capture).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent approve = shadowOf(screen).getNextStartedActivity();
        CitNowInteriorApproveActivity approval = Robolectric.buildActivity(CitNowInteriorApproveActivity.class, approve).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("100RICOH/R0000001.JPG"), camera.taken);
        assertTrue(camera.deleted.get(0).contains("R0000001.JPG"));
        return approval;
    }

    /** Hands the approve screen's answer back through the capture screen to the library. */
    void answer(CitNowInteriorApproveActivity approval) {
        CitNowInteriorCaptureActivity screen = Robolectric.buildActivity(CitNowInteriorCaptureActivity.class, capture).get();
        shadowOf(screen).receiveResult(approval.getIntent(), shadowOf(approval).getResultCode(), null);
        assertTrue(screen.isFinishing());
        shadowOf(library).receiveResult(capture, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void withHotspotsTheSavedPictureOpensThePreview() throws Exception {
        CitNowInteriorApproveActivity approval = takePicture(true);
        approval.findViewById(R.id.i360_approve_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(approval);

        File photo = new File(((ZypeApplication) library.getApplication()).getSessionFolder(), InteriorCaptureActivity.PHOTO_FILE_NAME);
        assertTrue(Arrays.equals(camera.image, Files.readAllBytes(photo.toPath())));
        assertEquals(photo.getPath(), new File(library.currentItem.photoPath).getPath());
        assertEquals("com.melrebex.ui.activity.CitNowInteriorPreviewActivity", shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutHotspotsTheDisconnectScreenFollowsAndCloses() throws Exception {
        CitNowInteriorApproveActivity approval = takePicture(false);
        approval.findViewById(R.id.i360_approve_button).performClick();
        answer(approval);

        assertTrue(new File(library.currentItem.photoPath).exists());
        Intent next = shadowOf(library).getNextStartedActivity();
        CitNowInteriorDisconnectActivity disconnect = Robolectric.buildActivity(CitNowInteriorDisconnectActivity.class, next).setup().get();
        disconnect.findViewById(R.id.i360_close_button).performClick();
        assertTrue(disconnect.isFinishing());
    }

    @Test
    public void aCancelledCaptureLeavesNoPhoto() throws Exception {
        CitNowInteriorApproveActivity approval = takePicture(false);
        approval.findViewById(R.id.i360_cancel_button).performClick();
        answer(approval);

        assertNull(library.currentItem.photoPath);
    }
}
