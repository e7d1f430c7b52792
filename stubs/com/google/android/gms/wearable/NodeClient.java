// Stand-in for Play services' wearable NodeClient: no wearable is connected here; the one node is
// this machine, whose messages reach the app's own WearableListenerService (see MessageClient).
// A client made with GoogleApi settings also has a GoogleApiClient for the Wearable API (app/wearable).
package com.google.android.gms.wearable;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class NodeClient {
    public static final String LOCAL_NODE_ID = "local";

    private GoogleApiClient apiClient;

    public NodeClient(Context context) {
    }

    public NodeClient(Activity activity, GoogleApi.Settings settings) {
        this((Context) activity, settings);
    }

    public NodeClient(Context context, GoogleApi.Settings settings) {
        apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
    }

    public GoogleApiClient asGoogleApiClient() {
        return apiClient;
    }

    static Node local() {
        return new Node() {
            public String getId() {
                return LOCAL_NODE_ID;
            }
        };
    }

    public Task<Node> getLocalNode() {
        return Tasks.forResult(local());
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.singletonList(local()));
    }
}
