package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
