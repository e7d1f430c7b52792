/*
 * Runs an OperationExecutor against the wearable client with a listener value and its
 * ListenerHolder. enqueueOperation registers the value with the GoogleApiClient, wraps the holder,
 * executor and value in a PendingOperation, enqueues it and returns a PendingResult of Status.
 * Both the value and the holder are set to null after execution and on the failure path, so the
 * finished call stops referencing them.
 */
package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.Preconditions;

public final class PendingOperation<T> extends WearableApiCall {

    public T value;
    public com.google.android.gms.common.api.internal.ListenerHolder<T> resultCallback;
    public OperationExecutor<T> operation;

    public PendingOperation(GoogleApiClient listeners, T value, com.google.android.gms.common.api.internal.ListenerHolder<T> resultCallback, OperationExecutor<T> operation) {
        super(listeners);
        // checkNotNull throws NullPointerException on a null argument, so no call is built with a
        // missing value, holder or executor.
        this.value = Preconditions.checkNotNull(value);
        this.resultCallback = Preconditions.checkNotNull(resultCallback);
        this.operation = Preconditions.checkNotNull(operation);
    }

    public static <T> PendingResult<Status> enqueueOperation(GoogleApiClient listeners, OperationExecutor<T> operation, T value) {
        // Registration happens before enqueueing so that the holder already exists when doExecute
        // passes it to the executor.
        com.google.android.gms.common.api.internal.ListenerHolder listenerHolder = listeners.registerListener(value);
        PendingOperation<T> pendingOperation = new PendingOperation<>(listeners, value, listenerHolder, operation);
        return listeners.enqueue(pendingOperation);
    }

    @Override
    public final Result createFailedResult(Status status) {
        this.value = null;
        this.resultCallback = null;
        return status;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        WearableClient wearableClient = (WearableClient) client;
        this.operation.execute(wearableClient, this, this.value, this.resultCallback);
        // Cleared once the call has run; calling doExecute a second time would pass nulls to the executor.
        this.value = null;
        this.resultCallback = null;
    }
}
