/*
 * Provides NodeClient's Task-based node queries on top of the PendingResult-based NodeApi. Each
 * call runs its query through a NodeSourceImpl, using this client's GoogleApiClient view. The
 * resulting PendingResult is then converted into a Task that yields the extracted node list or
 * node.
 */
package app.wearable;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public final class ConnectedNodesClient extends com.google.android.gms.wearable.NodeClient {

    /**
     * Created once per client and shared by both queries.
     */
    public final com.google.android.gms.wearable.NodeApi nodeSource = new NodeSourceImpl();

    public ConnectedNodesClient(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings options) {
        super(activity, options);
    }

    public ConnectedNodesClient(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings options) {
        super(context, options);
    }

    @Override
    public final com.google.android.gms.tasks.Task<List<com.google.android.gms.wearable.Node>> getConnectedNodes() {
        // PendingResultUtil.toTask completes the task with getNodes of the result on success and
        // fails it with the result's status otherwise.
        return com.google.android.gms.common.internal.PendingResultUtil.toTask(nodeSource.getConnectedNodes(asGoogleApiClient()), com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult::getNodes);
    }

    @Override
    public final com.google.android.gms.tasks.Task<com.google.android.gms.wearable.Node> getLocalNode() {
        return com.google.android.gms.common.internal.PendingResultUtil.toTask(nodeSource.getLocalNode(asGoogleApiClient()), com.google.android.gms.wearable.NodeApi.GetLocalNodeResult::getNode);
    }

}
