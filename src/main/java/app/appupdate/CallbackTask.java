package app.appupdate;

import tasks.TaskSource;

/**
 * Runnable whose failures go to an optional task source instead of the executing thread.
 */
public abstract class CallbackTask implements Runnable {
    public final TaskSource<?> listener;

    public CallbackTask(TaskSource<?> listener) {
        this.listener = listener;
    }

    public CallbackTask() {
        this.listener = null;
    }

    public abstract void doWork();

    @Override
    public final void run() {
        // Exceptions are caught so they never reach the executor; with no listener they are
        // dropped.
        try {
            doWork();
        } catch (Exception e) {
            if (listener != null) {
                this.listener.setException(e);
            }
        }
    }

    public final TaskSource<?> getListener() {
        return this.listener;
    }
}
