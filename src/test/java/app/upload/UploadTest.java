package app.upload;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.BodyshopPublicUploadService;
import com.melrebex.ui.activity.CitNowUploadListActivity;
import com.melrebex.ui.request.RequestsTest;
import com.melrebex.ui.upload.R;
import com.melrebex.ui.activity.CitNowV6UploadListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.session.CacheDirTools;
import app.session.SessionTools;
import app.util.Checksum;
import app.util.FileUtils;
import server.ConfigServer;
import server.UploadHandler;
import service.UploadJob;
import service.UploadService;
import service.UploadTask;
import ui.upload.CompactUploadAdapter;

import static com.melrebex.ui.request.RequestsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploads against the stub server (stubs/server): a session queued the way the metadata screen
 * queues it is sent by the app's upload service, then the rules the upload rests on, then the list
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    Application app;
    byte[] video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigServer.start(0);
        UploadHandler.reset();
        UploadClient.retryDelaySeconds = UploadClient.DEFAULT_DELAY_SECONDS;
        // The configuration that the server hands out points every upload URL at it.
        new CacheDirTools(app).saveFile(CacheDirTools.CONFIG_FILE_NAME, downloadConfiguration());
        video = new byte[300 * 1024];
        new Random(7).nextBytes(video);
    }

    @After
    public void tearDown() {
        ConfigServer.stop();
    }

    @Test
    public void queuedSessionIsUploadedWholeByTheRunningService() throws Exception {
        String uuid = queueSession("AB12 CDE");
        assertEquals(1, rowCount());

        sendQueued(app);
        assertEquals(0, rowCount());
        File held = UploadHandler.received(uuid, "output.mp4");
        assertNotNull(held);
        assertEquals(md5(video), UploadHandler.md5Of(relative(held)));
        for (String name : new String[] { "settings.json", "metadata.json", "info.json", "logcat.json",
                "configuration_info.json", "camera_info.json", "upload.json", "thumbnail.jpg" }) {
            assertNotNull(name, UploadHandler.received(uuid, name));
        }
        assertEquals(1, UploadHandler.sessions.size());
        String sid = UploadHandler.sessions.keySet().iterator().next();
        assertEquals("AB12 CDE", UploadHandler.sessions.get(sid).get("identifier"));
        assertEquals(1, UploadHandler.logs.size());
        assertEquals(sid, UploadHandler.logs.get(0).get("sid"));
        assertEquals(uuid, UploadHandler.logs.get(0).get("upload_uniqueid"));
        assertEquals(1, UploadHandler.syslogs.size());
        assertTrue(UploadHandler.syslogs.get(0).get("data").contains("\"logcat\""));
        // The session folder goes with the row.
        assertFalse(new File(SessionTools.getSessionFile("output.mp4", uuid)).exists());
    }

    @Test
    public void theServicesNotificationCountsTheQueuedUploads() throws Exception {
        queueSession("AB12 CDE");
        queueSession("XY34 FGH");
        ServiceController<BodyshopPublicUploadService> service = Robolectric.buildService(BodyshopPublicUploadService.class).create();
        waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        assertEquals("2 upload(s) waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void interruptedFileIsResumedFromTheServersLength() throws Exception {
        String uuid = UUID.randomUUID().toString();
        File file = new File(app.getFilesDir(), "resume.mp4");
        FileUtils.writeBytes(file, video, true);
        String url = ConfigServer.baseUrl() + "/device/api/upload/file/7/" + uuid + "/output.mp4";
        UploadClient.retryDelaySeconds = 0;

        UploadHandler.keepBytesOfNextPut = 1000;
        assertTrue(UploadClient.create(null).uploadFile(url, null, null, file.getPath(), md5(video), new UploadItem(), new UploadStore(app)) < 0);
        assertEquals(1000, UploadHandler.file("7/" + uuid + "/output.mp4").length());

        assertEquals(0, UploadClient.create(null).uploadFile(url, null, null, file.getPath(), md5(video), new UploadItem(), new UploadStore(app)));
        assertTrue(UploadHandler.fileRequests.toString(), UploadHandler.fileRequests.contains("PUT 7/" + uuid + "/output.mp4 @1000"));
        assertEquals(md5(video), UploadHandler.md5Of("7/" + uuid + "/output.mp4"));
        // A success resets the backoff.
        assertEquals(UploadClient.DEFAULT_DELAY_SECONDS, UploadClient.retryDelaySeconds);
    }

    @Test
    public void wrongChecksumAnswerFailsTheFileAndTheNextTryChecksAgain() throws Exception {
        File file = new File(app.getFilesDir(), "checked.mp4");
        FileUtils.writeBytes(file, video, true);
        String url = ConfigServer.baseUrl() + "/device/api/upload/file/7/abc/output.mp4";
        UploadClient.retryDelaySeconds = 0;

        UploadHandler.wrongChecksumAnswers = 1;
        assertEquals(-30, UploadClient.create(null).uploadFile(url, null, null, file.getPath(), md5(video), new UploadItem(), new UploadStore(app)));
        assertEquals(0, UploadClient.create(null).uploadFile(url, null, null, file.getPath(), md5(video), new UploadItem(), new UploadStore(app)));
        assertEquals(md5(video), UploadHandler.md5Of("7/abc/output.mp4"));
    }

    /** As DebugActionsFragment.runNetworkHealthCheck: the file by PUT, then its text by POST. */
    @Test
    public void networkHealthCheckSendsTheFileByPutThenByPost() throws Exception {
        CacheDirTools tools = new CacheDirTools(app);
        String filePath = tools.saveFile("nhc.json", "{\"tests\": 1}");
        String checksum = Checksum.fileChecksum(filePath);
        String length = String.valueOf(tools.getFileLength("nhc.json"));
        String url = ConfigServer.baseUrl() + "/device/api/upload/nhc";

        assertTrue(UploadManager.uploadFile(url, filePath, "nhc/nhc.json", "nhc.json", length, checksum, "7", "uuid-1", app.getPackageName(), "PUT", app));
        assertTrue(UploadManager.uploadFile(url, filePath, "nhc/nhc.json", "nhc.json", length, checksum, "7", "uuid-1", app.getPackageName(), "POST", app));

        assertEquals(2, UploadHandler.healthChecks.size());
        assertEquals(length, UploadHandler.healthChecks.get(0).get("body_length"));
        assertEquals(checksum, UploadHandler.healthChecks.get(0).get("file_md5"));
        assertEquals("{\"tests\": 1}", UploadHandler.healthChecks.get(1).get("file_data"));
        assertEquals(Checksum.compute("{\"tests\": 1}"), UploadHandler.healthChecks.get(1).get("file_md5"));
    }

    @Test
    public void backoffDoublesOnFailureAndResetsOnSuccess() {
        UploadClient.retryDelaySeconds = 0;
        UploadClient.applyBackoff(-1);
        assertEquals(0, UploadClient.retryDelaySeconds);
        UploadClient.retryDelaySeconds = 1;
        UploadClient.applyBackoff(-1);
        assertEquals(2, UploadClient.retryDelaySeconds);
        UploadClient.retryDelaySeconds = 640;
        UploadClient.applyBackoff(0);
        assertEquals(UploadClient.DEFAULT_DELAY_SECONDS, UploadClient.retryDelaySeconds);
    }

    /**
     * One pass of the upload job per step: prepare, start, files, metadata, logs. Each pass that
     * does not finish counts as a failed attempt, so a clean upload ends at four.
     */
    @Test
    public void stepsRunInOrderOnePerPassAndCountEachUnfinishedPass() throws Exception {
        String uuid = queueSession("XY34 FGH");
        UploadService service = Robolectric.buildService(BodyshopPublicUploadService.class).get();
        UploadJob job = new UploadJob(service, new Handler(Looper.getMainLooper()), new UploadTask(service));

        job.upload();
        UploadItem item = stored(uuid);
        assertEquals(1, item.buildProgress().status);
        assertEquals(1, item.getFailedUploadCount());
        assertTrue(UploadItem.getSerializableMap("uploadFilesChecksum", item.getMetadataBundle()).size() >= 9);
        assertEquals(0, UploadHandler.fileRequests.size());

        job.upload();
        item = stored(uuid);
        assertEquals(2, item.buildProgress().status);
        assertEquals(2, item.buildProgress().filesStatus);
        assertEquals(2, item.getFailedUploadCount());

        job.upload();
        item = stored(uuid);
        assertEquals(3, item.buildProgress().filesStatus);
        assertEquals(2, item.buildProgress().metadataStatus);
        assertEquals(100, item.buildProgress().progress);
        assertEquals(3, item.getFailedUploadCount());
        assertNotNull(UploadHandler.received(uuid, "output.mp4"));
        assertEquals(0, UploadHandler.sessions.size());

        job.upload();
        item = stored(uuid);
        assertEquals(3, item.buildProgress().status);
        assertEquals(3, item.buildProgress().metadataStatus);
        assertEquals(UploadHandler.sessions.keySet().iterator().next(), item.getMetadataBundle().getString("sid"));
        assertEquals(4, item.getFailedUploadCount());
        assertEquals(0, UploadHandler.logs.size());

        job.upload();
        assertNull(stored(uuid));
        assertEquals(1, UploadHandler.logs.size());
        assertEquals(1, UploadHandler.syslogs.size());
    }

    @Test
    public void aFreshUploadIsTakenBeforeOneWhosePassFailed() throws Exception {
        String first = queueSession("AB12 CDE");
        String second = queueSession("XY34 FGH");
        UploadService service = Robolectric.buildService(BodyshopPublicUploadService.class).get();
        UploadJob job = new UploadJob(service, new Handler(Looper.getMainLooper()), new UploadTask(service));

        job.upload();
        assertEquals(1, stored(first).getFailedUploadCount());
        job.upload();
        assertEquals(1, stored(first).getFailedUploadCount());
        assertEquals(1, stored(second).getFailedUploadCount());
    }

    @Test
    public void listShowsQueuedRowsAndDeleteRemovesOne() throws Exception {
        queueSession("AB12 CDE");
        queueSession("XY34 FGH");
        ActivityController<CitNowUploadListActivity> controller = Robolectric.buildActivity(CitNowUploadListActivity.class).setup();
        CitNowUploadListActivity activity = controller.get();

        ListView list = activity.findViewById(R.id.listViewId);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.clearButtonId).isEnabled());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AB12 CDE", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.psource_delete_question), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, rowCount());
        list = activity.findViewById(R.id.listViewId);
        assertEquals(1, list.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void v6ListUsesTheCompactRowsAndItsRefreshKeepsThem() throws Exception {
        queueSession("AB12 CDE");
        // The V6 toggle as the information screen stores it.
        app.getSharedPreferences(app.getString(R.string.preferencesName), 0).edit().putBoolean("feature_toggle_v6", true).commit();
        ActivityController<CitNowV6UploadListActivity> controller = Robolectric.buildActivity(CitNowV6UploadListActivity.class).setup();
        CitNowV6UploadListActivity activity = controller.get();
        assertTrue(activity.adapter instanceof CompactUploadAdapter);
        UploadItem[] shown = ((CompactUploadAdapter) activity.adapter).items;

        // The poll runs each second and hands the rows it reads to the compact adapter.
        waitFor(() -> ((CompactUploadAdapter) activity.adapter).items != shown);
        assertTrue(activity.adapter instanceof CompactUploadAdapter);
        assertTrue(((CompactUploadAdapter) activity.adapter).items != shown);
        ListView list = activity.findViewById(R.id.listViewId);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AB12 CDE", ((TextView) row.findViewById(R.id.compact_title)).getText().toString());
        // the poll leaves the serial executor to the app's other tasks
        RequestsTest.assertTheSerialExecutorIsFree();
        controller.pause().stop().destroy();
    }

    // ---- helpers

    /** As BaseInitActivity.uploadMetadata: session files, then the item through uploadCameraInfo. */
    String queueSession(String identifier) throws Exception {
        String uuid = UUID.randomUUID().toString();
        File folder = new File(SessionTools.getSessionFile("", uuid));
        folder.mkdirs();
        FileUtils.writeBytes(new File(folder, "output.mp4"), video, true);
        FileUtils.writeBytes(new File(folder, "thumbnail.jpg"), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 }, true);

        UploadItem item = new UploadItem();
        item.setUuid(uuid);
        Bundle bundle = item.getMetadataBundle();
        Map<String, String> metadata = new HashMap<String, String>();
        metadata.put("identifier", identifier);
        metadata.put("lid", "7");
        metadata.put("uniqueID", uuid);
        metadata.put("purpose_id", "11");
        bundle.putSerializable("metadata", (java.io.Serializable) metadata);
        item.setMetadataBundle(bundle);
        UploadManager.uploadCameraInfo(item, app);
        return uuid;
    }

    UploadItem stored(String uuid) throws Exception {
        UploadStore store = new UploadStore(app);
        try {
            store.open();
            return store.findItem(uuid);
        } finally {
            store.close();
        }
    }

    /** Runs the app's upload service until the store holds no row (a busy read counts as pending). */
    public static void sendQueued(Context app) throws Exception {
        ServiceController<BodyshopPublicUploadService> service = Robolectric.buildService(BodyshopPublicUploadService.class).create();
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            try {
                if (rowCount(app) == 0)
                    break;
            } catch (Exception busy) {
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
        }
        service.destroy();
    }

    int rowCount() throws Exception {
        return rowCount(app);
    }

    static int rowCount(Context app) throws Exception {
        UploadStore store = new UploadStore(app);
        try {
            store.open();
            return store.getCount();
        } finally {
            store.close();
        }
    }

    static String relative(File held) {
        File uuidDir = held.getParentFile();
        return uuidDir.getParentFile().getName() + "/" + uuidDir.getName() + "/" + held.getName();
    }

    static String downloadConfiguration() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ConfigServer.baseUrl() + "/device/api/configuration").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
