/*
 * Derives a device-bound certificate password and builds certificate URLs from a host.
 * getCertificatePassword parses the stored settings JSON as LicenceQrData. When its licence host
 * has a non-empty password, it passes that password, the device UUID and the package name to
 * derivePassword, which joins them in lowercase and hashes them with Checksum. The URL methods
 * wrap CertificateEndpoint, and both catch and log their own exceptions.
 */
package app.certificate;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import app.info3.AppInfo;
import app.info3.DeviceInfo;
import app.settings.ZypeSettings;
import licence.LicenceQrData;
import app.util.Checksum;

public class CertificateSettingsHelper {
    @SuppressLint("NewApi")
    public static String getCertificatePassword(Context context) {
        // Stays null when the JSON is null or empty, when there is no licence host or password, or
        // when anything is caught below.
        String certificatePassword = null;
        ZypeSettings settings = null;
        String settingsJson = null;

        try {
            settings = new ZypeSettings(context);
            settingsJson = settings.getSettingsJson();

            if (settingsJson != null && !settingsJson.isEmpty()) {
                // Trace message is built but not written anywhere
                String.format("CertificateSettingsHelper :: getCertificatePassword :: settingsJson:(%s)", settingsJson);
                LicenceQrData settingsData = new LicenceQrData(settingsJson);

                if (settingsData.licenceHost != null && settingsData.licenceHost.certificatePassword != null && !settingsData.licenceHost.certificatePassword.isEmpty()) {
                    DeviceInfo deviceInfo = new DeviceInfo(context);
                    AppInfo applicationInfo = new AppInfo(context);
                    String certificatePasswordDeviceIdentifier = deviceInfo.getUuid();
                    String certificatePasswordApplicationIdentifier = applicationInfo.getPackageName();

                    String.format("CertificateSettingsHelper :: getCertificatePassword :: certificatePassword:[%s] :: deviceIdentifier:[%s] :: applicationIdentifier:[%s]", settingsData.licenceHost.certificatePassword, certificatePasswordDeviceIdentifier, certificatePasswordApplicationIdentifier);
                    // Arguments go in as password, device, application, but derivePassword joins
                    // them as password.application.device.
                    certificatePassword = CertificateSettingsHelper.derivePassword(settingsData.licenceHost.certificatePassword, certificatePasswordDeviceIdentifier, certificatePasswordApplicationIdentifier);
                }
            }
        } catch (Exception ex) {
            // Exceptions and Errors alike are logged and swallowed, leaving the result null.
            AppLog.logException(ex, false);
        }
        catch (Error er) {
            AppLog.logError(er, false);
        }

        return certificatePassword;
    }

    @SuppressLint("NewApi")
    public static String derivePassword(String certificatePassword, String certificatePasswordDeviceIdentifier, String certificatePasswordApplicationIdentifier) {
        String passwordHash = null;

        try {
            // All three inputs must be non-null and non-empty; otherwise no hash is computed and
            // null is returned.
            if (certificatePassword != null && !certificatePassword.isEmpty() && certificatePasswordDeviceIdentifier != null && !certificatePasswordDeviceIdentifier.isEmpty() && certificatePasswordApplicationIdentifier != null && !certificatePasswordApplicationIdentifier.isEmpty()) {
                // For example, password "Key", application "Com.App" and device "ID-9" give
                // "key.com.app.id-9" before hashing.
                String password = String.format("%s.%s.%s", certificatePassword.toLowerCase(), certificatePasswordApplicationIdentifier.toLowerCase(), certificatePasswordDeviceIdentifier.toLowerCase());
                passwordHash = Checksum.compute(password).toLowerCase();
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        catch (Error er) {
            AppLog.logError(er, false);
        }

        return passwordHash;
    }

    public static String getCertificateUrl(String host) {
        String certificateUrl = null;

        try {
            CertificateEndpoint certificateEndpoint = new CertificateEndpoint(CertificateEndpoint.UrlSource.createByHost, host);
            certificateUrl = certificateEndpoint.url;
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            // Failure yields an empty string rather than null, so getValidateCertificateUrl then
            // returns just "/validate".
            certificateUrl = "";
        }

        String.format("CertificateSettingsHelper :: getCertificateUrl :: host[%s] :: certificate Url[%s]", host, certificateUrl);

        return certificateUrl;
    }

    public static String getValidateCertificateUrl(String host) {
        String certificateUrl = getCertificateUrl(host);

        try {
            certificateUrl += "/validate";
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }

        String.format("CertificateSettingsHelper :: getValidateCertificateUrl :: host[%s] :: validate certificate Url[%s]", host, certificateUrl);

        return certificateUrl;
    }
}
