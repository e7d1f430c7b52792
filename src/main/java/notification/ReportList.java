/*
 * A LinkedList of NotificationReport that can cap its size by dropping its oldest entries, and
 * that can serialize itself to JSON grouped by report type. ReportDatabase.readReports builds an
 * uncapped one. toJson splits the list into one uncapped ReportList per type and writes each group
 * as an array under its type name.
 */
package notification;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportList extends LinkedList<NotificationReport> {

    public static final long serialVersionUID = 7032739813942836393L;

    /**
     * A value of 0 means no cap; only the int constructor sets a positive cap.
     */
    public int limit = 0;

    public ReportList(int limit) {
        super();

        // Zero or a negative value is rejected, so a capped list always has a limit of at least 1.
        if (limit <= 0)
            throw new IllegalArgumentException("Limit need to be grater then 0. Provided: " + String.valueOf(limit));

        this.limit = limit;
    }

    public ReportList() {
        super();
    }

    @Override
    public boolean add(NotificationReport object) {
        boolean result = super.add(object);

        // Removal is from the head. For example, a list capped at 3 holding a, b, c becomes b, c,
        // d after adding d.
        if (limit > 0) {
            while (result && super.size() > limit) {
                super.remove();
            }
        }

        return result;
    }

    public List<NotificationReport> getItems() {
        // subList returns a view backed by this list, so changes made through it show in the list,
        // and structural changes to the list invalidate it.
        return super.subList(0, super.size());
    }

    public String toJsonString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        HashMap<String, ReportList> splitReportsByType = new HashMap<>();

        for (NotificationReport nr : this) {
            // HashMap accepts a null key, so reports without a type are grouped together.
            ReportList reportList = splitReportsByType.get(nr.type);

            if (reportList == null) {
                reportList = new ReportList();
                splitReportsByType.put(nr.type, reportList);
            }

            reportList.add(nr);
        }

        // HashMap gives the type keys in no fixed order, while reports keep their list order
        // within each array.
        for (Map.Entry<String, ReportList> entry : splitReportsByType.entrySet()) {
            String type = entry.getKey();
            JSONArray array = new JSONArray();

            for (NotificationReport item : entry.getValue()) {
                JSONObject jsonItem = new JSONObject();

                try {
                    // Neither status nor type is written per item, and user_confirmed becomes
                    // "Yes", "No" or "Unknown". A null performedAt or message leaves that key out,
                    // because JSONObject.put removes a name mapped to null.
                    jsonItem.put("id", item.id);
                    jsonItem.put("performed_at", item.performedAt);
                    jsonItem.put("user_confirmed", item.getUserConfirmedText());
                    jsonItem.put("message", item.message);
                    array.put(jsonItem);
                } catch (JSONException ex) {
                    AppLog.logException(ex, false);
                }
            }

            try {
                jsonObject.put(type, array);
            } catch (JSONException ex) {
                AppLog.logException(ex, false);
            }
        }


        return jsonObject;
    }
}
