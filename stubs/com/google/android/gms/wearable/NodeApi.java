// Stand-in for Play services' wearable NodeApi (play-services-wearable is not served by any registry here):
// the node queries and their results that app/wearable uses.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

public interface NodeApi {

    PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client);

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

    interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    interface GetLocalNodeResult extends Result {
        Node getNode();
    }
}
