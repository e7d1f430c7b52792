/*
 * Turns a service reply into a NodeApi.GetConnectedNodesResult. The status comes from field a
 * through DataItemUtils.toStatus, and the entries of field b are copied into a new list.
 */
package app.wearable;

import com.google.android.gms.wearable.internal.zzea;
import com.google.android.gms.wearable.internal.zzfo;

import java.util.ArrayList;
import java.util.List;

public final class NodesCallback extends BaseResultCallback<com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult> {


    public NodesCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult> holder) {
        super(holder);
    }

    @Override
    public final void onNodesResult(zzea nodes) {
        List<zzfo> resultNodes = new ArrayList<>();
        // A null b gives an empty list rather than null.
        if (nodes.b != null) {
            resultNodes.addAll(nodes.b);
        }
        deliverResult(new ConnectedNodesResult(DataItemUtils.toStatus(nodes.a), resultNodes));
    }
}
