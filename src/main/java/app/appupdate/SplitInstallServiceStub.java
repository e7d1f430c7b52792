package app.appupdate;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder stub for the split-install service; subclasses supply the service methods, and the null
 * passed up leaves the base to choose its own descriptor.
 */
public abstract class SplitInstallServiceStub extends ServiceStub implements SplitInstallService {
    protected SplitInstallServiceStub() {
        super(null);
    }

    // Returns the local implementation if the binder is in-process, otherwise wraps it in a proxy.
    public static SplitInstallService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) return null;
        IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
        // In-process binders return the local object directly; any other binder is wrapped so
        // calls go through the proxy.
        return (iInterface instanceof SplitInstallService) ? (SplitInstallService) iInterface : new SplitInstallServiceProxy(binder);
    }
}
