/*
 * Assembles one JSON report from application, device, settings and sensor helpers, each created
 * fresh from the stored context on every buildReport call. The notification object is added too if
 * one was set beforehand.
 */
package app.info3;

import android.content.Context;

import location.LocationInformation;

import sensors.SensorsInformation;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class ReportBuilder {
    public Context context;
    public JSONObject notificationInfo = null;

    public ReportBuilder(Context context){
        this.context = context;
    }

    public void setNotificationInfo(JSONObject notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public String buildReport(){
        return buildReport(0);
    }

    public  String buildReport(int indent) {
        JSONObject root = new JSONObject();
        try {
            AppInfo appInfo = new AppInfo( context);
            DeviceInfo deviceInfo = new DeviceInfo(context);
            // Creating NetworkInfo2 also lifts StrictMode checks on the current thread.
            NetworkInfo2 networkInfo = new NetworkInfo2(context);
            SensorsInformation sensors = new SensorsInformation(context);
            new LocationInformation(context);

            root.put("application_info", appInfo.toJson());
            root.put("device_info", deviceInfo.toJson());
            root.put("settings_info", networkInfo.getSettingsInfo());
            root.put("sensors_info", sensors.getSensorsJson());
            if (notificationInfo != null)
                root.put("notification_info", this.notificationInfo);


            // An indent above zero pretty-prints with that many spaces per level; zero or less
            // gives compact JSON.
            if( indent > 0 )
                return root.toString(indent);
            else
                return root.toString();
        } catch (JSONException e) {
            AppLog.logException(e,false);
            // On a JSON error the caller gets the exception message instead of JSON.
            return e.getMessage();
        }
    }
}
