/*
 * Gives callers location results without managing a LocationInformation themselves. Each getter
 * creates a fresh LocationInformation from the stored context and delegates to it, returning null
 * or an empty string when the context is null. getLocationJson turns the best last known fix into
 * a one-element JSON array string with fixed field names, followed by any extras the fix carries.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.BaseBundle;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

public class LocationReporter {
    /**
     * May be null; createLocationInformation checks it before any LocationInformation is built.
     */
    public Context context;

    public LocationReporter(Context c) {
        context = c;
    }

    /**
     * Asks the GPS provider only; getBestLastLocation falls back to the network and passive
     * providers as well.
     */
    public Location getLastLocation() {
        Location location = null;

        LocationInformation info = createLocationInformation();
        if (info != null) {
            location = info.getLastGpsLocation();
        }

        return location;
    }

    public String getLocationString() {
        String locationString = "";

        LocationInformation info = createLocationInformation();
        if (info != null) {
            locationString = info.getLastGpsLocationString();
        }

        return locationString;
    }

    public Location getBestLastLocation() {
        Location location = null;

        LocationInformation info = createLocationInformation();
        if (info != null) {
            location = info.getBestLastLocation();
        }

        return location;
    }

    public String getBestLocationString() {
        String locationString = "";

        LocationInformation info = createLocationInformation();
        if (info != null) {
            locationString = info.getBestLocationString();
        }

        return locationString;
    }

    /**
     * Returns null for a null context, so the LocationInformation constructor, which calls
     * getSystemService on its argument, never receives null.
     */
    public LocationInformation createLocationInformation() {
        LocationInformation information = null;
        if (context != null) {
            information = new LocationInformation(context);
        }

        return information;
    }

    /**
     * Returns "" when there is no fix or when building fails, otherwise a string such as
     * [{"platform":"Android","course":0,...}]. The fields horizontalAccuracy, verticalAccuracy and
     * accuracy all carry the same getAccuracy value, and course is always 0. Errors are caught as
     * well as exceptions, so a linkage error from a method the running platform lacks is logged
     * instead of propagating.
     */
    @SuppressLint("NewApi")
    public String getLocationJson() {
        String json = "";

        try {
            Location location = getBestLastLocation();

            if (location != null) {
                JSONArray locations = new JSONArray();
                JSONObject locationJson = new JSONObject();

                locationJson.put("platform","Android");
                locationJson.put("course",0);
                locationJson.put("altitude",location.getAltitude());
                locationJson.put("speed",location.getSpeed());
                locationJson.put("horizontalAccuracy",location.getAccuracy());
                locationJson.put("timestamp",location.getTime());
                locationJson.put("longitude",location.getLongitude());
                locationJson.put("verticalAccuracy",location.getAccuracy());
                locationJson.put("latitude",location.getLatitude());
                locationJson.put("accuracy",location.getAccuracy());

                locationJson.put("bearing",location.getBearing());
                locationJson.put("provider",location.getProvider());
                locationJson.put("elapsed_realtime_nanos", location.getElapsedRealtimeNanos());

                // Copy any provider-specific extras as additional fields
                BaseBundle extras = location.getExtras();
                // Extras are written after the fixed fields. An extra whose key equals one of
                // those names, such as speed, replaces the earlier value, because put overwrites.
                if (extras != null) {
                    for(String key: extras.keySet()) {
                        locationJson.put(key, extras.get(key));
                    }
                }

                locations.put(locationJson);

                json = locations.toString();
            }
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        catch (Error err) {
            AppLog.logError(err, false);
        }

        return json;
    }
}
