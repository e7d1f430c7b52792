/*
 * Parses a JSON array of notifications into Notification2 instances and keeps the raw text in
 * json. The constructor builds the array and calls parseAll, which appends one parse result per
 * element in order.
 */
package notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class NotificationList {

    public String json = null;
    public List<Notification2> notifications = new ArrayList<Notification2>();

    public NotificationList(String rawJson) {
        if (rawJson == null) {
            return;
        }
        try {
            this.json = rawJson;
            JSONArray jnotifications = new JSONArray(rawJson);
            parseAll(jnotifications);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }


    /**
     * Null results from Notification2.parse, such as command notifications, are still added, so
     * the list can hold nulls. An element that is not a JSON object throws on the cast, which ends
     * the loop but keeps the entries added before it.
     */
    public final void parseAll(JSONArray jnotifications) {
        if (jnotifications == null) {
            return;
        }
        try {
            int count = jnotifications.length();
            for (int ii=0; ii<count; ii++) {
                JSONObject jnotification = (JSONObject)jnotifications.get(ii);
                if (jnotification != null) {
                    Notification2 notification = Notification2.parse(jnotification);
                    notifications.add(notification);
                }
            }
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

}
