/*
 * A CallbackTask that passes its wrapped task and host to ServiceConnector.runTask; if that call
 * throws an Exception, the given completion source's task fails.
 */
package app.appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class DelegatingTask extends CallbackTask {
    public final ServiceConnector host;
    public final CallbackTask task;

    public DelegatingTask(ServiceConnector host, TaskCompletionSource<?> listener, CallbackTask task) {
        super(listener);
        this.host = host;
        this.task = task;
    }

    @Override
    public final void doWork() {
        ServiceConnector.runTask(this.host, this.task);
    }
}
