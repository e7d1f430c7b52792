// Stand-in for the Play Core client's connection to the store's service. The store is a host that this
// project does not have, so no service is ever bound: each task handed over fails with BindFailedException.
package app.appupdate;

public class ServiceConnector {

    public static void runTask(ServiceConnector host, CallbackTask task) {
        if (task.getListener() != null) {
            task.getListener().trySetException(new BindFailedException());
        }
    }
}
