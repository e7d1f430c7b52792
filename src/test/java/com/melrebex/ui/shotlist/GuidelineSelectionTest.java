package com.melrebex.ui.shotlist;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowGuidelineSelectionActivity;
import com.melrebex.ui.activity.CitNowMediaLibraryActivity;
import com.melrebex.ui.request.RequestsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.download.DownloadManager;
import app.guideline.Guideline;
import app.session.CacheDirTools;
import app.session.SessionTools;
import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guideline selection as the metadata screen opens it: the downloaded image_guideline files,
 * sorted by display order; a guideline whose overlay file is still downloading is disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineSelectionTest {

    public static JSONObject guideline(int id, String order, String name, String overlay) throws Exception {
        JSONObject item = new JSONObject().put("id", id * 10).put("presentation_order", 1).put("display_order", 1)
                .put("internal_name", "front_" + id).put("title", "Front").put("category", "front")
                .put("display_name", "Front").put("filename", overlay);
        return new JSONObject().put("id", id).put("display_order", order).put("internal_name", "g" + id)
                .put("display_name", name).put("instructions", "<p>Take the photos</p>").put("resolution", "1600x1200")
                .put("additional_photo_count_minimum", 0).put("additional_photo_count_maximum", 2)
                .put("items", new JSONArray().put(item));
    }

    @Test
    public void listsTheDownloadedGuidelinesInDisplayOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = DownloadManager.getDownloadDir(app);
        new File(dir).mkdirs();
        FileUtils.writeFile(new File(dir, "image_guideline_7.json"), guideline(7, "2", "Used cars", "overlay_7.png").toString(), false);
        FileUtils.writeFile(new File(dir, "image_guideline_3.json"), guideline(3, "1", "New cars", "overlay_3.png").toString(), false);
        new File(dir, "overlay_3.png").createNewFile();
        FileUtils.writeFile(new File(dir, "other.json"), "{}", false);

        CitNowGuidelineSelectionActivity screen = Robolectric.buildActivity(CitNowGuidelineSelectionActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the refresh that polls for the missing overlay leaves the serial executor to other tasks
        RequestsTest.assertTheSerialExecutorIsFree();

        screen.refreshTask.running = false;
        ListView list = screen.findViewById(R.id.sl_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // the list is built in display order, and the refresh that polls for overlays keeps it
        int ready = -1;
        int waiting = -1;
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.sl_shotlist_title)).getText().toString();
            assertEquals("1 images", ((TextView) row.findViewById(R.id.sl_shotlist_count)).getText().toString());
            if (name.equals("New cars")) ready = i;
            if (name.equals("Used cars")) waiting = i;
        }
        assertTrue(ready >= 0 && waiting >= 0);
        assertTrue(((Guideline) list.getAdapter().getItem(ready)).enabled);
        // overlay_7.png is not downloaded yet
        assertFalse(((Guideline) list.getAdapter().getItem(waiting)).enabled);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a tap on the disabled guideline does nothing, one on the ready guideline opens its instructions
        list.performItemClick(null, waiting, waiting);
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(null, ready, ready);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowGuidelineInstructionsActivity", next.getComponent().getClassName());
        assertEquals(3, new JSONObject(next.getStringExtra("guideline_extras_tag")).getInt("id"));
    }

    @Test
    public void aGuidelineWithoutAResolutionOrPhotoCountsIsStillListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = DownloadManager.getDownloadDir(app);
        new File(dir).mkdirs();
        FileUtils.writeFile(new File(dir, "image_guideline_4.json"), guideline(4, "1", "Trade-ins", "overlay_4.png").put("resolution", "").toString(), false);
        new File(dir, "overlay_4.png").createNewFile();
        JSONObject noCounts = guideline(5, "2", "Fleet", "overlay_4.png");
        noCounts.remove("additional_photo_count_maximum");
        FileUtils.writeFile(new File(dir, "image_guideline_5.json"), noCounts.toString(), false);

        CitNowGuidelineSelectionActivity screen = Robolectric.buildActivity(CitNowGuidelineSelectionActivity.class, new Intent()).setup().get();
        screen.refreshTask.running = false;
        ListView list = screen.findViewById(R.id.sl_list_view);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aVideoOnlyRetakeRequestGoesStraightToTheLibrarysVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the stored request in progress asks to retake its video, not its photos
        String attributes = new JSONObject().put("assets", new JSONObject().put("videos", new JSONObject().put("retake", true))).toString();
        JSONObject payload = new JSONObject().put("request_id", 9001).put("status", 1).put("video_purpose_id", 7)
                .put("title", "AB12 CDE").put("message", "Retake the video").put("request_attributes", attributes);
        JSONObject request = new JSONObject().put("id", 502).put("type", "request").put("issued_at", "2020-01-02 10:30:00").put("payload", payload);
        new CacheDirTools(app).saveFile(CacheDirTools.CONFIG_FILE_NAME, new JSONObject()
                .put("data", new JSONObject().put("photo_count_minimum", -1).put("photo_count_maximum", -1))
                .put("video_purpose", new JSONArray().put(new JSONObject().put("purpose_id", 7).put("display_name", "Walkaround").put("display_order", 1)))
                .put("cpns", new JSONArray().put(request)).toString());
        SessionTools.startSession(app);
        ((ZypeApplication) app).startRequest(9001, null);

        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowGuidelineSelectionActivity");
        CitNowGuidelineSelectionActivity screen = Robolectric.buildActivity(CitNowGuidelineSelectionActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowMediaLibraryActivity", next.getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the library keeps only the video of the retake
        CitNowMediaLibraryActivity library = Robolectric.buildActivity(CitNowMediaLibraryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = library.findViewById(R.id.sl_section_list);
        assertEquals(1, list.getAdapter().getCount());
        View video = list.getAdapter().getView(0, null, list);
        assertEquals("Video", ((TextView) video.findViewById(R.id.sl_section_title)).getText().toString());
        MediaLibraryTest.tile(video, R.id.sl_additional_grid);
    }
}
