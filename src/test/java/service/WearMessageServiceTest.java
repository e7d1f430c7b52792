package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.melrebex.camera2.photo.PhotoTakingActivity;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.dalsavex.DalsaVexActivity;

import app.session.SessionTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WearMessageServiceTest {

    public static MessageEvent message(final String path, final String text) {
        return new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return text.getBytes(); }
        };
    }

    @Test
    public void startMessagesAreRelayedAsTheLocalBroadcastAndOthersAreNot() {
        WearMessageService service = Robolectric.buildService(WearMessageService.class).create().get();
        final List<String> received = new ArrayList<String>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("wear_msg"));
            }
        }, new IntentFilter(WearMessageService.ACTION_WEAR_MESSAGE));

        service.onMessageReceived(message("config/start", "take photo"));
        service.onMessageReceived(message("config/other", "ignored"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("take photo", received.get(0));
    }

    /** Runs the app's listener service for what was sent to it, as Play services starts it. */
    static Intent deliverSent(Application app) throws InterruptedException {
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            // (past the app's own services)
            for (Intent next; sent == null && (next = shadowOf(app).getNextStartedService()) != null; )
                if (next.getData() != null)
                    sent = next;
        }
        Robolectric.buildService(WearMessageService.class, sent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return sent;
    }

    @Test
    public void thePhotoScreenAnnouncesItselfAndAWatchPictureMessageClicksItsShutter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SessionTools.startSession(app);
        Intent intent = new Intent();
        intent.putExtra("capture_photo_file_path", ((ZypeApplication) app).getSessionFolder() + "photo_01.jpg");
        PhotoTakingActivity camera = Robolectric.buildActivity(PhotoTakingActivity.class, intent).setup().get();
        DalsaVexActivity debug = Robolectric.buildActivity(DalsaVexActivity.class).setup().get();

        // the screen's start message reaches the connected node's listener, and the debug screen shows it
        assertEquals("wear://local/config/start", deliverSent(app).getDataString());
        assertEquals("photoActivity", ShadowToast.getTextOfLatestToast());

        camera.interactionEnabled = true;
        // (a shutter sound still playing: the host plays no audio)
        PhotoTakingActivity.mediaPlayer = new android.media.MediaPlayer();
        Wearable.getMessageClient(app).sendMessage("local", "config/start", "picture".getBytes());
        deliverSent(app);
        assertEquals(View.GONE, camera.findViewById(com.melrebex.camera2.photo.R.id.test_key).getVisibility());
        assertEquals(false, camera.interactionEnabled);
        PhotoTakingActivity.mediaPlayer = null;
    }
}
