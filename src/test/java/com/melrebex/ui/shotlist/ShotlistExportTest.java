package com.melrebex.ui.shotlist;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.melrebex.ui.request.RequestsTest;
import com.melrebex.system.tools.ZypeApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.guideline.Guideline;
import app.guideline.GuidelineItem;
import app.guideline.GuidelineProgress;
import app.guideline.Listener;
import app.session.SessionTools;
import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shot list's upload as the media library runs it: photos renamed photo_NNNN.jpg with
 * thumbnails and photos.json, the videos merged into output.mp4, then fast start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotlistExportTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void exportWritesPhotosJsonAndMergedVideo() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();

        GuidelineProgress section = new GuidelineProgress();
        section.items.add(photo(session + "zz_rear.jpg", 21, "rear"));
        section.items.add(photo(session + "aa_front.jpg", 20, "front"));
        section.items.add(photo(session + "bb_extra.jpg", 0, "additional_images"));
        section.additionalItems.add(video(session + "video_01.mp4", 30));
        section.additionalItems.add(video(session + "video_02.mp4", 15));
        new File(session, "frame000.jpg").createNewFile();

        final List<String> changes = new ArrayList<String>();
        export(app, session, section, new Listener() {
            @Override
            public void onChange() {
                changes.add("changed");
            }
        });

        assertEquals(1, changes.size());
        // sorted by path: aa_front, bb_extra, zz_rear
        JSONArray photos = new JSONArray(FileUtils.readFile(new File(session, "photos.json"), false));
        assertEquals(3, photos.length());
        assertEquals("photo_0000.jpg", photos.getJSONObject(0).getString("filename"));
        assertEquals(20, photos.getJSONObject(0).getInt("guideline_item_id"));
        assertFalse(photos.getJSONObject(1).has("guideline_item_id"));
        assertEquals(21, photos.getJSONObject(2).getInt("guideline_item_id"));
        assertEquals("image_guideline_5.json", photos.getJSONObject(2).getString("image_guideline_filename"));
        assertEquals(5, photos.getJSONObject(2).getInt("image_guideline_id"));
        assertTrue(new File(session, "photo_0002.jpg").exists());
        assertFalse(new File(session, "zz_rear.jpg").exists());
        assertTrue(new File(session, "photo_0000_thumb.jpg").exists());
        assertFalse(new File(session, "frame000.jpg").exists());
        assertFalse(new File(session, "wi_retakes.json").exists());

        File output = new File(session, "output.mp4");
        assertTrue(output.exists());
        assertFalse(new File(session, "video_01.mp4").exists());
        new FastStartMoovTask(new FastStartMoovTask.FinishListener() {
            @Override
            public void onFinished() {
                changes.add("fast");
            }
        }).execute(output.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes.size());

        IsoFile merged = new IsoFile(output.getAbsolutePath());
        List<String> types = new ArrayList<String>();
        for (Box box : merged.getBoxes()) types.add(box.getType());
        assertTrue(types.indexOf("moov") < types.indexOf("mdat"));
        TrackBox track = merged.getMovieBox().getBoxes(TrackBox.class).get(0);
        assertEquals(45, track.getSampleTableBox().getSampleSizeBox().getSampleSizes().length);
        merged.close();
    }

    @Test
    public void aPhotoAlreadyNamedForItsSequenceIsKept() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();

        // as on a repeated export of the session: the first photo already has its upload name
        GuidelineProgress section = new GuidelineProgress();
        section.items.add(photo(session + "photo_0000.jpg", 20, "front"));
        export(app, session, section, new Listener() {
            @Override
            public void onChange() {
            }
        });

        assertTrue(new File(session, "photo_0000.jpg").exists());
        JSONArray photos = new JSONArray(FileUtils.readFile(new File(session, "photos.json"), false));
        assertEquals("photo_0000.jpg", photos.getJSONObject(0).getString("filename"));
    }

    @Test
    public void theFadeTranscodeJoinsTheClipsThatExistWhenOneIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionTools.startSession(app);
        String session = ((ZypeApplication) app).getSessionFolder();
        String[] paths = {video(session + "video_01.mp4", 30).photoPath, video(session + "video_02.mp4", 15).photoPath, session + "video_03.mp4"};
        for (int i = 0; i < 2; i++)
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

        final List<String> changes = new ArrayList<String>();
        ShotlistExportTask task = new ShotlistExportTask(app, null, -1, (ZypeApplication) app);
        task.shotlist = new Listener() {
            @Override
            public void onChange() {
                changes.add("changed");
            }
        };
        task.transcodeVideos(paths);
        RequestsTest.waitFor(() -> !changes.isEmpty());

        assertEquals(1, changes.size());
        IsoFile merged = new IsoFile(session + "output.mp4");
        assertEquals(45, merged.getMovieBox().getBoxes(TrackBox.class).get(0).getSampleTableBox().getSampleSizeBox().getSampleSizes().length);
        merged.close();
    }

    /** Exports the session's one section of guideline 5 as the media library does, the task run inline. */
    static void export(Application app, String session, GuidelineProgress section, Listener listener) {
        ShotlistSections sections = new ShotlistSections(new Guideline(), session, app, true);
        sections.sections = new ArrayList<GuidelineProgress>(Arrays.asList(section));
        sections.shotlistName = "/x/downloads/image_guideline_5.json";
        sections.shotlistId = 5;
        ShotlistExportTask task = new ShotlistExportTask(app, null, -1, (ZypeApplication) app);
        task.shotlist = listener;
        task.execute(sections);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GuidelineItem photo(String path, int id, String category) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GuidelineItem item = new GuidelineItem();
        item.id = id;
        item.category = category;
        item.photoPath = path;
        return item;
    }

    static GuidelineItem video(String path, int frames) throws Exception {
        Movie movie = new Movie();
        movie.addTrack(new VideoTrack(frames));
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream out = new FileOutputStream(path);
        container.writeContainer(out.getChannel());
        out.close();
        GuidelineItem item = new GuidelineItem();
        item.isVideo = true;
        item.category = "video";
        item.photoPath = path;
        return item;
    }

    /**
     * A 64x36 avc1 track of equal samples of a few bytes, at 30 frames a second.
     */
    static class VideoTrack extends AbstractTrack {
        final int count;
        final TrackMetaData metaData = new TrackMetaData();
        final SampleDescriptionBox description = new SampleDescriptionBox();

        VideoTrack(int count) {
            super("vide");
            this.count = count;
            metaData.setTimescale(3000);
            metaData.setCreationTime(new Date(0));
            metaData.setModificationTime(new Date(0));
            metaData.setLanguage("eng");
            metaData.setWidth(64);
            metaData.setHeight(36);
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            entry.setWidth(64);
            entry.setHeight(36);
            entry.setDataReferenceIndex(1);
            description.addBox(entry);
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        public long[] getSampleDurations() {
            long[] durations = new long[count];
            Arrays.fill(durations, 100);
            return durations;
        }

        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        public String getHandler() {
            return "vide";
        }

        public List<Sample> getSamples() {
            List<Sample> samples = new ArrayList<Sample>();
            for (int i = 0; i < count; i++) {
                samples.add(new SampleImpl(ByteBuffer.wrap(new byte[] {0, 0, 0, 4, (byte) i, 1, 2, 3})));
            }
            return samples;
        }

        public void close() {
        }
    }
}
