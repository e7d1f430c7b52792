/*
 * Base type for server notifications read from JSON. parse reads the "type" field through
 * parseType and passes the whole object to the matching subclass constructor. It returns null for
 * command, for a missing type, or when construction throws. The shared fields mirror common keys
 * and are filled by populateBase, and describe prints them for logging. isApplicable decides
 * whether a notification fits the current VPN state before a subclass's show displays it.
 */
package notification;

import app.util.JsonUtils;

import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Notification2 extends JsonUtils {

    public String rawJson = null;
    public int id = -1;
    public String issuedAt = null;
    public String expiresAt = null;
    public boolean requiresVpn = false;
    public String applicationState = null;
    public String type = null;

    /**
     * Every failure is caught and logged, so callers get either an instance or null. That includes
     * a null result from parseType, because switching on null throws, and an exception from a
     * subclass constructor.
     */
    public static Notification2 parse(JSONObject json) {
        Notification2 notification = null;
        if (json != null) {
            try {
                NotificationType type = parseType(json);
                switch (type) {
                    case message:
                        notification = new NotificationMessage(json);
                        break;
                    case install:
                        notification = new InstallNotification(json);
                        break;
                    case request:
                        notification = new NotificationRequest(json);
                        break;
                    // Command notifications produce no object here, so parse returns null for
                    // them.
                    case command:
                        break;
                    default:
                        AppLog.error("NotificationData :: parseData :: UNKNOWN Notification Type :: " + json.toString());
                }
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return notification;
    }
    /**
     * Only a JSONException from a missing "type" key is caught here, and it yields null. An
     * unrecognised value makes valueOf throw IllegalArgumentException, which reaches the caller.
     */
    public static NotificationType parseType(JSONObject json) {
        NotificationType type = null;
        if (json != null) {
            try {
                String s = json.getString("type");
                type = NotificationType.fromString(s);
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
        return type;
    }

    public abstract void show(Context context);

    //-----------------------------
    // Checkers
    //-----------------------------

    public boolean isApplicable(boolean isVpnConnected) {
        // The notification applies whenever app_state is "any". For any other state it applies
        // only while the VPN is disconnected: app_state "idle" with the VPN up gives false.
        if (applicationState.equals("any")) {
            return true;
        }
        if (!isVpnConnected) {
            return true;
        }
        return false;
    }

    //-----------------------------
    // Getters, Setters
    //-----------------------------

    public NotificationType getType() {
        // Parses the stored type string on each call; a null type makes valueOf throw
        // NullPointerException.
        return NotificationType.fromString(type);
    }

    //-----------------------------
    // Helpers
    //-----------------------------


    public void populateBase(JSONObject json) {
        // Reads the keys shared by every notification type. expiresAt and requiresVpn pass their
        // current values to the JsonUtils getter, while the other fields use the shorter
        // overloads.
        id = getInt("id", json);
        issuedAt = getString("issued_at", json);
        expiresAt = getString("expires_at", json, expiresAt, Boolean.FALSE);
        requiresVpn = getBoolean("requires_vpn", json, requiresVpn, Boolean.FALSE);
        applicationState = getString("app_state", json);
        type = getString("type", json);
    }
    public JSONObject getJsonObject(String key, JSONObject json) {
        JSONObject value = null;
        if (json != null) {
            try {
                value = json.getJSONObject(key);
            }
            catch (JSONException e) {
                // a missing or non-object value yields null
            }
        }
        return value;
    }

    public String describe() {
        String str = "";
        str += " [notificationId: " + id + "]";
        str += " [notificationIssuedAt: " + issuedAt + "]";
        str += " [notificationExpiresAt: " + expiresAt + "]";
        str += " [notificationRequiresVpn: " + requiresVpn + "]";
        str += " [notificationApplicationState: " + applicationState + "]";
        str += " [notificationType: " + type + "]";
        return str;
    }

    //-----------------------------
    // inner class
    //-----------------------------

    public enum NotificationType {
        message,
        command,
        install,
        request;
        /**
         * Matching is exact and case-sensitive against the constant names, so "Message" throws
         * IllegalArgumentException.
         */
        public static NotificationType fromString(String value) {
            return NotificationType.valueOf(value);
        }
        @Override
        public String toString() {
            String value = null;
            switch (this) {
                case message:
                    value = "message";
                    break;
                case command:
                    value = "command";
                    break;
                case install:
                    value = "install";
                    break;
                case request:
                    value = "request";
                    break;
            }
            return value;
        }
    } // end enum NotificationType

}
