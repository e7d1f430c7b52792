package licence;

import app.util.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A licence as its QR code carries it, and as the settings keep it: JSON with the licence type,
 * its creation and expiry timestamps ("yyyyMMddHHmmss", UTC), the licence id and the licence
 * holder's entry ("lid@host" and the configuration server's credentials).
 *
 * {"type": "citnow.licence", "lid": "...", "licence_type": "...", "timestamp_generated": "...",
 *  "timestamp_expires": "...", "licence": {"lid", "host", "user", "certificate",
 *  "certificate_password", "payload"}}
 */
public class LicenceQrData {
    public static class LicenceHost {
        public String lid;
        public String host;
        public String user;
        public String certificate;
        public String certificatePassword;
        public String payload;
    }

    public static class Settings {
        /**
         * The settings JSON the licence applies: the licence itself.
         */
        public String data;
    }

    public final String rawJson;
    public String type;
    public String licenceType;
    public String lid;
    public String timestampGenerated;
    public String timestampExpires;
    public Calendar creationDate;
    public Calendar expiryDate;
    public boolean expired;
    public LicenceHost licenceHost = new LicenceHost();
    public Settings settings = new Settings();

    public LicenceQrData(String json) throws JSONException {
        rawJson = json;
        JSONObject root = new JSONObject(json);
        type = root.optString("type", null);
        licenceType = root.optString("licence_type", null);
        timestampGenerated = root.optString("timestamp_generated", null);
        timestampExpires = root.optString("timestamp_expires", null);

        JSONObject host = root.optJSONObject("licence");
        if (host != null) {
            licenceHost.lid = host.optString("lid", null);
            licenceHost.host = host.optString("host", null);
            licenceHost.user = host.optString("user", null);
            licenceHost.certificate = host.optString("certificate", null);
            licenceHost.certificatePassword = host.optString("certificate_password", null);
            licenceHost.payload = host.optString("payload", null);
        }
        lid = root.optString("lid", null);

        settings.data = json;

        if (timestampGenerated != null)
            creationDate = DateUtils.parseUtc(timestampGenerated, DateUtils.TIMESTAMP_FORMAT);
        if (timestampExpires != null)
            expiryDate = DateUtils.parseUtc(timestampExpires, DateUtils.TIMESTAMP_FORMAT);
        expired = expiryDate != null && DateUtils.millisUntil(expiryDate) < 0;
    }

    public boolean isCreatedInFuture() {
        return creationDate != null && DateUtils.millisUntil(creationDate) > 0;
    }
}
