package app.info3;

// keys of the device and app values collected into an InfoMap
public class InfoKeys {
  public static final String VERSION_KEY                                = "cin-version";
  public static final String TIMESTAMP_KEY                              = "cin-timestamp";
  public static final String REQUEST_KEY                                = "cin-request";
  public static final String TOKEN_KEY                                  = "cin-token";

  public static final String DEVICE_MAC_WIFI_KEY                        = "cin-device-mac-wifi";
  public static final String DEVICE_IP_WIFI_KEY                         = "cin-device-ip-wifi";
  public static final String DEVICE_MAC_CELLULAR_KEY                    = "cin-device-mac-cellular";
  public static final String DEVICE_IP_CELLULAR_KEY                     = "cin-device-ip-cellular";

  public static final String DEVICE_MODEL_KEY                           = "cin-device-model";
  public static final String DEVICE_BRAND_KEY                           = "cin-device-brand";
  public static final String DEVICE_HARDWARE_KEY                        = "cin-device-hardware";
  public static final String DEVICE_BOARD_KEY                           = "cin-device-board";

  public static final String DEVICE_OS_KEY                              = "cin-device-os";
  public static final String DEVICE_API_KEY                             = "cin-device-api";
  public static final String DEVICE_BUILD_ID_KEY                        = "cin-device-build-id";

  public static final String DEVICE_ID_KEY                              = "cin-device-id";
  public static final String DEVICE_SERIAL_KEY                          = "cin-device-serial";
  public static final String DEVICE_NAME_KEY                            = "cin-device-name";

  public static final String DEVICE_UUID_KEY                            = "cin-device-uuid";

  public static final String DEVICE_IP_KEY                              = "cin-device-ip";
  public static final String DEVICE_IPS_KEY                             = "cin-device-ips";
  public static final String DEVICE_MAC_KEY                             = "cin-device-mac";

  public static final String DEVICE_LOCALES_KEY                         = "cin-device-locales";
  public static final String DEVICE_DEFAULT_LOCALE_KEY                  = "cin-device-default-locale";

  public static final String DEVICE_RAM_KEY                             = "cin-device-ram";
  public static final String DEVICE_INTERNAL_STORAGE_KEY               = "cin-device-internal-storage";
  public static final String DEVICE_EXTERNAL_STORAGE_KEY               = "cin-device-external-storage";

  public static final String DEVICE_CAMERA_FRONT_NAME_KEY              = "cin-device-camera-front-name";
  public static final String DEVICE_CAMERA_FRONT_MEGAPIXELS_KEY        = "cin-device-camera-front-megapixels";
  public static final String DEVICE_CAMERA_BACK_NAME_KEY               = "cin-device-camera-back-name";
  public static final String DEVICE_CAMERA_BACK_MEGAPIXELS_KEY         = "cin-device-camera-back-megapixels";

  public static final String DEVICE_NETWORK_WIFI_SSID_KEY               = "cin-device-network-wifi-ssid";

  public static final String PHONE_DEVICE_ID_KEY                        = "cin-device-phone-device-id";
  public static final String PHONE_SIM_SERIAL_NUMBER_KEY                = "cin-device-phone-sim-serial-number";

  public static final String TELEPHONY_SOFTWARE_VERSION_KEY             = "cin-device-telephony-software-version";
  public static final String TELEPHONY_NETWORK_OPERATOR_NAME_KEY        = "cin-device-telephony-network-operator-name";
  public static final String TELEPHONY_SIM_OPERATOR_NAME_KEY            = "cin-device-telephony-sim-operator-name";

  public static final String LOCATION_LAST_KNOWN_KEY                    = "cin-device-location-last-known";
  public static final String GPS_LOCATION_LAST_KNOWN_KEY                = "cin-device-gps-location-last-known";
  /**
   * Not preset by InfoMap.populateDefaultKeys, so it appears only if some writer sets it.
   */
  public static final String GEOLOCATION_LAST_KNOWN_KEY                 = "cin-device-geolocation-last-known";

  public static final String APP_PACKAGE_KEY                            = "cin-app-package";
  public static final String APP_NAME_KEY                               = "cin-app-name";
  public static final String APP_VERSION_KEY                            = "cin-app-version";
  public static final String APP_BUILD_KEY                              = "cin-app-build";
  public static final String APP_VERSION_LONG_KEY                       = "cin-app-version-long";
  public static final String APP_VERSION_NUMBER_KEY                     = "cin-app-version-number";
  public static final String APP_DESCRIPTION_KEY                        = "cin-app-description";
  public static final String APP_PRODUCT_NAME_KEY                       = "cin-app-product-name";
  public static final String APP_EXECUTABLE_KEY                         = "cin-app-executable";
  public static final String APP_PROVISIONING_PROFILE_KEY               = "cin-app-provisioning-profile";
  public static final String APP_DISPLAY_NAME_KEY                       = "cin-app-display-name";
  public static final String APP_LOCALE_KEY                             = "cin-app-locale";
  public static final String APP_LOCALE_VARIANT_KEY                     = "cin-app-locale-variant";
  public static final String APP_LOCALE_CONFIGURATION_KEY               = "cin-app-locale-configuration";
  /**
   * Not preset by InfoMap.populateDefaultKeys either.
   */
  public static final String APP_NOTIFICATION_ID_KEY                    = "cin-app-notification-id";

  public static final String APP_CONFIG_LID_KEY                         = "cin-app-config-lid";
  public static final String APP_CONFIG_SERVER_KEY                      = "cin-app-config-server";
  public static final String APP_CONFIG_LID_AS_ENTERED_KEY              = "cin-app-config-lid-as-entered";
  public static final String APP_CONFIG_URL_KEY                         = "cin-app-config-url";
  public static final String APP_CONFIG_URL_DNS_RESOLVED_KEY           = "cin-app-config-url-dns-resolved";
  public static final String APP_CONFIG_URL_DNS_LOOKUP_KEY             = "cin-app-config-url-dns-lookup";
  public static final String APP_CONFIG_ID_KEY                          = "cin-app-config-id";
}
