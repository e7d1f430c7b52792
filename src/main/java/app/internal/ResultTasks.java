package app.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

/**
 * 将Result中的数据转换为Tasks的简单实现。
 */
@KeepForSdk
public class ResultTasks {

    /**
     * This mapper is shared and is used for every conversion in this class.
     */
    public static final StatusExceptionMapper STATUS_EXCEPTION_MAPPER = new ConfigFactory();

    /**
     * Gets a task from custom result and Status from wrapped Result class.
     */
    @KeepForSdk
    public static <R extends Result, T extends Response<R>> Task<T> toTask(final PendingResult<R> pendingResult, T preAllocatedResultContainer) {
        // The same container instance is handed to the mapper, so each call needs its own
        // container.
        return convert(pendingResult, new ResponseMapper(preAllocatedResultContainer));
    }

    /**
     * Async convert Result to data.
     */
    @KeepForSdk
    public static <R extends Result, T> Task<T> convert(final PendingResult<R> pendingResult, final ResultMapper<R, T> mapper) {
        // Failed statuses become ApiExceptions through this shared mapper.
        StatusExceptionMapper exceptionMapper = STATUS_EXCEPTION_MAPPER;
        TaskCompletionSource<T> task = new TaskCompletionSource<>();
        // The task completes only when the listener fires, so the returned task stays pending
        // until the result has a status.
        pendingResult.addStatusListener(new ResultTaskListener(pendingResult, task, mapper, exceptionMapper));
        return task.getTask();
    }

    /**
     * 为PengingResults定义一个回调，将接收到的Data转换为通用的T对象
     */
    @KeepForSdk
    public interface ResultMapper<R extends Result, T> {
        @KeepForSdk
        T map(R statusValueResult);
    }

    @KeepForSdk
    public static <R extends Result> Task<Void> toVoidTask(PendingResult<R> pendingResult) {
        // Maps the result to Void, so the task reports only success or failure.
        return convert(pendingResult, new WearableApiClient());
    }

    /**
     * Defines a callback to map not-successful Statuses to the appropriate Exceptions for task failures. Service specific logic can be performed
     * here.
     */
    public interface StatusExceptionMapper {

        ApiException map(Status status);
    }

}
