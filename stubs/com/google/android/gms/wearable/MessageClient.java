// Stand-in for Play services' wearable MessageClient: there is no wearable to reach, so a send fails.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessageClient {
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return Tasks.forException(new IllegalStateException("no wearable node " + nodeId));
    }
}
