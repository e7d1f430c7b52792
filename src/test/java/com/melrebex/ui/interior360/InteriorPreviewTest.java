package com.melrebex.ui.interior360;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Spinner;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowInteriorPreviewActivity;
import com.theta360.sample.v2.glview.GLPhotoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config.ConfigurationManager;
import app.config.ResponseData;
import app.session.SessionTools;
import app.util.Checksum;
import app.util.FileUtils;
import model.Hotspot;
import viewer.PhotoHotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interior 360 preview as the media library opens it with the guideline's hotspots: a marker
 * placed on the image is assigned a hotspot and saved to hotspots.json.
 */
@RunWith(RobolectricTestRunner.class)
public class InteriorPreviewTest {

    String session;

    /** A session holding the interior photo, and the preview opened on it with the intent's extras. */
    CitNowInteriorPreviewActivity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String config = "{\"data\":{\"f_i360_hotspots\":1}}";
        new ConfigurationManager(app).saveConfigurationChecksum(new ResponseData(config), Checksum.compute(config));
        SessionTools.startSession(app);
        session = ((ZypeApplication) app).getSessionFolder();
        FileOutputStream out = new FileOutputStream(new File(session, InteriorCaptureActivity.PHOTO_FILE_NAME));
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return Robolectric.buildActivity(CitNowInteriorPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void aPlacedMarkerIsAssignedAndSaved() throws Exception {
        // as the shot list passes the guideline's hotspots
        JSONArray hotspots = new JSONArray();
        hotspots.put(new Hotspot(new JSONObject().put("id", 4).put("title", "Dashboard").put("info", "Mileage").put("internal_name", "dash")).toString());
        Intent intent = new Intent();
        intent.putExtra("hotspots", hotspots.toString());
        CitNowInteriorPreviewActivity screen = open(intent);

        GLPhotoView view = screen.findViewById(R.id.i360_photo_view);
        assertNotNull(view.getTexture().getBitmap());
        PhotoHotspot marker = view.addHotspotAt(12.5f, -30f);
        shadowOf(Looper.getMainLooper()).idle();

        Spinner spinner = screen.findViewById(R.id.i360_hotspot_spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.i360_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(marker.getId(), screen.hotspots.get(0).getMarkerId());

        screen.findViewById(R.id.i360_save_button).performClick();
        assertTrue(screen.isFinishing());
        JSONArray saved = new JSONArray(FileUtils.readFile(new File(session, "hotspots.json"), false));
        assertEquals(1, saved.length());
        assertEquals("4", saved.getJSONObject(0).getString("hotspotId"));
        assertEquals("Dashboard", saved.getJSONObject(0).getString("title"));
        assertEquals("Mileage", saved.getJSONObject(0).getString("info"));
        assertEquals(12.5, saved.getJSONObject(0).getDouble("pitch"), 0.001);
        assertEquals(-30.0, saved.getJSONObject(0).getDouble("yaw"), 0.001);
    }

    @Test
    public void withoutHotspotsAMarkerCanBePlacedAndBackOffersToDeleteAll() throws Exception {
        CitNowInteriorPreviewActivity screen = open(new Intent());
        GLPhotoView view = screen.findViewById(R.id.i360_photo_view);
        view.addHotspotAt(12.5f, -30f);
        shadowOf(Looper.getMainLooper()).idle();
        // the editor opens with only its placeholder entry
        assertEquals(1, ((Spinner) screen.findViewById(R.id.i360_hotspot_spinner)).getAdapter().getCount());

        screen.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
