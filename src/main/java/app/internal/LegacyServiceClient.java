package app.internal;

import android.content.Context;
import android.os.IInterface;

import app.annotation.NonNull;
import app.api.ConnectionListeners.ConnectionCallbacks;
import app.api.ConnectionListeners.ConnectionFailedListener;
import app.dialog.GooglePlayServicesVersion;

import com.google.android.gms.common.ConnectionResult;

/**
 * Wraps a GmsClient and sends connection events to listeners registered in a ConnectionHelper that
 * runs on the main looper.
 */
@Deprecated
public abstract class LegacyServiceClient<T extends IInterface> extends GmsClient<T> {

    public final ConnectionHelper helper;

    public LegacyServiceClient(Context context, int serviceYet, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, context.getMainLooper(), serviceYet, clientSettings);
        // The helper and the client share the main looper, so callbacks are delivered on the main
        // thread.
        helper = new ConnectionHelper(context.getMainLooper(), this);
        helper.registerConnectionCallbacks(connectionCallbacks);
        helper.registerConnectionFailedListener(connectionFailedListener);
    }

    @Override
    public void onPreConnect() {
        // The helper is marked active before the base connect starts, so events raised during
        // connecting are delivered.
        helper.active = true;
        super.onPreConnect();
    }

    @Override
    public void onConnected(@NonNull T service) {
        // The base client records the service before listeners are told, so their callbacks can
        // use it.
        super.onConnected(service);
        helper.onConnectionSuccess(getConnectionHint());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
        helper.onConnectionFailure(result);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        super.onConnectionSuspended(cause);
        helper.onConnectionSuspended(cause);
    }

    @Override
    public void disconnect() {
        // The helper is disabled before the base disconnect, so the disconnect raises no more
        // callbacks.
        helper.disable();
        super.disconnect();
    }

    @Override
    public int getMinApkVersion() {
        // The minimum APK version is the version code of the bundled services library.
        return GooglePlayServicesVersion.VERSION_CODE;
    }

    public boolean hasConnectionCallbacks(ConnectionCallbacks listener) {
        return helper.isConnectionCallbacksRegistered(listener);
    }

    public boolean hasConnectionFailedListener(ConnectionFailedListener listener) {
        return helper.isConnectionFailedListenerRegistered(listener);
    }

    public void addConnectionCallbacks(ConnectionCallbacks listener) {
        helper.registerConnectionCallbacks(listener);
    }

    public void addConnectionFailedListener(ConnectionFailedListener listener) {
        helper.registerConnectionFailedListener(listener);
    }

    public void removeConnectionCallbacks(ConnectionCallbacks listener) {
        helper.unregisterConnectionCallbacks(listener);
    }

    public void removeConnectionFailedListener(ConnectionFailedListener listener) {
        helper.unregisterConnectionFailedListener(listener);
    }

}
