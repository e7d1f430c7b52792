/*
 * Binder interface for requesting split module and language installs, cancellations, deferred
 * installs and uninstalls, and for querying session state. Each call names the calling package and
 * passes a SplitInstallSessionCallback. Results come back through that callback rather than as
 * return values, so every method is void. Because the calls cross a process boundary through the
 * binder, each one declares RemoteException.
 */
package app.appupdate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SplitInstallService extends IInterface {
    void startInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle params, SplitInstallSessionCallback callback) throws RemoteException;

    void cancelInstall(String callingPackage, int sessionId, Bundle params, SplitInstallSessionCallback callback) throws RemoteException;

    void getSessionState(String callingPackage, int sessionId, SplitInstallSessionCallback callback) throws RemoteException;

    void getSessionStates(String callingPackage, SplitInstallSessionCallback callback) throws RemoteException;

    void deferredInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException;

    void deferredUninstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException;

    void deferredLanguageInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException;

    void deferredLanguageUninstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException;
}
