package app.config;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import notification.NotificationList;

/**
 *  The class holds the parts of a configuration response
 */
public class ResponseData
{
    public String json = null;
    public ServerConfig data = null;
    public RawJsonHolder appQrData = null;
    public Associations associations = null;
    public VideoPurposeList videoPurpose = null;
    public NotificationList cpns = null;
    public ConfigDataList downloads = null;
    public ConfigurationResponse nhc = null;
    public ConfigMarker extraData = null;
    public RawJsonHolder checkinList = null;

    /**
     * Class constructor
     * @param jsonText - raw JSON text
     */
    public ResponseData(String jsonText) {
        parse(jsonText);
    }

    public void parse(String jsonText) {
        // Both a null reference and the literal text "null" leave every part null.
        if ((null != jsonText) && !"null".equalsIgnoreCase(jsonText)) {
            this.json = jsonText;
            JSONObject root;
            try {
                // Unparseable text keeps json set but leaves all parts null.
                root = new JSONObject(json);
            } catch (JSONException jsEx) {
                AppLog.logException(jsEx, false);
                return;
            }

            // populate the members
            String text;
            // Walking the keys has no effect on the parsed parts.
            try { // the keys are only walked, not used
                Iterator<String> keys = root.keys();
                if (null != keys) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                    }
                }
            }
            catch (Exception ignored) {
            }
            // extract all associations
            try {
                // isNull is true both for a missing key and for a JSON null, so each part stays
                // null in either case.
                if (!root.isNull("associations")) {
                    // getString also returns nested objects and arrays as their JSON text, which
                    // each part's constructor reparses.
                    text = root.getString("associations");
                    if (null != text) {
                        this.associations = new Associations(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no associations found in json
            }
            // extract the general configuration data
            try {
                // Each section has its own try, so one malformed part does not stop the others.
                if (!root.isNull("data")) {
                    text = root.getString("data");
                    if (null != text) {
                        this.data = new ServerConfig(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the qr configuration data
            try {
                if (!root.isNull("app_qr_data")) {
                    text = root.getString("app_qr_data");
                    if (null != text) {
                        this.appQrData = new RawJsonHolder(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the video purposes
            try {
                if (!root.isNull("video_purpose")) {
                    text = root.getString("video_purpose");
                    if (null != text) {
                        this.videoPurpose = new VideoPurposeList(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the CPN list
            try {
                if (!root.isNull("cpns")) {
                    text = root.getString("cpns");
                    if (null != text) {
                        this.cpns = new NotificationList(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the configurable downloads
            try {
                if (!root.isNull("downloads")) {
                    text = root.getString("downloads");
                    if (null != text) {
                        this.downloads = new ConfigDataList(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the NHC data
            try {
                if (!root.isNull("nhc")) {
                    text = root.getString("nhc");
                    if (null != text) {
                        this.nhc = new ConfigurationResponse(text);
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
            // extract the checkin list
            try {
                if (!root.isNull("checkin_list")) {
                    text = root.getString("checkin_list");
                    if (null != text) {
                        this.checkinList = new RawJsonHolder(text);
                        // Logs the full checkin list at error level on every parse that contains
                        // it.
                        Log.e("checkin", checkinList.toString());
                    }
                }
            } catch (JSONException jsEx) {
                // ignore if no data found in json
            }
        }
    }
}
