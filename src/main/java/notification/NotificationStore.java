/*
 * Gives access to notification data kept in three places behind one Context: a ReportDatabase for
 * NotificationReport records, a NotificationPreferences store for stored identifiers and a JSON
 * application record, and NotificationList parsing of raw notification text to find request
 * entries. It also posts a request's status to a remote endpoint over HttpWebClient. Every method
 * checks the context first and, when it is null, does nothing and returns its default: 0, -1,
 * false, null or an empty list. The preference-backed methods each open a fresh
 * NotificationPreferences, do one operation and close it in finally, logging instead of rethrowing
 * any exception. Only some methods are synchronized on the store, so the unsynchronized preference
 * accessors can run at the same time as them.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import com.melrebex.diagnostics.AppLog;

import app.connection.HttpWebClient;
import app.certificate.CertificateSettingsHelper;
import app.session.CacheDirTools;
import app.util.FileUtils;
import app.util.NameValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification database access facilities.
 */
public class NotificationStore {

    //region class members/properties
    public Context context = null;
    //endregion class members/properties


    //region constructors
    public NotificationStore(final Context context) {
        super();
        this.context = context;
    }
    //endregion constructors


    //region notification events
    synchronized public void saveEvent(final NotificationReport event) {
        if (null != context) {
            // A new database helper is created per call, and no helper is kept on the store.
            ReportDatabase database = new ReportDatabase(context);
            database.addReport(event);
            event.toString();
        }
    }

    synchronized public void clearAll() {
        if (null != context) {
            new ReportDatabase(context).clearReports();
        }
    }

    /**
     * Parses the text again on every call, so counting and then searching the same data parses it
     * twice.
     */
    synchronized public int countRequests(final String data) {
        return countRequestsIn(new NotificationList(data));
    }
    /**
     * Counts only non-null entries whose type is request; for a list holding two requests and one
     * other notification the result is 2. It returns 0 when the context is null even if requests
     * are present.
     */
    synchronized public int countRequestsIn(final NotificationList requests) {
        int requestCount = 0;
        if ((null != context) && (null != requests)) {
            for (Notification2 notification : requests.notifications) {
                if ((null != notification) && (notification.getType() == Notification2.NotificationType.request)) {
                    requestCount++;
                }
            }
        }
        return requestCount;
    }

    synchronized public void displayFor(final String data) {
        displayAll(new NotificationList(data));
    }
    /**
     * Shows the entries in list order, skipping null ones.
     */
    synchronized public void displayAll(final NotificationList requests) {
        if ((null != context) && (null != requests)) {
            for (Notification2 notification : requests.notifications) {
                if (null != notification) {
                    notification.show(context);
                }
            }
        }
    }

    /**
     * The value is the pending identifier, or -1 when it could not be read; a JSONException is
     * only logged, leaving an empty object.
     */
    public JSONObject getStateJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("notification_id", getPendingId());
        }
        catch (JSONException je) {
            AppLog.logException(je, false);
        }
        return json;
    }

    synchronized public NotificationRequest getRequest(final String data, final int requestId) {
        NotificationList notifications = new NotificationList(data);
        return getRequestById(notifications, requestId);
    }

    /**
     * Retrieve a single NotificationRequest instance matching requestId.
     * @param requests notifications to search
     * @return matching NotificationRequest, or null
     */
    synchronized public NotificationRequest getRequestById(final NotificationList requests, final int requestId) {
        // The first matching entry wins, so when two requests share an id, the earlier one in the
        // list is returned.
        NotificationRequest request = null;
        if ((null != context) && (null != requests)) {
            for (Notification2 notification : requests.notifications) {
                if ((null != notification) && (notification.getType() == Notification2.NotificationType.request)) {
                    // The cast relies on every entry whose type is request being a
                    // NotificationRequest object.
                    NotificationRequest current = (NotificationRequest) notification;
                    if (current.requestId == requestId) {
                        request = current;
                        break;
                    }
                }
            }
        }
        return request;
    }

    /**
     * Retrieve all NotificationRequest instance within a NotificationList.
     * @param requests notifications to search
     * @return NotificationRequest collection
     */
    synchronized public List<NotificationRequest> getRequests(final NotificationList requests) {
        // Never returns null; with a null context or list, the result is an empty list that
        // callers can iterate directly.
        List<NotificationRequest> result = new ArrayList<NotificationRequest>();
        if ((null != context) && (null != requests)) {
            for (Notification2 notification : requests.notifications) {
                if ((null != notification) && (notification.getType() == Notification2.NotificationType.request)) {
                    result.add((NotificationRequest) notification);
                }
            }
        }
        return result;
    }
    //endregion notification events


    //region use cases
    synchronized public ReportList getSummary() {
        // Returns null, not an empty list, when there is no context.
        ReportList summary = null;
        if (null != context) {
            ReportDatabase database = new ReportDatabase(context);
            summary = database.getReports();
        }
        return summary;
    }
    /**
     * Returns null whenever getSummary does.
     */
    synchronized public String getSummaryText() {
        String summary = null;
        ReportList list = getSummary();
        if (null != list) {
            summary = list.toJsonString();
        }
        return summary;
    }
    /**
     * Checks the stored report count, not parsed notification requests; it is true when at least
     * one report row exists.
     */
    synchronized public boolean hasRequests() {
        boolean exists = false;
        if (null != context) {
            ReportDatabase database = new ReportDatabase(context);
            int count = database.countReports();
            exists = (count > 0);
        }
        return exists;
    }

    /**
     * Returns null when there is no context, nothing is stored, or any step fails, since
     * exceptions are logged and swallowed.
     */
    public NotificationInfo loadRecord() {
        NotificationInfo result = null;
        if (null != context) {
            NotificationPreferences user = new NotificationPreferences(context);
            try {
                user.open();
                String json = user.getApplicationData();
                if (null != json) {
                    result = new NotificationInfo(json);
                }
            }
            catch (android.database.SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                // close runs even when open itself threw, so the preferences object is always
                // closed before returning.
                user.close();
            }
        }
        return result;
    }

    /**
     * Retrieve the pending notification identifier
     * @return the stored identifier, or -1 when unavailable
     */
    public int getPendingId() {
        // Stays -1 when the context is missing or when reading fails, since the assignment below
        // is skipped if getIdAsInt throws.
        int id = -1;
        if (null != context) {
            NotificationPreferences preferences = new NotificationPreferences(context);
            try {
                preferences.open();
                id = preferences.getIdAsInt();
            }
            catch (SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                preferences.close();
            }
        }
        return id;
    }

    /**
     * Returns getNotificationIdAsInt's value, or -1 under the same failure rules as getPendingId.
     */
    public int getCount() {
        int count = -1;
        if (null != context) {
            NotificationPreferences preferences = new NotificationPreferences(context);
            try {
                preferences.open();
                count = preferences.getNotificationIdAsInt();
            }
            catch (SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                preferences.close();
            }
        }
        return count;
    }

    /**
     * Overwrites the stored application data with the info's JSON text; a null info is ignored and
     * nothing is written.
     */
    public void saveRecord(final NotificationInfo info) {
        if ((null != context) && (null != info)) {
            NotificationPreferences user = new NotificationPreferences(context);
            try {
                user.open();

                String value = info.toJsonString();
                user.setApplicationData(value);
            }
            catch (android.database.SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                user.close();
            }
        }
    }

    /**
     * Writes notificationId with setId; nothing is deleted here.
     */
    public void remove(final int notificationId) {
        if (null != context) {
            NotificationPreferences preferences = new NotificationPreferences(context);
            try {
                preferences.open();
                preferences.setId(notificationId);
            }
            catch (SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                preferences.close();
            }
        }
    }

    /**
     * Store the given notification identifier.
     */
    public void markDone(final int id) {
        // Writes the id with setNotificationId under the same open, write and close pattern.
        if (null != context) {
            NotificationPreferences preferences = new NotificationPreferences(context);
            try {
                preferences.open();
                preferences.setNotificationId(id);
            }
            catch (SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                preferences.close();
            }
        }
    }

    /**
     * Clears only the application data record, whereas clear calls clearPreferences.
     */
    synchronized public void purge() {
        if (null != context) {
            NotificationPreferences user = new NotificationPreferences(context);
            try {
                user.open();
                user.clearApplicationData();
            }
            catch (android.database.SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                user.close();
            }
        }
    }

    public void clear() {
        if (null != context) {
            NotificationPreferences preferences = new NotificationPreferences(context);
            try {
                preferences.open();
                preferences.clearPreferences();
            }
            catch (SQLException sqlE) {
                AppLog.logException(sqlE, false);
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                preferences.close();
            }
        }
    }

    /**
     * This method handles the responsibility of updating the status of a particular CPNS request.
     * @param request the request whose status is posted
     * @param url the endpoint to post to
     * @param headers request headers; the status header is appended
     * @return true when the service accepted the update
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    synchronized public boolean updateRequestStatus(final NotificationRequest request, final String url, final List<NameValue> headers) {
        // Stays false unless the server answers 200 or 201; any exception anywhere in the method
        // is logged and also yields false.
        boolean updated = false;
        try {
            // Every input must be present and the url non-empty, otherwise nothing is sent.
            if ((null != context) && (null != request) && (null != url) && !url.isEmpty() && (null != headers)) {
                request.describe();
                HttpWebClient client = HttpWebClient.newClient(headers);

                // Apply the client certificate when a readable path and a passcode are available.
                try {
                    String path = new CacheDirTools(context).getCertificatePath();
                    String passcode = CertificateSettingsHelper.getCertificatePassword(context);
                    // Credentials are set only when the path and passcode are both non-empty and
                    // the file is readable.
                    if ((null != path) && !path.isEmpty() && (null != passcode) && !passcode.isEmpty() && FileUtils.canReadFile(path)) {
                        client.setCredentials(path, passcode);
                    }
                }
                catch (Exception e) {
                    AppLog.logException(e, false);
                }
                catch (Error e) {
                    AppLog.logError(e, false);
                }

                if (null != client) {
                    String content = null;
                    int errorCode = 0;

                    // The summary JSON travels as the value of a request header, not as a body.
                    String body = request.toSummaryString();
                    // This appends to the caller's list, so reusing one list across calls
                    // accumulates one extra status header per call.
                    headers.add(new NameValue("cpns_request_status", body));
                    HttpWebClient.Response response = client.post(url, headers);
                    // process result
                    if ( (response.statusCode == 201) || (response.statusCode == 200) ) {
                        content = response.content;
                    }
                    else {
                        errorCode = response.statusCode;
                    }

                    List<NameValue> responseHeaders = null;
                    if (null != content) {
                        responseHeaders = response.headers;
                    }
                    // errorCode stays 0 only on the success branch, so this test matches the
                    // status check above.
                    if (errorCode == 0) {
                        updated = true;
                    }
                    else {
                        // Logs the failing status code, such as 404, with the method name for
                        // tracing.
                        AppLog.logError(String.format("ZypeNotification :: updateRequestStatus :: errorStatus:[%d] :: error updating CPNS request status.", errorCode));
                        if (null != responseHeaders) {
                            int count = responseHeaders.size();
                            if (count > 0) {
                                String.valueOf(count);
                                for (NameValue nv : responseHeaders) {
                                    String.format("** ZypeNotification :: updateRequestStatus :: header: name[%s], value[%s]", nv.name, nv.value);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
        return updated;
    }
    //endregion use cases
}
