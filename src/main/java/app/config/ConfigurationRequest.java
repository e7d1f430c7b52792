/*
 * Collects the app, network and device state sent with a configuration request as an ordered list
 * of name/value pairs. The constructor fills the list at once through initParams and
 * populateParams; callers may then set the CPNS and activation flags before reading it. toJson
 * turns the list into a JSON object, toTrimmedJson drops the bulky device and camera entries, and
 * buildAssetParams packs that trimmed JSON into a single parameter. buildCpnsParams builds a
 * separate list from the flags and the pending notification state.
 */
package app.config;

import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import app.info3.AppInfo;
import app.info3.DeviceInfo;
import app.info3.NetworkInfo2;
import app.settings.ZypeSettings;
import app.util.DateUtils;
import app.util.NameValue;
import video.CameraInfoProvider;
import location.LocationReporter;
import notification.NotificationStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConfigurationRequest manages the list of
 * parameters used to request a
 * configuration from the server.
 *<p>
 * When the application requests a JSON 
 * configuration from the configuration server, it
 * includes a long list of parameter name/value
 * pairs describing its current state.
 *
 * @see NameValue
 * @see app.info3.AppInfo
 * @see app.info3.DeviceInfo
 *
 */
public class ConfigurationRequest 
{
	/**
	 * Filled once in the constructor; getParams hands out this same list, so later adds show up in
	 * toJson.
	 */
	public final List<NameValue> params;
	public final NotificationStore state;

	/**
	 * Final and always true once constructed.
	 */
	public final boolean ready;

	public boolean cpnsOnly;
	public boolean cpnsManual;
	public boolean activation;

	public ConfigurationRequest(Context appContext)
	{
		this.params = new ArrayList<NameValue>();
		ready = true;
		// Parameters are gathered before state is assigned, so populateParams builds its own
		// NotificationStore rather than using this field.
		initParams(appContext);
		state = new NotificationStore(appContext);

		this.cpnsOnly = false;
		this.cpnsManual = false;
		this.activation = false;
	}

	public String toCompactString()
	{
		return toJsonString(0);
	}
	
	/**
	 * An indent above zero pretty-prints with that many spaces per level, while zero or less gives
	 * one compact line; a JSONException returns its message instead of JSON.
	 */
	public String toJsonString(int indent)
	{
		String json = "";

		JSONObject obj = toJson();
		if (obj != null)
		{
			try
			{
				if (indent > 0)
				{
					json = obj.toString(indent);
				}
				else
				{
					json = obj.toString();
				}
			}
			catch (JSONException ex)
			{
				AppLog.logException(ex, false);
				json = ex.getMessage();
			}
		}

		return json;
	}
	
	public JSONObject toJson()
	{
		JSONObject obj = new JSONObject();
		
		List<NameValue> items = getParams();
		// Pairs with null values are skipped, and a repeated name keeps the last value because put
		// replaces it.
		for (NameValue item : items)
		{
			String name = item.name;
			String value = item.value;
			
			if (value != null)
			{
				try
				{
					obj.put(name, value);
				}
				catch (JSONException ex)
				{
					AppLog.logException(ex, false);
				}
			}
		}
		
		return obj;
	}

	public String toTrimmedJson()
	{
		JSONObject obj = toJson();
		// Any failure is logged, and the method then returns an empty string.
		String json = "";

		if (obj != null)
		{
			try
			{
				//Remove the following fields completely
				obj.remove(RequestKeys.DEVICE_INFORMATION);
				obj.remove(RequestKeys.DEVICE_CAMERA);

				json = obj.toString();
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}

		return json;
	}

	public List<NameValue> buildAssetParams()
	{
		List<NameValue> params = new ArrayList<NameValue>();

		String json = toTrimmedJson();

		//App and device info
		{
			String name = "asset_id";
			// The limit is 5 * 1024 = 5120 characters of JSON, counted as chars rather than UTF-8
			// bytes.
			int limit = 5 * 1024;
			int length = json.length();

			//Encode to base64
			if (length < limit)
			{
				// Example: a 3000-character ASCII JSON is sent Base64-encoded under
				// "asset_id_base64" as 4000 characters, since Base64 grows by 4/3, while a
				// 6000-character JSON is sent as plain text under "asset_id"; NO_WRAP keeps the
				// encoding on one line.
				try
				{
					byte[] bytes = json.getBytes("UTF-8");
					bytes = android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
					json = new String(bytes, "UTF-8");
					name = "asset_id_base64";
				}
				catch (Exception ex)
				{
					// If encoding fails, the raw JSON is kept under "asset_id".
					AppLog.logException(ex, false);
				}
			}

			NameValue pair = new NameValue(name, json);
			params.add(pair);
		}

		return params;
	}

	/**
	 * Returns a fresh list on each call, separate from params.
	 */
	public List<NameValue> buildCpnsParams()
	{
		List<NameValue> params = new ArrayList<NameValue>();

		//Only request CPNS messages
		if (cpnsOnly)
		{
			params.add(new NameValue("cpns_only", "true"));
		}

		//Request made manually
		if (cpnsManual)
		{
			params.add(new NameValue("cpns_manual", "true"));
		}

		//Request made on activation
		if (activation)
		{
			params.add(new NameValue("activation", "true"));
		}

		//Include pending notification summary
		if (state.hasRequests())
		{
			// With pending notification requests, cpns_manual is added again, so the list can hold
			// it twice when cpnsManual is also set.
			String data = state.getSummaryText();
			params.add(new NameValue("cpns", data));

			NameValue manual = new NameValue("cpns_manual", "true");
			params.add(manual);
		}

		return params;
	}

	public List<NameValue> getParams()
	{
		return params;
	}
	
	public void populateParams(Context appContext, String action)
	{
		// The current time is taken once as epoch seconds and formatted for device_time.
		String cur = DateUtils.epochSecondsString();
		String deviceTime = DateUtils.formatEpochSeconds(cur, false);

		AppInfo appInfo = new AppInfo(appContext);
		NetworkInfo2 networkInfo = new NetworkInfo2(appContext);
		DeviceInfo deviceInfo = new DeviceInfo(appContext);
		new LocationReporter(appContext);
		ConfigurationManager conman = new ConfigurationManager(appContext);
		ZypeSettings settings = new ZypeSettings(appContext);
		NotificationStore notifications = new NotificationStore(appContext);
		ServerConfig config = conman.getGeneralSettings();

		ZypeApplication application = (ZypeApplication) appContext.getApplicationContext();

		// addParam keeps null values in the list; toJson later leaves them out.
		addParam(RequestKeys.APP_NAME, appInfo.getAppLabel());
		addParam(RequestKeys.APP_DISPLAY_NAME, appInfo.getAppLabel());
		addParam(RequestKeys.APP_EXECUTABLE, appInfo.getExecutable());
		addParam(RequestKeys.APP_BUNDLE_ID, appInfo.getPackageName());
		addParam(RequestKeys.APP_VERSION, appInfo.getVersionName());
		addParam(RequestKeys.APP_BUILD, appInfo.getBuild());
		addParam(RequestKeys.APP_VERSION_NUMBER, appInfo.getVersionNumber());
		addParam(RequestKeys.APP_VERSION_LONG, appInfo.getVersionLong());
		addParam(RequestKeys.APP_PROVISIONING_PROFILE, "Android");
		addParam(RequestKeys.APP_LOCALE, appInfo.getLocale());
		addParam(RequestKeys.APP_LAST_NOTIFICATION_ID, String.valueOf(notifications.getPendingId()));

		// The same settings JSON is sent under app_qr_data here and under app_suqr further down.
		String qrData = settings.getSettingsJson();
		addParam(RequestKeys.APP_QR_DATA, qrData);

		String mLid = networkInfo.getLid();
		String lidAsEntered = networkInfo.getLidAsEntered();
		// The server address is passed through ConfigurationLoader to get the URL reported as
		// app_configuration_url.
		String serverUrl = ConfigurationLoader.fetchConfigFrom(networkInfo.getServer(), appContext);

		addParam(RequestKeys.APP_LID, mLid);
		addParam(RequestKeys.APP_LID_AS_ENTERED, lidAsEntered);
		addParam(RequestKeys.APP_CONFIGURATION_URL, serverUrl);
		addParam(RequestKeys.APP_CONFIGURATION_URL_DNS_LOOKUP, networkInfo.resolveServerAddress());

		String dns = networkInfo.resolveAllServerAddresses();
		addParam(RequestKeys.APP_CONFIGURATION_URL_DNS_RESOLVED, dns);

		addParam(RequestKeys.APP_CONFIGURATION_ID, config.configId);

		String lastTimestamp = conman.getStoredTimestamp();
		addParam(RequestKeys.APP_CONFIGURATION_LAST_TIMESTAMP, lastTimestamp);

		addParam(RequestKeys.APP_STATE, application.getActivationStatus());

		String deviceJson = deviceInfo.toJsonString();
		addParam(RequestKeys.DEVICE_INFORMATION, deviceJson);

		// CameraInfoProvider.getDefaultProfiles() must not return null, or the call to toString here
		// throws.
		String cameraJson = CameraInfoProvider.getDefaultProfiles().toString();
		addParam(RequestKeys.DEVICE_CAMERA, cameraJson);

		String modelName = android.os.Build.MODEL;
		addParam(RequestKeys.DEVICE_MODEL, modelName);
		addParam(RequestKeys.DEVICE_OS_VERSION, deviceInfo.getOsDescription());
		String modelRaw = android.os.Build.HARDWARE;
		addParam(RequestKeys.DEVICE_MODEL_RAW, modelRaw);

		String macAddress = deviceInfo.getMacAddress();
		addParam(RequestKeys.DEVICE_MAC, macAddress);

		String ipv6Address = deviceInfo.getIpAddress();
		addParam(RequestKeys.DEVICE_IP, ipv6Address);

		String ssid = deviceInfo.getWifiSsid();
		addParam(RequestKeys.DEVICE_SSID, ssid);

		String deviceName = deviceInfo.getDeviceName();
		addParam(RequestKeys.DEVICE_NAME, deviceName);

		String deviceId = deviceInfo.getUuid();
		addParam(RequestKeys.DEVICE_IDENTIFIER, deviceId);

		String devicelocale = deviceInfo.getDefaultLocale();
		addParam(RequestKeys.DEVICE_LOCALE, devicelocale);

		addParam(RequestKeys.DEVICE_TIME, deviceTime);
			
		// The action argument fills the request key; initParams passes "configuration".
		addParam(RequestKeys.REQUEST, action);
		addParam(RequestKeys.PLATFORM, "Android");
		addBoolParam(RequestKeys.APP_PUBLIC, appInfo.isPublic());

		// Unlike the other fields, app_suqr is left out of the list entirely when the settings
		// JSON is null.
		String suqr = settings.getSettingsJson();
		if (suqr != null)
		{
			addParam(RequestKeys.APP_SUQR, suqr);
		}
	}
	
	public void initParams(Context appContext)
	{
		populateParams(appContext, "configuration");
	}

	/**
	 * Booleans travel as "1" or "0", so an isPublic() result of true becomes app_public = "1".
	 */
	public void addBoolParam(final String name, final boolean value)
	{
		String stringValue = value ? "1" : "0";

		NameValue pair = new NameValue(name, stringValue);
		params.add(pair);
	}

	public void enableCpnsManual()
	{
		cpnsManual = true;
	}

	/**
	 * Appends without checking for an existing name, so duplicates stay in order.
	 */
	public void addParam(String name, String value)
	{
		NameValue pair = new NameValue(name, value);
		params.add(pair);
	}

	public void enableCpnsOnly()
	{
		cpnsOnly = true;
	}

	public void enableActivation()
	{
		activation = true;
	}
}
