/*
 * Reads device location data through the platform LocationManager and turns it into log lines,
 * formatted strings or a JSON object. The static methods logProviders and formatLocation work from
 * a Context or a Location passed in. Most instance methods use the manager fetched once by the
 * constructor, while buildLocationInfo fetches its own from the stored context.
 * Last-known-location lookups catch exceptions, log them through AppLog and return null, an empty
 * string or an empty JSON object instead of throwing. startLocationUpdates registers this object
 * as a GPS listener, and stopLocationUpdates unregisters it.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

@SuppressWarnings({"WeakerAccess", "unused"})
public class LocationInformation implements LocationListener {
    // Kept for buildLocationInfo and logLocationInfo, which read it again on every call.
    public Context context;
    // Fetched once in the constructor. Each method that uses it checks it for null first, because
    // getSystemService may return null.
    public LocationManager locationManager;

    // Calls getSystemService on c directly, so a null Context throws NullPointerException here.
    // LocationReporter therefore builds one only when its own context is non-null.
    public LocationInformation(Context c) {
        context = c;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Writes an opening banner, then one line per provider with its enabled flag. When getProvider
    // returns a provider, it adds that provider's accuracy and power-requirement codes, and when
    // there is a fix it adds the last known location. A null context or manager leaves only the
    // two banners. An exception, such as a SecurityException from getLastKnownLocation without
    // location permission, is logged and ends the loop, but the closing banner is still written.
    @SuppressLint("DefaultLocale")
    public static void logProviders(Context context) {
        AppLog.logInfo("**********************************************************");
        AppLog.logInfo("* Location Info                                          *");
        AppLog.logInfo("**********************************************************");

        try {
            if (context != null) {
                // Log every location provider with its details and last known location
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    List<String> providers = lm.getAllProviders();
                    AppLog.logInfo("Providers: [" + providers.size() + "]");
                    for (String provider: providers) {
                        AppLog.logInfo(String.format("* %1$s - enabled: [%2$b]", provider, lm.isProviderEnabled(provider)));

                        LocationProvider locationProvider = lm.getProvider(provider);
                        if (locationProvider != null) {
                            AppLog.logInfo(String.format("** Name %1$s, Accuracy %2$d, Power Requirement %3$d",
                                    locationProvider.getName(), locationProvider.getAccuracy(), locationProvider.getPowerRequirement()));
                        }

                        Location location = lm.getLastKnownLocation(provider);
                        if (location != null) {
                            AppLog.logInfo(String.format("*** Last Known Location: %1$s", location.toString()));
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }

        AppLog.logInfo("**********************************************************");
    }

    // Returns an empty string, never null, when location is null, so callers can append the result
    // directly. Each %f prints six decimals, so a latitude of 51.5 appears as 51.500000. The fix
    // time appears twice: first as raw epoch milliseconds, then as a locale-formatted date.
    @SuppressLint("DefaultLocale")
    public static String formatLocation(Location location) {
        String locationString = "";

        if (location != null) {
            Date date = new Date(location.getTime());
            locationString = String.format("Provider: [%1$s], Latitude: [%2$f], Longitude: [%3$f], Altitude: [%4$f], Bearing: [%5$f], Speed: [%6$f], Time: [%7$d - %8$s]",
                    location.getProvider(), location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getBearing(), location.getSpeed(), location.getTime(), date.toLocaleString());
        }

        return locationString;
    }

    // Returns only the GPS provider's cached fix and does not request a new one. The result is
    // null when the manager is missing, when GPS has no fix, or when the call throws, in which
    // case the exception is logged.
    public Location getLastGpsLocation() {
        Location location = null;
        try {
            if (locationManager != null) {
                @SuppressLint("MissingPermission") Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                location = locationGps;
            }
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }

        return location;
    }

    public String getLastGpsLocationString() {
        Location location = getLastGpsLocation();
        return formatLocation(location);
    }

    // Keeps the first non-null fix, trying GPS, then network, then passive. It does not compare
    // accuracy or age across providers. A later provider is asked only when the earlier ones
    // returned null, so an exception at any step is logged and the method returns null.
    @SuppressLint({"InlinedApi", "MissingPermission"})
    public Location getBestLastLocation() {
        Location location = null;
        try {
            if (locationManager != null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }

        return location;
    }

    public String getBestLocationString() {
        Location location = getBestLastLocation();
        return formatLocation(location);
    }

    public void logLocationInfo() {
        logProviders(context);
    }

    // removeUpdates drops every registration made with this listener, including the GPS one from
    // startLocationUpdates.
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    // Requests GPS fixes at least 1000 ms apart and only after at least 10 m of movement,
    // delivered to onLocationChanged. This overload delivers on the calling thread's Looper, so it
    // must be called from a thread that has one.
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        if (locationManager != null) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this);
        }
    }

    // Gives "{}" when buildLocationInfo gathered nothing.
    public String getLocationInfoString() {
        return buildLocationInfo().toString();
    }

    // Builds {"location": [...]} with one object per provider. Each object holds provider and
    // enabled, adds name, accuracy and power_requirement when getProvider returns a provider, and
    // adds last_known_location as Location.toString() when there is a fix. The array is attached
    // only after the loop finishes, so a failure partway through is logged and an empty object is
    // returned.
    public JSONObject buildLocationInfo() {
        JSONObject json = new JSONObject();

        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                List<String> providers = lm.getAllProviders();
                JSONArray providerArray = new JSONArray();
                for (String provider : providers) {
                    JSONObject locationJson = new JSONObject();
                    locationJson.put("provider", provider);
                    locationJson.put("enabled", lm.isProviderEnabled(provider));

                    LocationProvider locationProvider = lm.getProvider(provider);
                    if (locationProvider != null) {
                        locationJson.put("name", locationProvider.getName());
                        locationJson.put("accuracy", locationProvider.getAccuracy());
                        locationJson.put("power_requirement", locationProvider.getPowerRequirement());
                    }

                    @SuppressLint("MissingPermission") Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        locationJson.put("last_known_location", location.toString());
                    }

                    providerArray.put(locationJson);
                }

                json.put("location", providerArray);

            }
        }
        catch (JSONException ex) {
            AppLog.logException(ex, false);
        }
        catch (Exception ex) {
            AppLog.logException(ex, false);
        }

        return json;
    }

    // Receives fixes requested by startLocationUpdates, about once per second while the device
    // moves at least 10 m.
    @Override
    public void onLocationChanged(Location location) {
        String log = String.format("LocationInformation :: onLocationChanged :: location[%1$s]", location.toString());
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onStatusChanged(String provider, int status, Bundle extras) {
        String log = String.format("LocationInformation :: onStatusChanged :: provider[%1$s] :: status[%2$d]", provider, status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        String log = String.format("LocationInformation :: onProviderEnabled :: provider[%1$s]", provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        String log = String.format("LocationInformation :: onProviderDisabled :: provider[%1$s]", provider);
    }
}
