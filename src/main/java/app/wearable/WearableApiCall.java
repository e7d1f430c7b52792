package app.wearable;

import app.api.ConnectionListeners;
import app.api.Result;

/**
 * Base for wearable calls; it ties every call to one API key so the matching WearableClient gets
 * used.
 */
public abstract class WearableApiCall<R extends Result> extends com.google.android.gms.common.api.internal.b_2.a_2<R, WearableClient> {
    public WearableApiCall(ConnectionListeners connectionListeners) {
        super(com.google.android.gms.wearable.i_2.m, connectionListeners);
    }

}
