/*
 * Extends GmsClient so that connection lifecycle events also reach a helper built on the main
 * looper, which holds the registered connection and failure listeners. Each lifecycle override
 * first lets the base class update its state on connect, failure and suspension, then passes the
 * event to the helper. Before connecting or disconnecting, the helper is called first. The add,
 * remove and has methods only delegate to the helper.
 */
package app.internal;

import android.content.Context;
import android.os.IInterface;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.zak;

/**
 * Wraps a GmsClient and sends connection events to listeners registered in an event manager (zak) that
 * runs on the main looper.
 */
@Deprecated
public abstract class LegacyServiceClient<T extends IInterface> extends GmsClient<T> {

    public final zak helper;

    /**
     * The base client and the helper both take the context's main looper. The initial listeners go
     * through the same helper calls that the add methods use.
     */
    public LegacyServiceClient(Context context, int serviceYet, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, context.getMainLooper(), serviceYet, clientSettings);
        helper = new zak(context.getMainLooper(), this);
        helper.zaf(connectionCallbacks);
        helper.zag(connectionFailedListener);
    }

    @Override
    public void checkAvailabilityAndConnect() {
        // The helper is invoked before the base class starts connecting, so it is prepared before
        // any callback can arrive.
        helper.zab();
        super.checkAvailabilityAndConnect();
    }

    @Override
    public void onConnectedLocked(@NonNull T service) {
        super.onConnectedLocked(service);
        // The connection hint is read after the base class has recorded the connection, so
        // listeners see the updated state.
        helper.zad(getConnectionHint());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
        helper.zac(result);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        super.onConnectionSuspended(cause);
        helper.zae(cause);
    }

    @Override
    public void disconnect() {
        // The helper is called before the base disconnect, mirroring the order used when
        // connecting.
        helper.zaa();
        super.disconnect();
    }

    @Override
    public int getMinApkVersion() {
        // The minimum APK version is the library's own Play services version code constant.
        return GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    public boolean hasConnectionCallbacks(ConnectionCallbacks listener) {
        return helper.zaj(listener);
    }

    public boolean hasOnConnectionFailedListener(OnConnectionFailedListener listener) {
        return helper.zak(listener);
    }

    public void addConnectionCallbacks(ConnectionCallbacks listener) {
        helper.zaf(listener);
    }

    public void addOnConnectionFailedListener(OnConnectionFailedListener listener) {
        helper.zag(listener);
    }

    public void removeConnectionCallbacks(ConnectionCallbacks listener) {
        helper.zah(listener);
    }

    public void removeOnConnectionFailedListener(OnConnectionFailedListener listener) {
        helper.zai(listener);
    }

}
