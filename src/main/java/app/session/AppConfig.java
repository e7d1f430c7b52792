/*
 * Holds app and device identity values as strings, plus an integer status, exposed both as public
 * fields and through getters and setters. toMap flattens the string values into fixed request
 * keys. mergeFrom overlays another instance's non-null values. The event-logging flag is stored as
 * text and parsed to a boolean when it is read.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
	public String appBuild;
	public String appConfigUrl;
	public String appName;
	public String appVersion;
	public String deviceId;
	public String deviceTime;
	public String lid;
	/**
	 * Stored as text so toMap can emit it directly. Null or any value other than "true" (case
	 * ignored) reads as false in isEventLoggingAllowed.
	 */
	public String eventLoggingAllowed;
	/**
	 * Left out of toMap and not copied by mergeFrom; it defaults to 0.
	 */
	public int configStatus;
	
	public String getAppBuild() {
		return this.appBuild;
	}
	
	public String getAppConfigUrl() {
		return this.appConfigUrl;
	}
	
	public String getAppName() {
		return this.appName;
	}
	
	public String getAppVersion() {
		return this.appVersion;
	}
	
	public String getDeviceId() {
		return this.deviceId;
	}
	
	public String getDeviceTime() {
		return this.deviceTime;
	}

	public int getConfigStatus() {
		return this.configStatus;
	}
	
	/**
	 * Builds a new HashMap on every call with eight entries, one per string field. A null field
	 * stays as a null value rather than being omitted, and configStatus is not included.
	 */
	public Map<String, String> toMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_build", this.appBuild);
		params.put("app_config_url", this.appConfigUrl);
		params.put("app_name", this.appName);
		params.put("app_version", this.appVersion);
		params.put("device_id", this.deviceId);
		params.put("device_time", this.deviceTime);
		params.put("lid", this.lid);
		params.put("allowEventLogging", this.eventLoggingAllowed);
		
		return params;
	}
	
	public String getLid() {
		return lid;
	}
	
	public boolean isEventLoggingAllowed() {
		return Boolean.parseBoolean(this.eventLoggingAllowed);
	}
	
	public void setAppBuild(String value) {
		this.appBuild = value;
	}
	
	public void setAppConfigUrl(String value) {
		this.appConfigUrl = value;
	}
	
	public void setAppName(String value) {
		this.appName = value;
	}
	
	public void setAppVersion(String value) {
		this.appVersion = value;
	}
	
	public void setDeviceId(String value) {
		this.deviceId = value;
	}
	
	public void setDeviceTime(String value) {
		this.deviceTime = value;
	}
	
	/**
	 * Stores only "true" or "false", so a value set here always reads back unchanged through
	 * isEventLoggingAllowed.
	 */
	public void setEventLoggingAllowed(boolean value) {
		this.eventLoggingAllowed = Boolean.toString(value);
	}
	
	public void setConfigStatus(int cfgStatus) {
		this.configStatus = cfgStatus;
	}
	
	public void setLid(String value) {
		lid = value;
	}
	
	// Copies every non-null value except the device time and the config status
	public void mergeFrom(AppConfig other) {
		// other must be non-null. A null field in other keeps this instance's value, so mergeFrom
		// can never clear a field.
		if (null != other.appBuild) {
			this.appBuild = other.appBuild;
		}
		
		if (null != other.appConfigUrl) {
			this.appConfigUrl = other.appConfigUrl;
		}
		
		if (null != other.appName) {
			this.appName = other.appName;
		}
		
		if (null != other.appVersion) {
			this.appVersion = other.appVersion;
		}
		
		if (null != other.deviceId) {
			this.deviceId = other.deviceId;
		}
		
		if (null != other.lid) {
			this.lid = other.lid;
		}
		
		if (null != other.eventLoggingAllowed) {
			this.eventLoggingAllowed = other.eventLoggingAllowed;
		}
	}
}
