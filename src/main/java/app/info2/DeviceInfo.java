/*
 * Gathers text for a device information screen. The constructor builds helper objects from the
 * Context and reads connectivity. When connected, it reads the Wi‑Fi state, or with Wi‑Fi off it
 * scans the network interfaces for an address. Most getters return either a resource string or a
 * value from one of those helpers. The address getters choose between WifiInfo and the scanned
 * values by the connected and wifiEnabled flags, which are set once in the constructor. Several
 * on/off options live in SharedPreferences: each toggle method inverts and stores one flag, and a
 * matching status method reads it back as on or off text, sometimes under extra conditions.
 */
package app.info2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.core.AnalyticsLogger;
import camera.CameraInfo;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.information.R;
import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.info3.AppInfo;
import com.melrebex.diagnostics.AppLog;

import app.session.AppStatus;
import app.settings.ZypeSettings;
import util.MacFormatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
	/**
	 * Held for resource and preference lookups; it is stored even when null, and in that case the
	 * constructor returns before building any helper.
	 */
	public Context context;
	
	/**
	 * Helpers built in the constructor; each stays null when the context is null or an earlier
	 * step throws, and the getters that test for null then return empty text.
	 */
	public ServerConfig config = null;
	public app.info3.DeviceInfo networkInfo = null;
	public AppInfo deviceData = null;
	public ZypeSettings systemInfo = null;
	public ConfigurationManager appSettings = null;
	
	/**
	 * Set once in the constructor from the active network and forced to false when building the
	 * helpers throws; the Wi‑Fi and address getters read it.
	 */
	public boolean connected = false;
	/**
	 * Read only while connected; it stays false when no WifiManager is available, which sends the
	 * address lookup to collectNetworkAddresses instead.
	 */
	public boolean wifiEnabled = false;
	public WifiInfo wifiInfo = null;
	/**
	 * Filled by collectNetworkAddresses with the last non-loopback address it enumerates; null
	 * when no scan ran.
	 */
	public String ipAddress = null;
	/**
	 * Hardware address of the interface owning that address, as returned by MacFormatter; it keeps
	 * an earlier interface's value when a later one reports none.
	 */
	public String macAddress = null;
	/**
	 * Values last written by toggleOptionL, toggleOptionM and toggleOptionN on this instance; they
	 * start false and are used only when the preference key is missing.
	 */
	public boolean optionL = false;
	public boolean optionM = false;
	public boolean optionN = false;
	
	// Constructor
	public DeviceInfo(Context context) {
		this.context = context;
		// With a null context every helper stays null and both flags keep their false defaults.
		if (context == null) {
			return;
		}
		
		// Any exception in this block is logged and treated as no connection; helpers built before
		// the failure are kept.
		try {
			networkInfo = new app.info3.DeviceInfo(context);
			deviceData = new AppInfo(context);
			appSettings = new ConfigurationManager(context);
			config = appSettings.getGeneralSettings();
			systemInfo = new ZypeSettings(context);
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// connected becomes true only when an active network exists and reports itself
			// connected.
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					connected = ni.isConnected();
				}
			}
		}
		catch (Exception e) {
			AppLog.logException(e, false);
			connected = false;
		}
		
		// Wi‑Fi state is read only when connected; otherwise wifiEnabled and wifiInfo keep their
		// defaults.
		if (connected) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				wifiEnabled = wifiManager.isWifiEnabled();
				wifiInfo = wifiManager.getConnectionInfo();
			}
			// Without Wi‑Fi, whether it is disabled or no WifiManager exists, the interface scan
			// supplies the values that getIpAddress and getMacAddressText fall back on.
			if (connected && !wifiEnabled) {
				collectNetworkAddresses();
			}
		}
	}
	
	// Insert colons in MAC address string, for display
	public static String insertColons(String mac) {
		// Puts a colon after every second character except the last, so "a1b2c3" becomes
		// "a1:b2:c3" and the odd-length "abc" gives "ab:c"; empty input gives empty text, and mac
		// must not be null.
		String fullAddress = "";
		
		for (int k = 0; k < mac.length();  k++) {
			fullAddress += mac.charAt(k);
			// An odd index k closes a pair; the length test keeps a colon off the end.
			if ((k % 2) > 0) {
				if ((k + 1) < mac.length()) {
					fullAddress += ":";
				}
			}
		}
		
		return fullAddress;
	}
	
	public String getSerialNumber() {
		// Relies on the systemInfo helper, so it works only after a constructor run with a
		// non-null context that did not throw before that helper was built.
		return systemInfo.getLid();
	}
	
	public String getManufacturer() {
		return context.getResources().getString(R.string.manufacturer);
	}
	
	public String getBrand() {
		return context.getResources().getString(R.string.brand);
	}
	
	public String getModelName() {
		return context.getResources().getString(R.string.model_name);
	}
	
	public String getHardwareName() {
		return context.getResources().getString(R.string.hardware_name);
	}
	
	public String getDeviceId() {
		// A new CameraInfo is made on each call, and a null level name becomes "N/A".
		String deviceId = new CameraInfo(context).getLevelName();
		return deviceId != null?deviceId:"N/A";
	}
	
	public String getCarrier() {
		if (networkInfo != null) {
			// Concatenating with "" turns the helper's model value into text, so a null result
			// shows as the word null; without the helper the answer is empty, and the other
			// helper-backed getters here follow the same pattern.
			return "" + networkInfo.getModel();
		}
		return "";
	}
	
	@SuppressLint("NewApi")
	public String getCellularInfo() {
		if (networkInfo != null) {
			return "" + networkInfo.getOsDescription();
		}
		return "";
	}
	
	public String getDeviceInfo() {
		if (deviceData != null) {
			return "" + deviceData.getPackageName();
		}
		return "";
	}
	
	@SuppressLint("NewApi")
	public String getDeviceName() {
		// The app label is used only when the resource string is empty, so the result is then the
		// label alone.
		String deviceName = context.getResources().getString(R.string.device_name);
		if (deviceName.isEmpty() && deviceData != null) {
			deviceName += deviceData.getAppLabel();
		}
		return deviceName;
	}
	
	// Resource text wrapped in parentheses, with a leading space
	public String getLabelSuffix() {
		return " (" + context.getResources().getString(R.string.label_suffix) + ")";
	}
	
	public String getScreenSize() {
		if (deviceData != null) {
			return "" + deviceData.getVersionName();
		}
		return "";
	}
	
	public String getScreenDensity() {
		if (deviceData != null) {
			return "" + deviceData.getVersionCode();
		}
		return "";
	}
	
	public String getConnectionType() {
		String connectionName;
		
		// The Wi‑Fi note is added whether or not the device is connected; for example, no network
		// with Wi‑Fi off gives the unavailable text followed by the disabled note in parentheses.
		if (connected) {
			connectionName = context.getResources().getString(R.string.status_connected);
		} else {
			connectionName = context.getResources().getString(R.string.status_unavailable);
		}
		if (!wifiEnabled) {
			connectionName += " (" + context.getResources().getString(R.string.wifi_disabled) + ")";
		}
		
		return connectionName;
	}
	
	public String getCpuInfo() {
		if (deviceData != null) {
			return "" + deviceData.getBuild();
		}
		return "";
	}
	
	public String getWifiSsid() {
		String ssid = context.getResources().getString(R.string.status_unavailable);
		
		// Not connected gives the plain unavailable text; connected with Wi‑Fi off gives that text
		// plus the disabled note.
		if (connected) {
			if (wifiEnabled) {
				// The SSID is trimmed, then one leading and one trailing double quote are dropped,
				// so a quoted "HomeNet" becomes HomeNet; an unquoted name passes through
				// unchanged.
				ssid = wifiInfo.getSSID().trim();
				if (ssid.startsWith("\"")) {
					ssid = ssid.substring(1, ssid.length());
				}
				if (ssid.endsWith("\"")) {
					ssid = ssid.substring(0, ssid.length() - 1);
				}
			} else {
				ssid += " (" + context.getResources().getString(R.string.wifi_disabled) + ")";
			}
		}
		
		return ssid;
	}
	
	@SuppressLint("NewApi")
	public String getStorageInfo() {
		if (networkInfo != null) {
			return "" + networkInfo.getDeviceName();
		}
		return "";
	}
	
	public String getRamInfo() {
		if (networkInfo != null) {
			return "" + networkInfo.getUuid();
		}
		return "";
	}
	
	public String getInfoTitle() {
		// Like many getters here, it returns a resource string unchanged, with nothing computed.
		return context.getResources().getString(R.string.info_title);
	}
	
	public String getInfoSubtitle() {
		return context.getResources().getString(R.string.info_subtitle);
	}
	
	public String getInfoDetails() {
		return context.getResources().getString(R.string.info_details);
	}
	
	public String getBootTime() {
		return context.getResources().getString(R.string.boot_time);
	}
	
	public String getDeviceUptime() {
		return context.getResources().getString(R.string.device_uptime);
	}
	
	public String getLoadAverage() {
		return context.getResources().getString(R.string.load_average);
	}
	
    public String getTimeZone() {
        return context.getResources().getString(R.string.time_zone);
    }

    public String getOsVersion() {
        return context.getResources().getString(R.string.os_version);
    }
	
	public String getLocale() {
		return context.getResources().getString(R.string.locale);
	}
	
	public String getRootStatus() {
		String loginData = context.getResources().getString(R.string.options_prefs);
		// Mode 0 is MODE_PRIVATE; the file name comes from the same options_prefs resource that
		// the option toggles write to.
		SharedPreferences settings = context.getSharedPreferences(loginData, 0);
		// Reads the flag that toggleOptionM writes; a missing key counts as off.
		String w = context.getResources().getString(R.string.option_m_key);
		String on = context.getResources().getString(R.string.status_on);
		String off = context.getResources().getString(R.string.status_off);
		if (settings.contains(w)) {
			if (!settings.getBoolean(w, false)) {
				return off;
			} else {
				return on;
			}
		}
		return off;
	}
	
	public String getSignpostingStatus() {
		String loginData = context.getResources().getString(R.string.signposting_prefs);
		SharedPreferences settings = context.getSharedPreferences(loginData, 0);
		String on = context.getResources().getString(R.string.status_on);
		String off = context.getResources().getString(R.string.status_off);
		// A fresh ConfigurationManager is built on every call; unless liveVideoInt is 1, the
		// stored SIGNPOSTING flag is ignored and the answer is off.
		if (new ConfigurationManager(context).getGeneralSettings().liveVideoInt == 1) {
			if (settings.contains("SIGNPOSTING")) {
				if (!settings.getBoolean("SIGNPOSTING", false)) {
					return off;
				} else {
					return on;
				}
			}
		}
		return off;
	}
	
	public String getNetworkStatus() {
		String loginData = context.getResources().getString(R.string.options_prefs);
		SharedPreferences settings = context.getSharedPreferences(loginData, 0);
		String w = context.getResources().getString(R.string.option_l_key);
		String on = context.getResources().getString(R.string.status_on);
		String off = context.getResources().getString(R.string.status_off);
		// With no stored option_l_key, the default comes from the app label: on only if it
		// contains "Web", matched case-sensitively.
		if (settings.contains(w)) {
			if (!settings.getBoolean(w, false)) {
				return off;
			} else {
				return on;
			}
		} else {
			AppInfo ai = new AppInfo(context);
			String name = ai.getAppLabel();
			if (!name.contains("Web")) {
				return off;
			}
			return on;
		}
	}
	
	public String getLanguage() {
		return context.getResources().getString(R.string.language);
	}
	
	public String getDataUsage() {
		String dataUsage = new CameraInfo(context).getLargestVideoSize();
		return dataUsage != null?dataUsage:"N/A";
	}
	
	public String getHostName() {
		// Has the same dependence on the systemInfo helper as getSerialNumber.
		return systemInfo.getConfigurationServer();
	}
	
	public String getServerInfo() {
		return systemInfo.getHostFromLicence();
	}
	
	public String getBuildType() {
		return context.getResources().getString(R.string.build_type);
	}
	
	public String getDeveloperStatus() {
		String loginData = context.getResources().getString(R.string.options_prefs);
		SharedPreferences settings = context.getSharedPreferences(loginData, 0);
		// Reads the flag that toggleOptionN writes; a missing key counts as off.
		String w = context.getResources().getString(R.string.option_n_key);
		String on = context.getResources().getString(R.string.status_on);
		String off = context.getResources().getString(R.string.status_off);
		if (settings.contains(w)) {
			if (!settings.getBoolean(w, false)) {
				return off;
			} else {
				return on;
			}
		}
		return off;
	}
	
	public String getVersionCode() {
		// Gives the text "true" or "false" from AppStatus.isDebuggable.
		return String.valueOf(AppStatus.isDebuggable(context));
	}
	
	public String getSecurityStatus() {
		return context.getResources().getString(R.string.security_status);
	}
	
	public String getSecurityPatch() {
		return context.getResources().getString(R.string.security_patch);
	}
	
	public String getUsbStatus() {
		return context.getResources().getString(R.string.usb_status);
	}
	
	public String getKernelVersion() {
		return context.getResources().getString(R.string.kernel_version);
	}
	
	public String getBuildLabel() {
		return context.getResources().getString(R.string.build_label);
	}
	
	public String getBuildNumber() {
		return context.getResources().getString(R.string.build_number);
	}
	
	public String getSerialLabel() {
		return context.getResources().getString(R.string.serial_label);
	}
	
	public String getWifiMacLabel() {
		return context.getResources().getString(R.string.wifi_mac_label);
	}
	
	public String getCpuAbi() {
		return context.getResources().getString(R.string.cpu_abi);
	}
	
	public String getScreenLabel() {
		return context.getResources().getString(R.string.screen_label);
	}
	
	public String getUptimeLabel() {
		return context.getResources().getString(R.string.uptime_label);
	}
	
	public String getBatteryStatus() {
		return context.getResources().getString(R.string.battery_status);
	}
	
	// Application label and version, shown on the third-party licences row
	public String getAppVersionLabel() {
		if (deviceData != null) {
			return deviceData.getAppLabel() + " " + deviceData.getVersionName();
		}
		return "";
	}
	
	@SuppressLint("NewApi")
	public final void collectNetworkAddresses() {
		try {
			// Walks every interface and each of its addresses; each non-loopback address
			// overwrites ipAddress, so the last one enumerated wins.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nwInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nwInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// The MAC is taken from the interface owning the current address and is
						// replaced only when that interface reports one.
						byte[] macAddr = nwInterface.getHardwareAddress();
						if (macAddr != null) {
							macAddress = MacFormatter.format(macAddr);
						}
						ipAddress = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch(SocketException e) {
			// A SocketException is logged, and values found before it are kept.
			AppLog.logException(e, false);
		}
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public boolean isWifiEnabled() {
		return wifiEnabled;
	}
	
	@SuppressLint("DefaultLocale")
	public String getIpAddress() {
		String addr = context.getResources().getString(R.string.status_unavailable);
		if (connected && wifiEnabled) {
			int address = wifiInfo.getIpAddress();
			addr = String.format("%d.%d.%d.%d", (address & 0xff), (address >> 8 & 0xff), (address >> 16 & 0xff), (address >> 24 & 0xff));
		}
		else if (ipAddress != null) {
			addr = ipAddress;
		}
		
		return addr;
	}
	
	public String getMacAddressText() {
		String macAddressText = context.getResources().getString(R.string.status_unavailable);
		// With Wi‑Fi on, the MAC comes from WifiInfo as it is; otherwise the scanned value gets
		// colons through insertColons, and with no connection or no scanned value the unavailable
		// text stays.
		if (connected) {
			if (wifiEnabled) {
				macAddressText = wifiInfo.getMacAddress();
			}
			else if (macAddress != null) {
				macAddressText = insertColons(macAddress);
			}
		}
		
		return macAddressText;
	}

	/**
	 * Reads the stored option_l_key flag, falling back to optionL when the key is absent, then
	 * inverts it, stores it and returns on or off text; apply() updates the preferences in memory
	 * at once and writes to disk in the background.
	 */
	public String toggleOptionL() {
        String loginData = context.getResources().getString(R.string.options_prefs);
        SharedPreferences settings = context.getSharedPreferences(loginData, 0);
        SharedPreferences.Editor editor = settings.edit();
        String w = context.getResources().getString(R.string.option_l_key);
        String on = context.getResources().getString(R.string.status_on);
        String off = context.getResources().getString(R.string.status_off);
        if (settings.contains(w)) {
            optionL = settings.getBoolean(w, optionL);
        }
        optionL = !optionL;
        editor.putBoolean(w, optionL);
        editor.apply();
        return optionL?on:off;
    }

    /**
     * Follows the same steps as toggleOptionL with option_m_key and optionM, so on a fresh
     * instance with no stored key the first call stores true.
     */
    public String toggleOptionM() {
        String loginData = context.getResources().getString(R.string.options_prefs);
        SharedPreferences settings = context.getSharedPreferences(loginData, 0);
        SharedPreferences.Editor editor = settings.edit();
        String w = context.getResources().getString(R.string.option_m_key);
        String on = context.getResources().getString(R.string.status_on);
        String off = context.getResources().getString(R.string.status_off);
        if (settings.contains(w)) {
            optionM = settings.getBoolean(w, optionM);
        }
        optionM = !optionM;
        editor.putBoolean(w, optionM);
        editor.apply();
        return optionM?on:off;
    }

    /**
     * Follows the same steps with option_n_key and optionN; getDeveloperStatus reads back what it
     * stores.
     */
    public String toggleOptionN() {
        String loginData = context.getResources().getString(R.string.options_prefs);
        SharedPreferences settings = context.getSharedPreferences(loginData, 0);
        SharedPreferences.Editor editor = settings.edit();
        String w = context.getResources().getString(R.string.option_n_key);
        String on = context.getResources().getString(R.string.status_on);
        String off = context.getResources().getString(R.string.status_off);
        if (settings.contains(w)) {
            optionN = settings.getBoolean(w, optionN);
        }
        optionN = !optionN;
        editor.putBoolean(w, optionN);
        editor.apply();
        return optionN?on:off;
    }
	
    public String getSignpostingKey() {
    	return "Signposting";
    }

    public String getVersionCodeKey() {
    	return "VersionCode";
    }
    
    public String getDeviceSummary() {
    	// Needs config and appSettings from a complete constructor run; the result reads as the
    	// config id followed by the stored timestamp in parentheses.
    	return config.configId + " (" + appSettings.getStoredTimestamp() + ")";
    }
    
    public String toggleSignposting() {
        String loginData = context.getResources().getString(R.string.signposting_prefs);
        SharedPreferences settings = context.getSharedPreferences(loginData, 0);
        SharedPreferences.Editor editor = settings.edit();
        String on = context.getResources().getString(R.string.status_on);
        String off = context.getResources().getString(R.string.status_off);
        // Defaults to false when SIGNPOSTING is missing, so the first toggle stores true; it
        // writes whatever liveVideoInt is, and only getSignpostingStatus checks that value.
        boolean mb = false;
        if (settings.contains("SIGNPOSTING")) {
            mb = settings.getBoolean("SIGNPOSTING", false);
        }
        mb = !mb;
        editor.putBoolean("SIGNPOSTING", mb);
        editor.apply();
        return mb?on:off;
    }
    
	public String toggleFeatureV6() {
		String loginData = context.getResources().getString(R.string.feature_prefs);
		SharedPreferences settings = context.getSharedPreferences(loginData, 0);
		SharedPreferences.Editor editor = settings.edit();
		String on = context.getResources().getString(R.string.status_on);
		String off = context.getResources().getString(R.string.status_off);
		boolean mb = false;
		if (settings.contains("feature_toggle_v6")) {
			mb = settings.getBoolean("feature_toggle_v6", false);
		}
		mb = !mb;
		editor.putBoolean("feature_toggle_v6", mb);
		editor.apply();
		// The application context is cast to the app's own application class, so it must be that
		// type; its store map is logged with the new on/off text.
		AnalyticsLogger.logFeatureToggle(true, mb?on:off, ((ZypeApplication)context.getApplicationContext()).store.toMap());
		return mb?on:off;
	}
    
	// v6 feature toggle
	public String getFeatureToggleState() {
		// Settings are read through a new ConfigurationManager, and the local config hides the
		// field of the same name inside this method.
		ConfigurationManager cfg = new ConfigurationManager(context);
		ServerConfig config = cfg.getGeneralSettings();
		
		String ui = context.getResources().getString(R.string.status_off);
		String vi = context.getResources().getString(R.string.status_on);
		String status = ui;
		// configLoaded decides the answer: 0 uses the stored feature_toggle_v6 flag (off if
		// missing), 1 forces off, 2 forces on, and any other value leaves off.
		switch(config.configLoaded) {
		case 0:
			String loginData = context.getResources().getString(R.string.feature_prefs);
			SharedPreferences settings = context.getSharedPreferences(loginData, 0);
			if (settings.contains("feature_toggle_v6")) {
				boolean mb = settings.getBoolean("feature_toggle_v6", false);
				status = mb?vi:ui;
			}
			break;
		case 1:
			status = ui;
			break;
		case 2:
			status = vi;
			break;
		}
		
		return status;
	}
	
}
