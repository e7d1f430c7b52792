package app.info3;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.NameValue;

public class InfoMap {
  /**
   * Keys are preset to null so every known key exists in the map, but toPairList drops the nulls.
   */
  public final HashMap<String, String> values = new HashMap();
  /**
   * Passed on to DeviceInfo by collect; they have no effect when the map is filled directly.
   */
  public boolean includeCameras = false;
  public boolean includeLocales = false;

  public InfoMap() {
    populateDefaultKeys();
  }

  public InfoMap(boolean includeCameras, boolean includeLocales) {
    this.includeCameras = includeCameras;
    this.includeLocales = includeLocales;
    populateDefaultKeys();
  }

  public String getValue(String key) {
    return values.get(key);
  }

  public void putValue(String key, String value) {
    values.put(key, value);
  }

  public Map<String, String> getValues() {
    return values;
  }

  /**
   * Order follows HashMap iteration and is not stable across runs or key sets.
   */
  public List<NameValue> toPairList() {
    List<NameValue> pairs = new ArrayList<>();

    for (Map.Entry<String, String> entry : values.entrySet()) {
      String name = entry.getKey();
      String value = entry.getValue();

      if (value != null) {
        pairs.add(new NameValue(name, value));
      }
    }

    return pairs;
  }

  /**
   * Re-running this resets every listed key to null, discarding values already collected.
   */
  public final void populateDefaultKeys() {
    values.put(InfoKeys.VERSION_KEY, null);
    values.put(InfoKeys.TIMESTAMP_KEY, null);
    values.put(InfoKeys.REQUEST_KEY, null);
    values.put(InfoKeys.TOKEN_KEY, null);

    values.put(InfoKeys.DEVICE_MAC_WIFI_KEY, null);
    values.put(InfoKeys.DEVICE_IP_WIFI_KEY, null);
    values.put(InfoKeys.DEVICE_MAC_CELLULAR_KEY, null);
    values.put(InfoKeys.DEVICE_IP_CELLULAR_KEY, null);

    values.put(InfoKeys.DEVICE_MODEL_KEY, null);
    values.put(InfoKeys.DEVICE_BRAND_KEY, null);
    values.put(InfoKeys.DEVICE_HARDWARE_KEY, null);
    values.put(InfoKeys.DEVICE_BOARD_KEY, null);

    values.put(InfoKeys.DEVICE_OS_KEY, null);
    values.put(InfoKeys.DEVICE_API_KEY, null);
    values.put(InfoKeys.DEVICE_BUILD_ID_KEY, null);

    values.put(InfoKeys.DEVICE_ID_KEY, null);
    values.put(InfoKeys.DEVICE_SERIAL_KEY, null);
    values.put(InfoKeys.DEVICE_NAME_KEY, null);

    values.put(InfoKeys.DEVICE_UUID_KEY, null);

    values.put(InfoKeys.DEVICE_IP_KEY, null);
    values.put(InfoKeys.DEVICE_IPS_KEY, null);
    values.put(InfoKeys.DEVICE_MAC_KEY, null);

    values.put(InfoKeys.DEVICE_LOCALES_KEY, null);
    values.put(InfoKeys.DEVICE_DEFAULT_LOCALE_KEY, null);

    values.put(InfoKeys.DEVICE_RAM_KEY, null);
    values.put(InfoKeys.DEVICE_INTERNAL_STORAGE_KEY, null);
    values.put(InfoKeys.DEVICE_EXTERNAL_STORAGE_KEY, null);

    values.put(InfoKeys.DEVICE_CAMERA_FRONT_NAME_KEY, null);
    values.put(InfoKeys.DEVICE_CAMERA_FRONT_MEGAPIXELS_KEY, null);
    values.put(InfoKeys.DEVICE_CAMERA_BACK_NAME_KEY, null);
    values.put(InfoKeys.DEVICE_CAMERA_BACK_MEGAPIXELS_KEY, null);

    values.put(InfoKeys.DEVICE_NETWORK_WIFI_SSID_KEY, null);

    values.put(InfoKeys.PHONE_DEVICE_ID_KEY, null);
    values.put(InfoKeys.PHONE_SIM_SERIAL_NUMBER_KEY, null);
    values.put(InfoKeys.TELEPHONY_SOFTWARE_VERSION_KEY, null);
    values.put(InfoKeys.TELEPHONY_NETWORK_OPERATOR_NAME_KEY, null);
    values.put(InfoKeys.TELEPHONY_SIM_OPERATOR_NAME_KEY, null);

    values.put(InfoKeys.LOCATION_LAST_KNOWN_KEY, null);
    values.put(InfoKeys.GPS_LOCATION_LAST_KNOWN_KEY, null);

    values.put(InfoKeys.APP_PACKAGE_KEY, null);
    values.put(InfoKeys.APP_NAME_KEY, null);
    values.put(InfoKeys.APP_VERSION_KEY, null);
    values.put(InfoKeys.APP_BUILD_KEY, null);
    values.put(InfoKeys.APP_VERSION_LONG_KEY, null);
    values.put(InfoKeys.APP_VERSION_NUMBER_KEY, null);
    values.put(InfoKeys.APP_DESCRIPTION_KEY, null);
    values.put(InfoKeys.APP_PRODUCT_NAME_KEY, null);
    values.put(InfoKeys.APP_EXECUTABLE_KEY, null);
    values.put(InfoKeys.APP_PROVISIONING_PROFILE_KEY, null);
    values.put(InfoKeys.APP_DISPLAY_NAME_KEY, null);
    values.put(InfoKeys.APP_LOCALE_KEY, null);
    values.put(InfoKeys.APP_LOCALE_VARIANT_KEY, null);
    values.put(InfoKeys.APP_LOCALE_CONFIGURATION_KEY, null);

    values.put(InfoKeys.APP_CONFIG_LID_KEY, null);
    values.put(InfoKeys.APP_CONFIG_SERVER_KEY, null);
    values.put(InfoKeys.APP_CONFIG_LID_AS_ENTERED_KEY, null);
    values.put(InfoKeys.APP_CONFIG_URL_KEY, null);
    values.put(InfoKeys.APP_CONFIG_URL_DNS_RESOLVED_KEY, null);
    values.put(InfoKeys.APP_CONFIG_URL_DNS_LOOKUP_KEY, null);
    values.put(InfoKeys.APP_CONFIG_ID_KEY, null);
  }

  /**
   * Collection order matters: later writers overwrite earlier values for the same key. It may
   * block, so call this off the main thread.
   */
  public void collect(Context context) {
    putValue(InfoKeys.TIMESTAMP_KEY, DateUtils.formatEpochSeconds(DateUtils.epochSecondsString(), false));
    new DeviceInfo(context, includeCameras, includeLocales).fillDeviceInfo(this);
    new AppInfo(context).writeTo(this);
    new NetworkInfo2(context).addNetworkInfo(this);
  }

  /**
   * Gathers everything in the constructor, so construction is as slow as collect.
   */
  public InfoMap(Context context) {
    populateDefaultKeys();
    collect(context);
  }

  public InfoMap(Context context, boolean includeCameras, boolean includeLocales) {
    this.includeCameras = includeCameras;
    this.includeLocales = includeLocales;
    populateDefaultKeys();
    collect(context);
  }
}
