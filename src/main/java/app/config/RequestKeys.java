/*
 * Holds string constants naming request parameters; ConfigurationRequest uses them as keys in its
 * name/value list and JSON.
 */
package app.config;

public class RequestKeys
{
	/**
	 * Filled from android.os.Build.HARDWARE, while device_model carries Build.MODEL.
	 */
	public static final String DEVICE_MODEL_RAW = "device_model_raw";
	public static final String DEVICE_MAC = "device_mac";
	public static final String DEVICE_IP = "device_ip";
	public static final String DEVICE_SSID = "device_ssid";
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_IDENTIFIER = "device_identifier";
	public static final String DEVICE_LOCALE = "device_locale";

	public static final String LAST_KNOWN_LOCATION = "last_known_location";
	public static final String GPS_LOCATION = "gps_location";
	public static final String GEOLOCATION = "geolocation";

	/**
	 * Sent as the current epoch seconds, formatted by DateUtils when the request is built.
	 */
	public static final String DEVICE_TIME = "device_time";

	/**
	 * Carries the action passed to populateParams, which is "configuration" when called from
	 * initParams.
	 */
	public static final String REQUEST = "request";
	public static final String TOKEN = "token";

	/**
	 * platform and app_provisioning_profile are both sent as the fixed text "Android".
	 */
	public static final String PLATFORM = "platform";
	public static final String APP_NAME = "app_name";
	public static final String APP_DISPLAY_NAME = "app_display_name";
	public static final String APP_EXECUTABLE = "app_executable";
	public static final String APP_BUNDLE_ID = "app_bundleid";
	public static final String APP_VERSION = "app_version";
	public static final String APP_BUILD = "app_build";
	public static final String APP_VERSION_NUMBER = "app_version_number";
	public static final String APP_VERSION_LONG = "app_version_long";
	public static final String APP_PROVISIONING_PROFILE = "app_provisioning_profile";
	public static final String APP_LOCALE = "app_locale";
	public static final String APP_LAST_NOTIFICATION_ID = "app_last_notification_id";
	/**
	 * app_qr_data and app_suqr both carry the stored settings JSON; app_suqr is only added when
	 * that JSON is non-null.
	 */
	public static final String APP_QR_DATA = "app_qr_data";
	public static final String APP_LID = "app_lid";
	public static final String APP_LID_AS_ENTERED = "app_lid_as_entered";
	public static final String APP_CONFIGURATION_URL = "app_configuration_url";
	public static final String APP_CONFIGURATION_URL_DNS_LOOKUP = "app_configuration_url_dns_lookup";
	public static final String APP_CONFIGURATION_URL_DNS_RESOLVED = "app_configuration_url_dns_resolved";
	public static final String APP_CONFIGURATION_ID = "app_configuration_id";
	/**
	 * Holds the timestamp read back from the configuration manager's store.
	 */
	public static final String APP_CONFIGURATION_LAST_TIMESTAMP = "app_configuration_last_timestamp";
	public static final String APP_STATE = "app_state";
	public static final String APP_SUQR = "app_suqr";
	/**
	 * Sent as "1" or "0" through addBoolParam.
	 */
	public static final String APP_PUBLIC = "app_public";

	/**
	 * device_information and device_camera hold JSON text and are the two keys toTrimmedJson
	 * removes.
	 */
	public static final String DEVICE_INFORMATION = "device_information";
	public static final String DEVICE_CAMERA = "device_camera";
	public static final String DEVICE_MODEL = "device_model";
	public static final String DEVICE_OS_VERSION = "device_os_version";
}
