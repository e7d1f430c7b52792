package service;

import android.content.Context;
import android.os.Handler;

import app.config.ConfigurationManager;
import app.connection.WakeLockManager;
import app.core.AnalyticsLogger;
import app.upload.UploadItem;
import app.upload.UploadManager;
import app.upload.UploadStore;
import app.util.TextFormatter;

import com.melrebex.system.tools.RequestTracker;
import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import java.sql.SQLException;
import java.util.Map;

import notification.NotificationInfo;
import notification.NotificationStore;

/**
 * One upload pass: count the pending records, update the notification, then send at most one
 * record.
 */
public class UploadJob {
    public UploadTask callback;
    public Handler handler;
    public Context context;

    public UploadJob(Context context, Handler handler, UploadTask callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns true only when the store reports at least one record. A failed open or count leaves
     * n at 0. The context must be an UploadService.
     */
    public final boolean uploadRecords() {
        int n = 0;
        UploadStore writer = new UploadStore(context);

        try {
            writer.open();

            n = writer.getCount();
        }
        catch (SQLException e) {
            AppLog.logException(e, false);
        }
        finally {
            // The finally block runs even when opening or counting fails, so status and
            // notifications still follow n.
            writer.close();
            updateStatus(n);
            if (n == 0)
                ((UploadService)context).cancelAllNotifications();
            else
                ((UploadService)context).startForegroundNotification();
        }

        return n > 0;
    }

    /**
     * Saves only when the stored number differs, setting updateFlag with it. A missing record is
     * created.
     */
    public final void updateStatus(int n) {
        try {
            NotificationStore store = new NotificationStore(context);
            NotificationInfo info = store.loadRecord();
            if (info == null)
                info = new NotificationInfo();
            if (info.number != n) {
                info.number = n;
                info.updateFlag = true;
                store.saveRecord(info);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }

    }

    /**
     * Errors are logged here rather than rethrown, so the calling thread's loop keeps going.
     */
    public synchronized void upload() {
        try {
            if (uploadRecords())
                sendPendingRecord();
        }
        catch (OutOfMemoryError e) {
            AppLog.logError(e, false);
        }
        catch (Error e) {
            AppLog.logError(e, false);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Returns null when nothing is pending or the read fails. The store is closed in both cases.
     */
    public final UploadItem findFirstRecord() {
        UploadItem data = null;
        UploadStore reader = new UploadStore(context);

        try {
            reader.open();
            data = reader.getFirstPendingItem();
        }
        catch (SQLException e) {
            AppLog.logException(e, false);
        }
        finally {
            reader.close();
        }

        return data;
    }

    public final synchronized void sendPendingRecord() {
        ZypeApplication app = ((ZypeApplication)context.getApplicationContext());
        // No record is sent while a session is started.
        if (app == null || app.getSessionStarted())
            return;

        if (context != null) {
            WakeLockManager wakeManager = new WakeLockManager(context);
            try {
                // The locks cover the network check and the single upload, and finally always
                // releases them.
                wakeManager.acquireLocks();
                if (wakeManager.isNetworkConnected()) {
                    try
                    {
                        UploadItem item = findFirstRecord();
                        if (item != null)
                            uploadRecord(item);
                    }
                    catch (Exception e) {
                        AppLog.logException(e, false);
                    }
                }
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                wakeManager.releaseLocks();
            }
        }
    }

    /**
     * On success this logs analytics, deletes the files, and posts a non-empty "identifier" text
     * to the handler. It then refreshes configuration, whose failure is only logged. On failure
     * only the attempt is recorded.
     */
    public final void uploadRecord(UploadItem item) {
        boolean success = UploadManager.upload(item, context);
        if (success) {
            long startTime = ZypeApplication.getStartTime();
            AnalyticsLogger.logUploadCompleted(item.getUuid(),
                    ((ZypeApplication)context.getApplicationContext()).store.toMap(),
                    startTime);
            UploadManager.deleteUploadFiles(item, context);
            Map<String, String> map = item.getMetadataMap();
            // the request that the upload answers is reported completed (2)
            if (map.containsKey("request_id") && RequestTracker.listener != null)
                RequestTracker.listener.onProgress(Integer.parseInt(map.get("request_id")), 2);
            String formattedMessage = null;
            if (map.containsKey("identifier"))
                formattedMessage = TextFormatter.toPlainTextSafe(map.get("identifier"));
            if (formattedMessage != null && formattedMessage.length() > 0) {
                callback.setFormattedMessage(formattedMessage);
                handler.post(callback);
            }

            try {
                new ConfigurationManager(context).refreshConfiguration();
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        else {
            UploadManager.markUploadAttempt(item, context);
        }
    }
}
