package com.melrebex.ui.exterior360;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowExteriorEditActivity;
import com.melrebex.ui.activity.CitNowExteriorPreviewActivity;
import com.melrebex.ui.activity.CitNowExtractingPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.build.TaggedValue;
import app.session.SessionTools;
import app.util.FileUtils;

import static com.melrebex.ui.request.RequestsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exterior 360 flow as the media library runs it after the recording: 60 frames extracted
 * with progress, then the preview, where the edit screen excludes frames and confirm deletes them
 * and rewrites frames.txt before the kept frames are encoded into exterior360output.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class ExteriorFlowTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void extractsSixtyFramesThenConfirmsTheEditedSet() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();
        String video = session + "exterior.mp4";
        new File(video).createNewFile();
        DataSource source = DataSource.toDataSource(video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        for (int i = 0; i < 60; i++) {
            ShadowMediaMetadataRetriever.addFrame(source, 6000000L * i / 60, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        }

        Intent intent = new Intent();
        intent.putExtra("video_file_path", video);
        intent.putExtra("CITNOW_VIDEO_RECORDER_RESULT", "{}");
        ActivityController<CitNowExtractingPreviewActivity> extracting = Robolectric.buildActivity(CitNowExtractingPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CitNowExtractingPreviewActivity extractor = extracting.get();
        assertEquals("Extracting frames 60 / 60", ((TextView) extractor.findViewById(R.id.progress_text)).getText().toString());
        assertTrue(extractor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(extractor).getResultCode());
        assertTrue(new File(session, "frame059.jpg").exists());

        intent = new Intent();
        intent.putExtra("video_file_path", video);
        intent.putExtra("enable_confirmation", true);
        CitNowExteriorPreviewActivity preview = Robolectric.buildActivity(CitNowExteriorPreviewActivity.class, intent).setup().get();

        // the edit screen excludes frames 1 and 2
        Intent edit = new Intent();
        edit.putExtra("session_folder", preview.sessionFolder);
        CitNowExteriorEditActivity editor = Robolectric.buildActivity(CitNowExteriorEditActivity.class, edit).setup().get();
        assertEquals(60, editor.frames.length);
        editor.frames[1].flag = true;
        editor.frames[2].flag = true;
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        TaggedValue[] stored = ExteriorEdit.loadFrames(preview.sessionFolder);
        assertTrue(stored[1].flag && stored[2].flag && !stored[3].flag);

        // without an H.264 encoder the encoding fails and the processing overlay goes away again
        View overlay = preview.findViewById(R.id.processing_overlay);
        preview.findViewById(R.id.confirm_button).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitFor(() -> overlay.getVisibility() == View.GONE);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(preview.isFinishing());

        // the device's H.264 encoder
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1920 * 1080 * 3 / 2, 1920 * 1080 * 3 / 2, (in, out) -> out.put(in)));
        preview.findViewById(R.id.confirm_button).performClick();
        // encoding the 58 full-size frames takes seconds here
        waitFor(() -> preview.isFinishing(), 30000);
        assertTrue(new File(session, "exterior360output.mp4").length() > 0);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertFalse(new File(session, "frame001.jpg").exists());
        assertFalse(new File(session, "frame002.jpg").exists());
        assertTrue(new File(session, "frame003.jpg").exists());
        String list = FileUtils.readFile(new File(session, "frames.txt"), false);
        assertEquals(58, list.trim().split("\n").length);
        assertFalse(list.contains("frame001.jpg"));
        assertTrue(list.startsWith("file '" + session + "frame000.jpg'"));
    }

    @Test
    public void scrollingWrapsAtTheEndsOfAShortFrameListAndStopsWhenNoFrameExists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            File frame = new File(ExteriorPreviewActivity.framePathIn(session + "exterior.mp4", i));
            frame.createNewFile();
            list.append("file '").append(frame.getPath()).append("'\n");
        }
        FileUtils.writeFile(new File(session, "frames.txt"), list.toString(), false);
        Intent intent = new Intent();
        intent.putExtra("video_file_path", session + "exterior.mp4");
        CitNowExteriorPreviewActivity preview = Robolectric.buildActivity(CitNowExteriorPreviewActivity.class, intent).setup().get();
        assertEquals(3, preview.frames.length);
        for (int i = 0; i < 3; i++)
            preview.showNextFrame();
        assertEquals(0, preview.currentFrame);
        preview.showPreviousFrame();
        assertEquals(2, preview.currentFrame);

        // a session whose frames are gone: a scroll either way finds none and stops
        for (File file : new File(session).listFiles())
            file.delete();
        preview = Robolectric.buildActivity(CitNowExteriorPreviewActivity.class, intent).setup().get();
        preview.showNextFrame();
        preview.showPreviousFrame();
        assertEquals(0, preview.currentFrame);
    }
}
