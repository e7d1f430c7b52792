/*
 * Runs a subclass's doWork as a Runnable. If a completion source was supplied, any Exception
 * thrown is reported by failing that source's task.
 */
package app.appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class CallbackTask implements Runnable {
    public final TaskCompletionSource<?> listener;

    public CallbackTask(TaskCompletionSource<?> listener) {
        this.listener = listener;
    }

    public CallbackTask() {
        this.listener = null;
    }

    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            if (listener != null) {
                this.listener.setException(e);
            }
        }
    }

    public final TaskCompletionSource<?> getListener() {
        return this.listener;
    }
}
