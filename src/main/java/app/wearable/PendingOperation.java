package app.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.api.Api;
import app.api.ConnectionListeners;
import app.api.PendingResult;
import app.api.Result;
import app.common.Preconditions;

/**
 * Runs an OperationExecutor against a value and its registered listener holder; all three are
 * required to be non-null.
 */
public final class PendingOperation<T> extends WearableApiCall {

    public T value;
    public com.google.android.gms.common.api.internal.f_2<T> resultCallback;
    public OperationExecutor<T> operation;

    public PendingOperation(ConnectionListeners listeners, T value, com.google.android.gms.common.api.internal.f_2<T> resultCallback, OperationExecutor<T> operation) {
        super(listeners);
        this.value = Preconditions.checkNotNull(value);
        this.resultCallback = Preconditions.checkNotNull(resultCallback);
        this.operation = Preconditions.checkNotNull(operation);
    }

    /**
     * Registers the value as a listener first, so the holder already exists when the operation
     * runs.
     */
    public static <T> PendingResult<Status> enqueueOperation(ConnectionListeners listeners, OperationExecutor<T> operation, T value) {
        com.google.android.gms.common.api.internal.f_2 listenerHolder = listeners.registerListener(value);
        PendingOperation<T> pendingOperation = new PendingOperation<>(listeners, value, listenerHolder, operation);
        return listeners.enqueue(pendingOperation);
    }

    @Override
    public final Result l(Status status) {
        // References are dropped on failure so the value and holder are not kept alive by a
        // finished call.
        this.value = null;
        this.resultCallback = null;
        return status;
    }

    @Override
    public final void x(Api.Client client) throws RemoteException {
        WearableClient wearableClient = (WearableClient) client;
        this.operation.execute(wearableClient, this, this.value, this.resultCallback);
        // Cleared once the call has run; calling x a second time would pass nulls to the executor.
        this.value = null;
        this.resultCallback = null;
    }
}
