// Stand-in for the Play services wearable client's NodeApi implementation (an internal class of the Play
// services client): queues the node queries on the client, which sends them to the wearable service.
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.NodeApi;

import java.util.ArrayList;

public final class NodeSourceImpl implements NodeApi {

    @Override
    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return client.enqueue(new WearableApiCall<GetLocalNodeResult>(client) {
            @Override
            protected GetLocalNodeResult createFailedResult(Status status) {
                return new WearResult(status, null);
            }

            @Override
            protected void doExecute(WearableClient wearableClient) throws RemoteException {
                wearableClient.getService().getLocalNode(new DataItemResultCallback(this));
            }
        });
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return client.enqueue(new WearableApiCall<GetConnectedNodesResult>(client) {
            @Override
            protected GetConnectedNodesResult createFailedResult(Status status) {
                return new ConnectedNodesResult(status, new ArrayList<>());
            }

            @Override
            protected void doExecute(WearableClient wearableClient) throws RemoteException {
                wearableClient.getService().getConnectedNodes(new NodesCallback(this));
            }
        });
    }
}
