package app.info3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.melrebex.system.tools.ZypeApplication;

import location.LocationReporter;
import com.melrebex.diagnostics.AppLog;

import app.session.AppConfig;
import app.util.NameValue;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi warning is suppressed for the whole class, so calls above the minimum SDK are not
 * flagged here; the catch blocks in each getter are what absorb failures at runtime.
 */
@SuppressLint("NewApi")
public class DeviceInfo {

  /**
   * The fixed MAC string the platform reports when the real address is withheld; it is not
   * compared against anywhere in this class.
   */
  public static final String DEFAULT_MAC = "02:00:00:00:00:00";

  /**
   * Nearly every getter checks this for null and returns null instead of failing, so a DeviceInfo
   * with no context still fills the static Build fields.
   */
  public Context   context;
  /**
   * Opening a camera is slow and fails if another app holds it, so camera values are only gathered
   * when this is set.
   */
  public boolean   includeCameras = false;
  public boolean   includeLocales = false;

  // call this from a background thread, it may take time to complete
  public void fillDeviceInfo(InfoMap infoMap) {
    // One failing getter ends the whole fill, leaving every later key at its previous value;
    // Errors are caught too, so a missing platform class or field does not crash the background
    // thread.
    try {
      // The MAC is read once here and again inside the cellular and combined MAC getters, so the
      // WifiManager is queried three times per fill.
      infoMap.putValue(InfoKeys.DEVICE_MAC_WIFI_KEY, getWifiMacAddress());
      infoMap.putValue(InfoKeys.DEVICE_IP_WIFI_KEY, getWifiIpAddress());
      infoMap.putValue(InfoKeys.DEVICE_MAC_CELLULAR_KEY, getCellularMacAddress());
      infoMap.putValue(InfoKeys.DEVICE_IP_CELLULAR_KEY, getCellularIpAddress());

      infoMap.putValue(InfoKeys.DEVICE_MODEL_KEY, getModel());
      infoMap.putValue(InfoKeys.DEVICE_BRAND_KEY, getManufacturer());
      infoMap.putValue(InfoKeys.DEVICE_HARDWARE_KEY, getHardware());
      infoMap.putValue(InfoKeys.DEVICE_BOARD_KEY, getBoard());

      infoMap.putValue(InfoKeys.DEVICE_OS_KEY, getOsDescription());
      infoMap.putValue(InfoKeys.DEVICE_API_KEY, getApiLevel());
      infoMap.putValue(InfoKeys.DEVICE_BUILD_ID_KEY, getBuildId());

      infoMap.putValue(InfoKeys.DEVICE_ID_KEY, getAndroidId());
      infoMap.putValue(InfoKeys.DEVICE_SERIAL_KEY, getSerial());
      infoMap.putValue(InfoKeys.DEVICE_NAME_KEY, getDeviceName());

      // Derived from the Android id, so the same device gives the same UUID while that id stays
      // unchanged.
      infoMap.putValue(InfoKeys.DEVICE_UUID_KEY, getUuid());

      // Cellular IP and this value come from the same interface scan, so they are always equal.
      infoMap.putValue(InfoKeys.DEVICE_IP_KEY, getIpAddress());
      infoMap.putValue(InfoKeys.DEVICE_MAC_KEY, getMacAddress());
      infoMap.putValue(InfoKeys.DEVICE_IPS_KEY, getAllIpAddresses());

      if (includeLocales) {
        infoMap.putValue(InfoKeys.DEVICE_LOCALES_KEY, getAvailableLocales());
      }
      infoMap.putValue(InfoKeys.DEVICE_DEFAULT_LOCALE_KEY, getDefaultLocale());

      infoMap.putValue(InfoKeys.DEVICE_RAM_KEY, getTotalMemory());
      infoMap.putValue(InfoKeys.DEVICE_INTERNAL_STORAGE_KEY, getInternalStorageSize());
      infoMap.putValue(InfoKeys.DEVICE_EXTERNAL_STORAGE_KEY, getExternalStorageSize());

      if (includeCameras) {
        infoMap.putValue(InfoKeys.DEVICE_CAMERA_FRONT_NAME_KEY, getFrontCameraName());
        infoMap.putValue(InfoKeys.DEVICE_CAMERA_FRONT_MEGAPIXELS_KEY, getFrontCameraMegapixels());
        infoMap.putValue(InfoKeys.DEVICE_CAMERA_BACK_NAME_KEY, getBackCameraName());
        infoMap.putValue(InfoKeys.DEVICE_CAMERA_BACK_MEGAPIXELS_KEY, getBackCameraMegapixels());
      }

      infoMap.putValue(InfoKeys.DEVICE_NETWORK_WIFI_SSID_KEY, getWifiSsid());

      // Only the constructor runs; the instance is not kept.
      new LocationReporter(context);
    } catch (Exception e) {
      AppLog.logException(e, false);
    } catch (Error e) {
      AppLog.logError(e, false);
    }
  }

  public DeviceInfo(Context context) {
    this.context = context;
  }

  public DeviceInfo(Context context, boolean includeCameras, boolean includeLocales) {
    this.includeCameras = includeCameras;
    this.includeLocales = includeLocales;
    this.context = context;
  }

  // one line naming the device and its system (the rooted-device dialog of the home screen shows it)
  public static String getSummary(Context context) {
    DeviceInfo info = new DeviceInfo(context);
    return info.getManufacturer() + " " + info.getModel() + " (" + info.getOsDescription() + ")";
  }

  // stores the app build, name, version and device uuid in the application's store
  public final void addAppInfo(InfoMap infoMap) {
    // With no context nothing is saved and the map is left untouched.
    if (context != null) {
      try {
        AppConfig appConfig = new AppConfig();
        appConfig.appBuild = new AppInfo(context).getBuild();

        PackageManager packageManager = context.getPackageManager();
        appConfig.appName = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)));

        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        appConfig.appVersion = packageInfo.versionName;

        // Read from the map, so fillDeviceInfo must run first or the saved id is null.
        appConfig.deviceId = infoMap.getValue(InfoKeys.DEVICE_UUID_KEY);

        ((ZypeApplication) context.getApplicationContext()).store.mergeFrom(appConfig);
      } catch (PackageManager.NameNotFoundException e) {
        AppLog.logException(e, false);
      }
    }
  }

  public String getAndroidId() {
    String id = "";
    try {
      // Empty string only if no exception is thrown before assignment; a null context yields null,
      // and an exception leaves the initial empty string.
      id = (context != null) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
    }
    catch (Exception e) {
      AppLog.logException(e, false);
    }

    return id;
  }

  public String getApiLevel() {
    return String.valueOf(android.os.Build.VERSION.SDK_INT);
  }

  public String getAvailableLocales() {
    // Can be long, which is why it is only added when includeLocales is set.
    return TextUtils.join(", ", Locale.getAvailableLocales());
  }

  public String getDefaultLocale() {
    return Locale.getDefault().toString();
  }

  public String getBoard() {
    return Build.BOARD;
  }

  public String getBackCameraMegapixels() {
    return getCameraMegapixels(findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK));
  }

  public String getBackCameraName() {
    return getCameraName(findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK));
  }

  public String getBuildId() {
    // Build.DISPLAY is the user-visible build id string, not Build.ID.
    return Build.DISPLAY;
  }

  @SuppressLint("DefaultLocale")
  public String getCameraMegapixels(int id) {
    String megapixels = "";
    Camera camera = null;
    try {
      camera = Camera.open(id);
      Camera.Parameters parameters = camera.getParameters();
      List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

      ArrayList<Integer> heightList = new ArrayList<>();
      ArrayList<Integer> widthList = new ArrayList<>();

      int i = 0;
      while (i < sizes.size()) {
        Camera.Size size = sizes.get(i);
        widthList.add(size.width);
        heightList.add(size.height);
        i = i + 1;
      }

      // An empty size list returns null, while an exception returns an empty string, so callers
      // can tell "no sizes" from "could not open".
      if ((widthList.size() != 0) && (heightList.size() != 0)) {
        // Width and height maxima are taken separately, so they may come from different sizes; the
        // product is an upper bound, not a real resolution.
        int highestWidth = Collections.max(widthList);
        int highestHeight = Collections.max(heightList);

        // Divides by 1,024,000 rather than 1,000,000, e.g. 4000 x 3000 = 12,000,000 gives "11.7"
        // instead of "12.0".
        float highestCamPixels = ((float) highestWidth * highestHeight) / 1024000.0F;
        // Formatted in the default locale, so the decimal separator can be a comma.
        megapixels = String.format("%.1f", highestCamPixels);
      }
      else {
        megapixels = null;
      }

    }
    catch (Exception e) {
      AppLog.logException(e, false);
      megapixels = "";
    }
    finally {
      // Released whether or not anything above throws.
      if (camera != null) {
        camera.release();
      }
    }

    return megapixels;
  }

  public String getCameraName(int id) {
    String name = "";
    Camera camera = null;
    try {
      camera = Camera.open(id);
      Camera.Parameters parameters = camera.getParameters();
      // A vendor parameter; many devices return null, which is passed through.
      name = parameters.get("camera-name");
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      name = "";
    }
    finally {
      // As in getCameraMegapixels, the camera is released even when an exception is thrown.
      if (camera != null) {
        camera.release();
      }
    }

    return name;
  }

  // index of the first camera with the given facing, or -1 when there is none
  private static int findCameraId(int facing) {
    try {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == facing) {
          return i;
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
    }
    return -1;
  }

  public String getCellularIpAddress() {
    return getIpAddress();
  }

  public String getCellularMacAddress() {
    String macAddress = null;

    try {
      if (context != null) {
        // Falls back to the telephony device id when no Wi-Fi MAC is available, so this value may
        // not be a MAC at all.
        macAddress = getWifiMacAddress();
        if ((macAddress == null) || (macAddress.length() <= 0)) {
          TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          if (telephonyManager != null) {
            macAddress = telephonyManager.getDeviceId();
          }
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      macAddress = "";
    }

    return macAddress;
  }

  public String getDeviceId() {
    String deviceId = null;

    try {
      if (context != null) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          deviceId = telephonyManager.getDeviceId();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      deviceId = "";
    }

    return deviceId;
  }

  // the bluetooth name is preferred over manufacturer and model when it is set
  public String getDeviceName() {
    // Used when no Bluetooth adapter exists, its name is empty, or reading it throws.
    String deviceName = Build.MANUFACTURER + " - " + Build.MODEL;

    try {
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter != null) {
        String bluetoothDeviceName = bluetoothAdapter.getName();
        if ((bluetoothDeviceName != null) && !bluetoothDeviceName.isEmpty()) {
          deviceName = bluetoothDeviceName;
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
    }

    return deviceName;
  }

  public String getExternalStorageSize() {
    String size = null;

    try {
      if (context != null) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Total size of the volume, not free space despite the variable name; the long cast keeps
        // the product from overflowing int on volumes above 2 GB.
        long bytesAvailable = (long) statFs.getBlockSize() * statFs.getBlockCount();

        size = String.valueOf(bytesAvailable);
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      size = "";
    }

    return size;
  }

  public String getFrontCameraMegapixels() {
    return getCameraMegapixels(findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
  }

  public String getFrontCameraName() {
    return getCameraName(findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
  }

  public String getHardware() {
    return Build.HARDWARE;
  }

  public String getInternalStorageSize() {
    String size = null;

    try {
      if (context != null) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = (long) statFs.getBlockSize() * statFs.getBlockCount();

        size = String.valueOf(bytesAvailable);
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      size = "";
    }

    return size;
  }
  public String getIpAddress() {
    String ipAddress = null;

    try {
      // Keeps the last non-loopback address seen across all interfaces, IPv4 or IPv6, so the
      // result depends on enumeration order.
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            ipAddress = inetAddress.getHostAddress().toString();
          }
        }
      }
    }
    catch (SocketException e) {
      AppLog.logException(e, false);
    }

    return ipAddress;
  }

  public String getAllIpAddresses() {
    String ipAddresses = null;

    boolean firstIpAddress = true;
    try {
      ipAddresses = "[";
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();

          if (firstIpAddress) {
            firstIpAddress = false;
          }
          else {
            ipAddresses += ", ";
          }
          ipAddresses += inetAddress.getHostAddress().toString();
        }
      }
      ipAddresses += "]";
    }
    catch (SocketException e) {
      AppLog.logException(e, false);
    }

    return ipAddresses;
  }

  public String getMacAddress() {
    String macAddress = null;

    String wifiMacAddress = getWifiMacAddress();
    // The cellular getter already prefers the Wi-Fi MAC, so this reduces to the Wi-Fi MAC or the
    // telephony device id.
    String cellularMacAddress = getCellularMacAddress();

    if ((wifiMacAddress != null) && (wifiMacAddress.length() > 0)) {
      macAddress = wifiMacAddress;
    }
    else if ((cellularMacAddress != null) && (cellularMacAddress.length() > 0)) {
      macAddress = cellularMacAddress;
    }

    return macAddress;
  }

  public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public String getModel() {
    return Build.MODEL;
  }

  public String getNetworkOperatorName() {
    String networkName = null;
    try {
      if (context != null) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          networkName = telephonyManager.getNetworkOperatorName();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      networkName = "";
    }

    return networkName;
  }

  public String getOsDescription() {
    // Example: "Android - 10(29) brand.model.id.REL.incremental".
    String osDescription = "Android - " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT +
        ") " + Build.BRAND + "." + Build.MODEL + "." + Build.ID + "." + android.os.Build.VERSION.CODENAME + "." +
        android.os.Build.VERSION.INCREMENTAL;

    return osDescription;
  }

  public String getSerial() {
    return Build.SERIAL;
  }

  public String getSimOperatorName() {
    String operatorName = null;
    try {
      if (context != null) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          operatorName = telephonyManager.getSimOperatorName();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      operatorName = "";
    }

    return operatorName;
  }

  public String getSimSerialNumber() {
    String serialNumber = null;
    try {
      if (context != null) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          serialNumber = telephonyManager.getSimSerialNumber();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      serialNumber = "";
    }

    return serialNumber;
  }

  public String getSoftwareVersion() {
    String softwareVersion = null;
    try {
      if (context != null) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          softwareVersion = telephonyManager.getDeviceSoftwareVersion();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      softwareVersion = "";
    }

    return softwareVersion;
  }

  /**
   * Starts as empty so a caught Exception returns "", while a null context returns null.
   */
  public String getTotalMemory() {
    String size = "";

    try {
      if (context != null) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        size = String.valueOf(memoryInfo.totalMem);
      }
      else {
        size = null;
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
    }
    catch (NoSuchFieldError e) {
      AppLog.logError(e, false);
      size = "totalMem.not.defined";
    } catch (Error e) {
      AppLog.logError(e, false);
    }

    return size;
  }

  public String getUuid() {
    return nameUuid(getAndroidId());
  }

  /**
   * @return "string" converted to a UUID in string format. Accepts null for "string" and returns null.
   */
  public static String nameUuid(String string) {
    String uuidString = null;
    try {
      // Null and empty input both return null; only failures return "".
      if ((string != null) && (string.length() > 0)) {
        // Returns a Type 3 (name-based) UUID using the specified array of bytes as the name.
        byte hash[] = string.getBytes("UTF-8");

        // The same input always gives the same UUID, so it is stable across reinstalls as long as
        // the input is.
        UUID uuid = UUID.nameUUIDFromBytes(hash);
        uuidString = uuid.toString();
      }
    } catch (NoClassDefFoundError e) {
      AppLog.logError(e, false);
      uuidString = "";
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      uuidString = "";
    }

    return uuidString;
  }

  public String toJsonString() {
    return toJson().toString();
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();

    InfoMap infoMap = new InfoMap();
    // Fills device values before app info because addAppInfo reads the device UUID from the map.
    fillDeviceInfo(infoMap);
    addAppInfo(infoMap);
    // Entries still null are dropped, so unset keys are absent from the JSON rather than JSON
    // null.
    List<NameValue> nameValues = infoMap.toPairList();
    try {
      for (NameValue nameValue : nameValues) {
        jsonObject.put(nameValue.name, nameValue.value);
      }
    } catch (JSONException e) {
      AppLog.logException(e, false);
    }

    return jsonObject;
  }

  @SuppressLint("NewApi")
  public static void logDeviceInfo(Activity activity) {
    try {
      AppLog.logInfo("**********************************************************");
      AppLog.logInfo("* Device Info                                            *");
      AppLog.logInfo("**********************************************************");
      AppLog.logInfo("Manufacturer: [" + android.os.Build.MANUFACTURER + "]");
      AppLog.logInfo("Model: [" + android.os.Build.MODEL + "]");
      AppLog.logInfo("Build VERSION SDK: [" + android.os.Build.VERSION.SDK_INT + "]");

      String androidId = Settings.Secure.getString(activity.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      AppLog.logInfo("Android id: [" + androidId + "]");

      // A null or empty id would give a null UUID, so that line is skipped.
      if ((androidId != null) && !androidId.isEmpty()) {
        String deviceId = nameUuid(androidId);
        AppLog.logInfo("Device id: [" + deviceId + "]");
      }

      Locale locale = activity.getResources().getConfiguration().locale;
      String language = locale.getDisplayName();
      AppLog.logInfo("Locale: [" + locale.getCountry() + "] - " + language);

      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        AppLog.logInfo("Screen orientation: Landscape");
      }

      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        AppLog.logInfo("Screen orientation: Portrait");
      }
      AppLog.logInfo("Screen Density: " + activity.getResources().getString(ResourceIds.StringIds.SCREEN_DENSITY));


      // Screen dimensions
      Display display = activity.getWindowManager().getDefaultDisplay();
      // Window size excludes system decorations; the real size below includes them, so the two can
      // differ.
      int width = display.getWidth();
      int height = display.getHeight();

      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      int realDisplayWidth = metrics.widthPixels;
      int realDisplayHeight = metrics.heightPixels;

      Point realSize = getRealSize(display);

      AppLog.logInfo("Window: [" + width + "x" + height + "] - Display[" + realDisplayWidth + "x" + realDisplayHeight +
          "] - Real size[" + realSize.x + "x" + realSize.y + "]");
      AppLog.logInfo("**********************************************************");
    }
    catch (Exception e) {
      AppLog.logException(e, false);
    }
  }

  @SuppressLint("NewApi")
  public static Point getRealSize(Display display) {
    Point realSize = new Point(0, 0);
    // Needs API 17 or later; on older platforms this throws and logDeviceInfo logs the exception.
    display.getRealSize(realSize);

    return realSize;
  }

  public String getWifiIpAddress() {
    String ip = null;
    try {
      if (context != null) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
          int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

          // the address is reported with its bytes in reverse order
          ipAddress = Integer.reverseBytes(ipAddress);

          // toByteArray drops leading zero bytes and adds a sign byte when the top bit is set, so
          // the array is 4 bytes only for some addresses; other lengths make getByAddress throw
          // and return "".
          byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
          ip = InetAddress.getByAddress(ipByteArray).getHostAddress().toString();
        }
      }
    }
    catch (Exception ex) {
      AppLog.logException(ex, false);
      ip = "";
    }

    return ip;
  }

  public String getWifiMacAddress() {
    String macAddress = null;
    try {
      if (context != null) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
          macAddress = wifiManager.getConnectionInfo().getMacAddress();
        }
      }
    }
    catch (Exception e) {
      AppLog.logException(e, false);
      macAddress = "";
    }

    return macAddress;
  }

  public String getWifiSsid() {
    String ssid = null;
    try {
      if (context != null) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
          // The platform wraps a UTF-8 SSID in double quotes; only one quote is stripped from each
          // end.
          ssid = wifiManager.getConnectionInfo().getSSID().trim();

          if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length());
          }
          if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
          }
        }
      }
    } catch (Exception e) {
      AppLog.logException(e, false);
      ssid = "";
    }

    return ssid;
  }
}
