// Stand-in for the Play Core client's proxy to the store's split-install service. The store is a host that
// this project does not have: every call answers that the service is not available.
package app.appupdate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public final class SplitInstallServiceProxy extends ServiceProxy implements SplitInstallService {

    public SplitInstallServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
    }

    private static RemoteException notAvailable() {
        return new RemoteException("Split install service is not available");
    }

    @Override
    public void startInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle params, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void cancelInstall(String callingPackage, int sessionId, Bundle params, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void getSessionState(String callingPackage, int sessionId, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void getSessionStates(String callingPackage, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void deferredInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void deferredUninstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void deferredLanguageInstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }

    @Override
    public void deferredLanguageUninstall(String callingPackage, List<Bundle> splitModuleNames, Bundle splitInstallCapabilities, SplitInstallSessionCallback callback) throws RemoteException {
        throw notAvailable();
    }
}
