/*
 * Carries a text message notification and forwards its received JSON to the application object.
 * The JSON constructor keeps the whole received text in rawJson, fills the base fields with
 * populateBase and reads the "payload" object. show checks isApplicable against the application's
 * session start and, if that passes, hands rawJson to ZypeApplication.onMessage. toJsonObject and
 * toJsonString serialize only the payload fields back.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

import org.json.JSONObject;

public class NotificationMessage extends Notification2 {

    public String title;

    public String message;

    public boolean mandatory;

    public String action;

    public String toJsonString(int indentSpaces) {
        String result = null;

        try {
            // A positive indent pretty-prints with that many spaces per level; zero or a negative
            // value gives compact JSON.
            result = indentSpaces > 0 ? toJsonObject().toString(indentSpaces) : toJsonObject().toString();
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            // On failure the caller gets the exception message instead of JSON, and that message
            // may be null.
            result = ex.getMessage();
        }

        return result;
    }

    @Override
    synchronized public void show(Context context) {
        describe();

        ZypeApplication zypeApplication = (ZypeApplication) context.getApplicationContext();

        if (isApplicable(zypeApplication.getSessionStarted())) {
            try {
                storeInApplication(zypeApplication);
            } catch (NoSuchMethodError ex) {
                try {
                    AppLog.logError(ex, false);
                } catch (Exception ex2) {
                    AppLog.logException(ex2, false);
                }
            } catch (Exception ex) {
                try {
                    AppLog.logException(ex, false);
                } catch (Exception ex2) {
                    AppLog.logException(ex2, false);
                }
            }
        }
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("NotificationMessage: ").append(super.describe());
        builder.append(" [payloadTitle: ").append(title).append("]");
        builder.append(" [payloadMessage: ").append(message).append("]");
        builder.append(" [payloadMandatory: ").append(mandatory).append("]");
        builder.append(" [payloadAction: ").append(action).append("]");
        return builder.toString();
    }

    // region Constructor
    public NotificationMessage(String title, String message, boolean mandatory, String action) {
        this.title = title;
        this.message = message;
        this.mandatory = mandatory;
        this.action = action;
    }

    public NotificationMessage(JSONObject json) {
        // Fields are reset first, so a null object yields an empty message with mandatory false.
        title = null;
        message = null;
        mandatory = false;
        action = null;

        if (json != null) {
            // rawJson holds the whole received object, base fields included, and that is what
            // storeInApplication forwards.
            this.rawJson = json.toString();
            super.populateBase(json);
            JSONObject payload = super.getJsonObject("payload", json);
            parsePayload(payload);
            describe();
        }
    }
    // endregion Constructor

    // region Internal methods
    public final void storeInApplication(ZypeApplication application) {
        application.onMessage(this.rawJson);
    }
    // endregion Internal methods

    // region Public methods
    public String toJsonString() {
        return toJsonString(0);
    }

    @SuppressLint("NewApi")
    public JSONObject toJsonObject() {
        // Only a "payload" object is written; base fields such as the id are left out, so parsing
        // this output back yields no base data.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("title", this.title);
            payloadObject.put("message", this.message);
            payloadObject.put("mandatory", this.mandatory);
            payloadObject.put("action", this.action);
            jsonObject.put("payload", payloadObject);
        } catch (Exception ex) {
            // On failure the partly built object is returned, possibly without "payload".
            AppLog.logException(ex, false);
        }

        return jsonObject;
    }

    public void parsePayload(JSONObject json) {
        if (json == null)
            return;

        this.title = JsonUtils.getString("title", json);
        this.message = JsonUtils.getString("message", json);
        this.mandatory = JsonUtils.getBoolean("mandatory", json, this.mandatory, false);
        this.action = JsonUtils.getString("action", json, this.action, false);
    }
    // endregion Public methods
}
