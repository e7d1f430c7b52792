package com.melrebex.ui.video.recorder;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Range;
import android.util.Size;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.melrebex.camera2.video.SamsungCameraActivity;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowDeprecatedPickerRecordViewActivity;
import com.melrebex.ui.activity.CitNowCameraSettingsActivity;
import com.melrebex.ui.activity.CitNowFragmentViewActivity;
import com.melrebex.ui.activity.CitNowRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.ConfigurationManager;
import app.session.SessionTools;
import app.util.NameValue;
import app.video.VideoQuality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recording session started the way Home's record button starts it: each take through the camera
 * screen the device's camera level picks, its review, and at the end the takes merged into the
 * session's output.mp4, then the metadata screen. The shadow MediaRecorder writes no video, so
 * small MP4 takes that this test builds stand for the encoder's files.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingSessionTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // granted on the device at the app's start
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ZypeApplication.setLiveFlag(false);
        SessionTools.stopSession(false);
    }

    @Test
    public void twoTakesThroughTheCamera2RecorderAreMergedIntoOutputAndTheMetadataScreenOpens() throws Exception {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // the purpose picker's choice of a video in several parts
        ZypeApplication.setLiveFlag(true);

        Intent start = new Intent();
        start.setClassName(app, RecorderActivity.getRecorderActivityClassName(new ConfigurationManager(app).getGeneralSettings()));
        CitNowRecorderActivity recorder = Robolectric.buildActivity(CitNowRecorderActivity.class, start).setup().get();
        idle();
        String session = SessionTools.getCurrentSessionFolder();
        assertFalse(SessionTools.requestToken.isEmpty());

        // first take, then its review: continue
        Intent take1 = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals("com.melrebex.camera2.video.SamsungCameraActivity", take1.getComponent().getClassName());
        assertEquals(session + "video_01.mp4", take1.getStringExtra("record_video_file_path"));
        shadowOf(recorder).receiveResult(take1, Activity.RESULT_OK, recordTake(take1, 30, false));
        idle();
        recorder = review(recorder, session + "video_01.mp4");

        // second take, its review, then the camera's done button
        Intent take2 = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(session + "video_02.mp4", take2.getStringExtra("record_video_file_path"));
        shadowOf(recorder).receiveResult(take2, Activity.RESULT_OK, recordTake(take2, 45, false));
        idle();
        recorder = review(recorder, session + "video_02.mp4");
        Intent done = shadowOf(recorder).getNextStartedActivityForResult().intent;
        Intent doneResult = recordTake(done, 0, true);
        // the started list still holds the camera intent (also kept for its result)
        while (shadowOf(recorder).getNextStartedActivity() != null) {
        }
        shadowOf(recorder).receiveResult(done, Activity.RESULT_OK, doneResult);

        // the merge runs in the background, then the metadata screen opens
        Intent next = waitForNextActivity(recorder);
        assertEquals("com.melrebex.ui.activity.CitNowMetadataEntryActivity", next.getComponent().getClassName());
        assertTrue(recorder.isFinishing());
        File output = new File(session, "output.mp4");
        assertTrue(output.exists());
        assertFalse(new File(session, "video_01.mp4").exists());
        assertFalse(new File(session, "video_02.mp4").exists());
        IsoFile merged = new IsoFile(output.getPath());
        int videoSamples = -1;
        int tracks = 0;
        for (TrackBox track : merged.getMovieBox().getBoxes(TrackBox.class)) {
            tracks++;
            if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                videoSamples = track.getSampleTableBox().getSampleSizeBox().getSampleSizes().length;
            }
        }
        merged.close();
        assertEquals(2, tracks);
        assertEquals(30 + 45, videoSamples);
    }

    @Test
    public void aSingleTakeSessionKeepsItsTakeAsOutputAndACancelledReviewDropsTheTake() throws Exception {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Intent start = new Intent();
        start.setClassName(app, RecorderActivity.getRecorderActivityClassName(new ConfigurationManager(app).getGeneralSettings()));
        CitNowRecorderActivity recorder = Robolectric.buildActivity(CitNowRecorderActivity.class, start).setup().get();
        idle();
        String session = SessionTools.getCurrentSessionFolder();

        // a take whose review is cancelled is deleted and the next take reuses its number
        Intent take = shadowOf(recorder).getNextStartedActivityForResult().intent;
        shadowOf(recorder).receiveResult(take, Activity.RESULT_OK, recordTake(take, 30, false));
        idle();
        Intent preview = shadowOf(recorder).getNextStartedActivity();
        CitNowDeprecatedPickerRecordViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerRecordViewActivity.class, preview).setup().get();
        idle();
        picker.findViewById(RecorderResources.Id.cancelButton).performClick();
        recorder = Robolectric.buildActivity(CitNowRecorderActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        idle();
        assertFalse(new File(session, "video_01.mp4").exists());
        take = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(session + "video_01.mp4", take.getStringExtra("record_video_file_path"));

        // one take, not in several parts: after its review it becomes output.mp4 as it is
        shadowOf(recorder).receiveResult(take, Activity.RESULT_OK, recordTake(take, 40, false));
        idle();
        recorder = review(recorder, session + "video_01.mp4");
        Intent next = waitForNextActivity(recorder);
        assertEquals("com.melrebex.ui.activity.CitNowMetadataEntryActivity", next.getComponent().getClassName());
        assertFalse(new File(session, "video_01.mp4").exists());
        assertEquals(40, samples(session + "output.mp4", "vide"));
        assertEquals(100, firstDelta(session + "output.mp4", "vide"));
    }

    @Test
    public void theCameraScreensRecordButtonRecordsThroughTheShadowCameraAndRecorder() throws Exception {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        SessionTools.startSession(app);
        String take = SessionTools.getCurrentSessionFolder() + "video_01.mp4";
        Intent intent = new Intent();
        intent.setClassName(app, RecorderResult.getActivityClassName(false));
        intent.putExtra("record_video_file_path", take);
        intent.putExtra("record_video_session_folder_path", SessionTools.getCurrentSessionFolder());
        intent.putExtra("record_video_camera_id", 0);
        intent.putExtra("record_video_camera_countdown_flag", false);
        SamsungCameraActivity camera = Robolectric.buildActivity(SamsungCameraActivity.class, intent).setup().get();
        recordWithButtons(camera, take, 30);
        assertEquals(MediaRecorder.VideoSource.SURFACE, shadowOf(camera.mediaRecorder).getVideoSource());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("CITNOW_VIDEO_RECORDER_RESULT").contains("video_01.mp4"));
    }

    @Test
    public void aQualityTheCameraCannotRecordEndsTheCameraScreenCancelled() {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        SessionTools.startSession(app);
        Intent intent = new Intent();
        intent.setClassName(app, RecorderResult.getActivityClassName(false));
        intent.putExtra("record_video_file_path", SessionTools.getCurrentSessionFolder() + "video_01.mp4");
        intent.putExtra("record_video_session_folder_path", SessionTools.getCurrentSessionFolder());
        intent.putExtra("record_video_camera_id", 0);
        // a 4:3 size, where the camera offers only 16:9 ones
        intent.putExtra("record_video_quality", "1280x960_0.8Mb_30fps");
        SamsungCameraActivity camera = Robolectric.buildActivity(SamsungCameraActivity.class, intent).setup().get();
        idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void onASamsungDeviceAStoppedTakeWithAnOverlongFirstFrameIsRepairedBeforeItIsReturned() throws Exception {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        SessionTools.startSession(app);
        String take = SessionTools.getCurrentSessionFolder() + "video_01.mp4";
        Intent intent = new Intent();
        intent.setClassName(app, RecorderResult.getActivityClassName(false));
        intent.putExtra("record_video_file_path", take);
        intent.putExtra("record_video_session_folder_path", SessionTools.getCurrentSessionFolder());
        intent.putExtra("record_video_camera_id", 0);
        SamsungCameraActivity camera = Robolectric.buildActivity(SamsungCameraActivity.class, intent).setup().get();
        idle();
        // the encoder wrote a first frame of 25000 units (the vendor's fault)
        writeTake(take, 20, 25000);
        assertEquals(25000, firstDelta(take, "vide"));

        camera.stopRecording(false);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(3000, firstDelta(take, "vide"));
        assertEquals(100, firstDelta(take, "soun"));
        assertEquals(20, samples(take, "vide"));
    }

    @Test
    public void theCameraSettingsOfTheDebugMenuShowATabPerCameraAndTheCamerasValues() {
        addCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowCameraSettingsActivity");
        CitNowCameraSettingsActivity settings = Robolectric.buildActivity(CitNowCameraSettingsActivity.class, intent).setup().get();
        idle();
        assertEquals(1, settings.getActionBar().getTabCount());
        assertEquals("Back camera [0]", settings.getActionBar().getTabAt(0).getText().toString());
        ListView menu = (ListView) settings.findViewById(com.melrebex.ui.camera.R.id.info_list);
        assertEquals(3, menu.getAdapter().getCount());

        // the second entry opens the camera's camcorder profiles
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                5000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
        shadowOf(menu).performItemClick(1);
        Intent profiles = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowFragmentViewActivity", profiles.getComponent().getClassName());
        CitNowFragmentViewActivity view = Robolectric.buildActivity(CitNowFragmentViewActivity.class, profiles).setup().get();
        idle();
        ListView values = (ListView) view.findViewById(com.melrebex.ui.camera.R.id.info_list);
        assertEquals(1, values.getAdapter().getCount());
        NameValue item = (NameValue) values.getAdapter().getItem(0);
        assertEquals(String.valueOf(CamcorderProfile.QUALITY_720P), item.name);
        assertEquals("1280 x 720 - 16:9 / 5.00Mbps / 30 fps", item.value);
    }

    @Test
    public void qualityStringsGiveSizeBitRateAndFrameRateAndAnUnknownOneFallsBackTo720p() {
        VideoQuality q = VideoQuality.fromString("1080p_4Mb_25fps", 0);
        assertEquals(1920, q.videoSize.width);
        assertEquals(1080, q.videoSize.height);
        assertEquals(4 * 1024 * 1024, q.videoBitRate);
        assertEquals(25, q.videoFrameRate);

        q = VideoQuality.fromString("1280x960_0.8Mb_30fps", 0);
        assertEquals(1280, q.videoSize.width);
        assertEquals(960, q.videoSize.height);
        assertEquals((int) (0.8 * 1024 * 1024), q.videoBitRate);

        // an unlisted height becomes 720p; text that is no quality falls back to 720p_1.2Mb_30fps
        assertEquals(720, VideoQuality.fromString("900p_2Mb_30fps", 0).videoSize.height);
        q = VideoQuality.fromString("best", 0);
        assertEquals(1280, q.videoSize.width);
        assertEquals((int) (1.2 * 1024 * 1024), q.videoBitRate);
        assertEquals(30, q.videoFrameRate);

        // a camera's own profile is read for the camera that the recorder's answer names
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                5000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
        RecorderResult result = new RecorderResult("{\"record_video_quality\":\"android_profile_high\",\"record_video_camera_id\":1,\"record_video_view_screen_mode\":\"fullscreenFit\"}");
        assertEquals(1, result.cameraId);
        assertEquals(1080, result.quality.videoSize.height);
    }

    static long firstDelta(String path, String handler) throws Exception {
        IsoFile file = new IsoFile(path);
        try {
            for (TrackBox track : file.getMovieBox().getBoxes(TrackBox.class)) {
                if (handler.equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    return track.getSampleTableBox().getTimeToSampleBox().getEntries().get(0).getDelta();
                }
            }
            return -1;
        } finally {
            file.close();
        }
    }

    static int samples(String path, String handler) throws Exception {
        IsoFile file = new IsoFile(path);
        try {
            for (TrackBox track : file.getMovieBox().getBoxes(TrackBox.class)) {
                if (handler.equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    return track.getSampleTableBox().getSampleSizeBox().getSampleSizes().length;
                }
            }
            return -1;
        } finally {
            file.close();
        }
    }

    /**
     * The review screen the recorder opens after a take: it shows the take and its continue button
     * starts the recorder again with the session's takes.
     */
    CitNowRecorderActivity review(CitNowRecorderActivity recorder, String take) {
        Intent preview = shadowOf(recorder).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowDeprecatedPickerRecordViewActivity", preview.getComponent().getClassName());
        assertEquals(take, preview.getStringExtra("video_file_path"));
        CitNowDeprecatedPickerRecordViewActivity picker = Robolectric.buildActivity(CitNowDeprecatedPickerRecordViewActivity.class, preview).setup().get();
        idle();
        assertFalse(picker.isFinishing());
        picker.findViewById(RecorderResources.Id.continueButton).performClick();
        assertTrue(picker.isFinishing());
        Intent again = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.melrebex.ui.activity.CitNowRecorderActivity", again.getComponent().getClassName());
        CitNowRecorderActivity next = Robolectric.buildActivity(CitNowRecorderActivity.class, again).setup().get();
        idle();
        return next;
    }

    Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Runs the camera screen for one take; the take's MP4 is written where the recorder writes.
     * With done, the camera's done button ends the session instead.
     */
    public static Intent recordTake(Intent intent, int frames, boolean done) throws Exception {
        SamsungCameraActivity camera = Robolectric.buildActivity(SamsungCameraActivity.class, intent).setup().get();
        idle();
        if (done) {
            // in a session in several parts, with two takes recorded, the done button shows
            assertEquals(android.view.View.VISIBLE, camera.doneButton.getVisibility());
            camera.findViewById(com.melrebex.camera2.video.R.id.done_button).performClick();
        } else {
            recordWithButtons(camera, intent.getStringExtra("record_video_file_path"), frames);
        }
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent();
    }

    /**
     * The preview's texture becomes available, the record button starts a take and, a second
     * later, stops it; meanwhile the take's MP4 is written where the recorder writes.
     */
    static void recordWithButtons(SamsungCameraActivity camera, String take, int frames) throws Exception {
        // the preview's texture becomes available
        SurfaceTexture texture = new SurfaceTexture(0);
        camera.textureView.setSurfaceTexture(texture);
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        for (int i = 0; i < 100 && camera.getState() != SamsungCameraActivity.CameraState.PREVIEW; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(SamsungCameraActivity.CameraState.PREVIEW, camera.getState());

        camera.recordButton.performClick();
        for (int i = 0; i < 100 && !camera.recording; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(SamsungCameraActivity.CameraState.RECORD_VIDEO, camera.getState());
        assertEquals(take, shadowOf(camera.mediaRecorder).getOutputPath());
        writeTake(take, frames);
        // the controls come back 3 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(camera.controlsEnabled);
        // a stop within a second of the start (by the wall clock) is ignored
        camera.recordButton.performClick();
        idle();
        assertFalse(camera.isFinishing());
        Thread.sleep(1100);
        camera.recordButton.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void addCamera(int level) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .addOutputSize(0x21, new Size(1920, 1080))
                .build());
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<Integer>(15, 30), new Range<Integer>(30, 30)});
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4.0f);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics);
    }

    /**
     * Writes an MP4 with a video track of the given number of frames at 30 fps and an audio track
     * of the same length, and tells the shadow metadata retriever its duration and a frame.
     */
    static void writeTake(String path, int frames) throws Exception {
        writeTake(path, frames, 100);
    }

    static void writeTake(String path, int frames, long firstDuration) throws Exception {
        Movie movie = new Movie();
        SyntheticTrack video = new SyntheticTrack("vide", frames, 30);
        video.firstDuration = firstDuration;
        movie.addTrack(video);
        movie.addTrack(new SyntheticTrack("soun", frames * 44100 / 1024 / 30, 44100 / 1024));
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream out = new FileOutputStream(path);
        container.writeContainer(out.getChannel());
        out.close();
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(frames * 1000 / 30));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(new File(path))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(frames * 1000 / 30));
        ShadowMediaMetadataRetriever.addFrame(source, 1500000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
    }

    /**
     * A track of equal samples of a few bytes each, as a video (avc1) or audio (mp4a) track.
     */
    static class SyntheticTrack extends AbstractTrack {
        final String handler;
        final int count;
        final long timescale;
        final TrackMetaData metaData = new TrackMetaData();
        final SampleDescriptionBox description = new SampleDescriptionBox();
        long firstDuration = 100;

        SyntheticTrack(String handler, int count, long samplesPerSecond) {
            super(handler);
            this.handler = handler;
            this.count = count;
            this.timescale = samplesPerSecond * 100;
            metaData.setTimescale(timescale);
            metaData.setCreationTime(new Date(0));
            metaData.setModificationTime(new Date(0));
            metaData.setLanguage("eng");
            if ("vide".equals(handler)) {
                VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                entry.setWidth(64);
                entry.setHeight(36);
                entry.setDataReferenceIndex(1);
                metaData.setWidth(64);
                metaData.setHeight(36);
                description.addBox(entry);
            } else {
                AudioSampleEntry entry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
                entry.setChannelCount(1);
                entry.setSampleRate(44100);
                entry.setSampleSize(16);
                entry.setDataReferenceIndex(1);
                metaData.setVolume(1.0f);
                description.addBox(entry);
            }
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        public long[] getSampleDurations() {
            long[] durations = new long[count];
            java.util.Arrays.fill(durations, 100);
            if (count > 0) {
                durations[0] = firstDuration;
            }
            return durations;
        }

        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        public String getHandler() {
            return handler;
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
