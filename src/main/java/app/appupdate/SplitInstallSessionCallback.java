/*
 * Binder callback interface that pairs with SplitInstallService's requests. It has one method per
 * request kind, plus error, progress, state-change and completion notifications. Session state
 * arrives as Bundles. Several notifications also pass the integer session id.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SplitInstallSessionCallback extends IInterface {
    void onDeferredInstall() throws RemoteException;

    void onDeferredLanguageUninstall(Bundle bundle) throws RemoteException;

    void onDeferredUninstall() throws RemoteException;

    /**
     * The int here is an error code, unlike the session id taken by onCancelInstall,
     * onSessionStateChange and onProgress.
     */
    void onError(int errorCode, Bundle splitInstallSessionState) throws RemoteException;

    void onGetSession(Bundle splitInstallSessionState) throws RemoteException;

    void onGetSessionStates(List<Bundle> splitInstallSessionStates) throws RemoteException;

    void onCancelInstall(int sessionId) throws RemoteException;

    void onStartInstall(Bundle splitInstallSessionState) throws RemoteException;

    void onSessionStateChange(int sessionId, Bundle splitInstallSessionState) throws RemoteException;

    void onDeferredLanguageInstall(Bundle splitInstallSessionState) throws RemoteException;

    void onProgress(int sessionId, Bundle splitInstallSessionState) throws RemoteException;

    void onCompleteInstall(Bundle splitInstallSessionState) throws RemoteException;
}
