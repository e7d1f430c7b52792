// Stand-in for Play services' Wearable entry point (play-services-wearable is not served by any registry
// here): hands out the node and message clients, which reach the app's own listener on this machine.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.wearable.WearableClient;

public class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<WearableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public WearableClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new WearableClient(context, looper, settings, callbacks, listener);
                }
            }, new Api.ClientKey<WearableClient>());

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(context);
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }
}
