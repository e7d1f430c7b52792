// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and the nodes of a connected nodes call.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.internal.zzfo;

import java.util.ArrayList;
import java.util.List;

public final class ConnectedNodesResult implements NodeApi.GetConnectedNodesResult {
    private final Status status;
    private final List<zzfo> nodes;

    public ConnectedNodesResult(Status status, List<zzfo> nodes) {
        this.status = status;
        this.nodes = nodes;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public List<Node> getNodes() {
        return new ArrayList<Node>(nodes);
    }
}
