/*
 * Turns one request notification's JSON into flat public fields. The constructor lets the base
 * class read the common fields first, then fromJson copies the nested "payload" object and decodes
 * two embedded JSON strings with Gson: request_attributes becomes a RequestAttributes object and
 * form_field_values becomes a FormField list. describe and toJsonObject read those fields back
 * out. toSummaryString gives the reduced form that NotificationStore sends when it posts a status
 * update, and rawJson keeps the full incoming object's text.
 */
package notification;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.melrebex.diagnostics.AppLog;

import com.google.gson.reflect.TypeToken;
import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRequest extends Notification2 {

    /**
     * String-typed view of a request, unlike the int fields of the outer class; nothing in this
     * class fills it in.
     */
    public static class Payload {
        public String title;
        public String message;
        public String requestId;
        public String status;
        public String videoPurposeId;
        // Display texts, filled in by the request screens.
        public String date;
        public String statusLabel;
        public String videoTakerName;
        public String videoApproverName;
        public String purposeName;
    }

    public NotificationRequest.Payload payload = null;

    public RequestAttributes requestAttributes = null;

    public String title = null;
    public String message = null;
    public int requestId = -1;
    public int status = 0;
    public int videoPurposeId = -1;
    public String videoTaker = null;
    public String videoApprover = null;
    public String additionalNote = null;
    public String carIdentifier = null;
    public String requestAttributesJson = null;
    public List<FormField> formFields = null;
    public String formFieldValuesJson = null;

    /**
     * Expects the payload object, not the whole notification; a null argument leaves every field
     * at its current value.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            title           = JsonUtils.getString("title", jsonObject);
            message         = JsonUtils.getString("message", jsonObject);
            // Each lookup passes the field's current value as its fallback, so the initial values,
            // such as -1 for requestId, are what those calls get when nothing else is given.
            requestId       = JsonUtils.getInt("request_id", jsonObject, requestId, true);
            status          = JsonUtils.getInt("status", jsonObject, status, false);
            videoPurposeId  = JsonUtils.getInt("video_purpose_id", jsonObject, videoPurposeId, true);
            videoTaker      = JsonUtils.getString("video_taker", jsonObject, videoTaker, false);
            videoApprover   = JsonUtils.getString("video_approver", jsonObject, videoApprover, false);
            additionalNote  = JsonUtils.getString("additional_note", jsonObject, additionalNote, false);
            carIdentifier   = JsonUtils.getString("car_identifier", jsonObject, carIdentifier, false);
            // convert request_attributes from json string to a RequestAttributes object.
            requestAttributesJson = JsonUtils.getString("request_attributes", jsonObject, requestAttributesJson, false);
            // requestAttributes is only replaced when the string is present, so a missing key
            // keeps any earlier object; malformed text makes Gson throw JsonSyntaxException, which
            // is not caught here and reaches the constructor.
            if (requestAttributesJson != null) {
                requestAttributes = new Gson().fromJson(requestAttributesJson, RequestAttributes.class);
            }
            formFieldValuesJson = JsonUtils.getString("form_field_values", jsonObject, formFieldValuesJson, false);
            if (formFieldValuesJson != null) {
                // A TypeToken is needed because ArrayList.class alone loses the element type to
                // erasure, and Gson would then fill the list with generic maps instead of
                // FormField objects.
                Type listType = new TypeToken<ArrayList<FormField>>() {}.getType();
                formFields = new Gson().fromJson(formFieldValuesJson, listType);
            }
        }
    }

    /**
     * Describe this NotificationRequest instance.
     * @return String
     */
    @Override
    public String describe() {
        // Prints the raw request_attributes string rather than the parsed object, and adds each
        // value as it stands, so a null field shows as "null".
        StringBuilder sb = new StringBuilder()
            .append("NotificationRequest: ").append(super.describe())
            .append(" [payloadTitle: ").append(title).append("]")
            .append(" [payloadMessage: ").append(message).append("]")
            .append(" [payloadRequestId: ").append(requestId).append("]")
            .append(" [payloadStatus: ").append(status).append("]")
            .append(" [payloadVideoPurposeId: ").append(videoPurposeId).append("]")
            .append(" [payloadVideoTaker: ").append(videoTaker).append("]")
            .append(" [payloadVideoApprover: ").append(videoApprover).append("]")
            .append(" [payloadAdditionalNote: ").append(additionalNote).append("]")
            .append(" [payloadCarIdentifier: ").append(carIdentifier).append("]")
            .append(" [payloadRequestAttributes: ").append(requestAttributesJson).append("]")
        ;
        return sb.toString();
    }

    //region constructors
    public NotificationRequest(JSONObject jsonObject) {
        // With a null argument, nothing is populated and every field keeps its default, for
        // example requestId -1 and rawJson unset.
        if (jsonObject != null) {
            rawJson = (null == jsonObject ? null : jsonObject.toString());

            // The base fields are filled before the payload so that the type and identity of the
            // notification are set even if payload parsing throws.
            super.populateBase(jsonObject);
            fromJson(getJsonObject("payload", jsonObject));
        }
    }
    //endregion constructors

    //region utility methods
    public synchronized String toSummaryString() {
        return toJsonString(true);
    }
    public String toFullString() {
        return toJsonString(false);
    }

    public String toJsonString(boolean summary) {
        return toJsonObject(summary).toString();
    }

    /**
     * The summary form carries the five identifying keys; the full form adds the display texts.
     * Under org.json, putting a null value removes the key, so an unset videoTaker is simply
     * absent rather than written as null.
     */
    public JSONObject toJsonObject(boolean summary) {
        JSONObject json = new JSONObject();
        try {
            if (summary) {
                json.put("request_id", requestId);
                json.put("status", status);
                json.put("video_purpose_id", videoPurposeId);
                json.put("video_taker", videoTaker);
                json.put("video_approver", videoApprover);
            }
            else {

                json.put("request_id", requestId);
                json.put("status", status);
                json.put("video_purpose_id", videoPurposeId);
                json.put("video_taker", videoTaker);
                json.put("video_approver", videoApprover);

                json.put("title", title);
                json.put("message", message);
                json.put("additional_note", additionalNote);
                json.put("car_identifier", carIdentifier);

                // Written under "payloadRequestAttributes" rather than the "request_attributes"
                // key that fromJson reads, so this output cannot be fed back into fromJson
                // unchanged.
                json.put("payloadRequestAttributes", requestAttributesJson);

            }
        }
        catch (JSONException e) {
            // On failure the object is returned with whatever keys were put before the exception.
            AppLog.logException(e, false);
        }
        return json;
    }

    @Override
    synchronized public void show(final Context context) {
        describe();
    }

    public String getRawJson() {
        return rawJson;
    }
    //endregion utility methods

}
