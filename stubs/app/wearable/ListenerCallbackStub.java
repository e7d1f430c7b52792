// Stand-in for the Play services wearable client's listener (un)registration callback (an internal class
// of the Play services client): the service's status completes the task, a failure as an ApiException.
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ListenerCallbackStub<T> extends BaseResultCallback<Status> {
    private final TaskCompletionSource<T> task;

    public ListenerCallbackStub(TaskCompletionSource<T> task) {
        super(null);
        this.task = task;
    }

    @Override
    public void onStatus(Status status) {
        if (status.isSuccess()) {
            task.trySetResult(null);
        } else {
            task.trySetException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
