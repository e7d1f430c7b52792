// Stand-in for Play services' wearable NodeClient: no wearable is ever connected here.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class NodeClient {
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult((List<Node>) new ArrayList<Node>());
    }
}
