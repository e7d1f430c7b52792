// Stand-in for Play services' wearable MessageClient: a message to a node is handed, as Play services
// does, to the app's service that filters MESSAGE_RECEIVED for its wear://node/path, which passes it
// to its onMessageReceived (see WearableListenerService).
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageClient {
    static final AtomicInteger requestIds = new AtomicInteger();

    final Context context;

    public MessageClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        Intent intent = new Intent(WearableListenerService.MESSAGE_RECEIVED, Uri.parse("wear://" + nodeId + "/" + path));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty())
            return Tasks.forException(new IllegalStateException("no listener for " + intent.getData()));
        intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        intent.putExtra(WearableListenerService.EXTRA_PATH, path);
        intent.putExtra(WearableListenerService.EXTRA_DATA, data);
        context.startService(intent);
        return Tasks.forResult(requestIds.incrementAndGet());
    }
}
