package service;

import android.content.Context;
import android.os.Handler;

import com.melrebex.diagnostics.AppLog;

/**
 * Background loop that runs one upload pass, then sleeps one second, until stopUpload clears the
 * running flag.
 */
public class UploadThread extends Thread {
    public UploadTask callback;
    public Handler handler;
    public Context context;
    public boolean running = true;
    public int retryCount = 0;
    public int retryLimit = 60;

    public UploadThread(Context context, Handler handler, UploadTask callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        String s = String.valueOf(Thread.currentThread().getId());
        setName("UploadServiceThread");
    }

    /**
     * The interrupt wakes a sleeping loop, so it sees running as false within one pass instead of
     * after the full second.
     */
    public void stopUpload() {
        running = false;
        try {
            this.interrupt();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public void run() {
        String s = String.valueOf(Thread.currentThread().getId());

        // Every exception and error is logged and swallowed here, so one failing pass never ends
        // the thread.
        while (running) {
            try {
                uploadPending();
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                String s2 = String.valueOf(Thread.currentThread().getId());
                AppLog.logException(e, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            catch (OutOfMemoryError e) {
                AppLog.logError(e, false);
            }
            catch (Error e) {
                AppLog.logError(e, false);
            }
        }
    }

    public final void uploadPending() {
        // With a limit of 60, retryCount climbs from 0 to 60 and then resets to 0. The upload runs
        // on every pass regardless.
        if (retryCount == retryLimit) {
            String s = String.valueOf(Thread.currentThread().getId());

            retryCount = 0;
        } else
            retryCount++;

        try {
            UploadJob task = new UploadJob(context, handler, callback);
            task.upload();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }
}
