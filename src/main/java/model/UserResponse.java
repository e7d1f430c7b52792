package model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the live-video token endpoint, as Gson parses it: either the tokens of a new
 * session, or the field errors, each an array of messages keyed by the form field's internal name,
 * e.g. {"errors": {"email": ["Invalid email"]}}.
 */
public class UserResponse {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("session_token")
    public String sessionToken;

    @SerializedName("errors")
    public JsonObject errors;

    public boolean hasErrors() {
        return errors != null && errors.size() > 0;
    }

    public JsonObject getErrors() {
        return errors;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
