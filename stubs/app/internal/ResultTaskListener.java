// Stand-in for the Play services internal listener that completes a Task from a PendingResult
// (a package-private class of the Play services client): success gives the mapped result, any other
// Status the mapped exception.
package app.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

final class ResultTaskListener<R extends Result, T> implements PendingResult.StatusListener {
    private final PendingResult<R> pendingResult;
    private final TaskCompletionSource<T> task;
    private final ResultTasks.ResultMapper<R, T> mapper;
    private final ResultTasks.StatusExceptionMapper exceptionMapper;

    ResultTaskListener(PendingResult<R> pendingResult, TaskCompletionSource<T> task,
            ResultTasks.ResultMapper<R, T> mapper, ResultTasks.StatusExceptionMapper exceptionMapper) {
        this.pendingResult = pendingResult;
        this.task = task;
        this.mapper = mapper;
        this.exceptionMapper = exceptionMapper;
    }

    @Override
    public void onComplete(Status status) {
        if (status.isSuccess()) {
            R result = pendingResult.await(0, TimeUnit.MILLISECONDS);
            task.setResult(mapper.map(result));
            return;
        }
        task.setException(exceptionMapper.map(status));
    }
}
