/*
 * Fetches configuration from a server and accepts it only when its response headers carry a
 * matching checksum. loadConfiguration drives the flow: readStoredConfig finds the stored JSON for
 * configUrl, and downloadConfig posts it with the request parameters and, when available,
 * certificate credentials. validateChecksum then checks the cin- headers against the body, and an
 * accepted body is saved through ConfigurationManager while the application store is updated. Each
 * outcome is reported to AnalyticsLogger, and the boolean result tells the caller whether the
 * configuration was taken.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;

import app.certificate.CertificateSettingsHelper;
import app.connection.HttpWebClient;
import app.core.AnalyticsLogger;
import app.session.AppStatus;
import app.session.CacheDirTools;
import app.util.Checksum;
import app.util.FileUtils;
import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;
import notification.NotificationStore;

import java.util.HashMap;
import java.util.List;

public class ConfigurationLoader {
    // public
    public String configUrl = null;
    public int lastError = 0;

    // public static
    public static final String CIN_PREFIX = "cin-";

    // public
    public class DownloadResult {
        // public
        public int status = 0;
        public String token = null;
        public List<NameValue> entries;
    }

    // public
    public String readStoredConfig(Context context) {
        ConfigurationManager settingsManager = new ConfigurationManager(context);

        String json = null;

        // When configUrl is null or empty, the method returns null without reading storage.
        if (configUrl != null && configUrl.length() > 0)
            json = new ConfigurationSettingsHelper(settingsManager).getConfigurationUrl(configUrl);

        return json;
    }

    // public static
    public static String fetchConfigFrom(String url, Context context) {
        ConfigurationLoader loader = new ConfigurationLoader(url);
        return loader.readStoredConfig(context);
    }

    @SuppressLint("NewApi")
    public final DownloadResult downloadConfig(String json, ConfigurationRequest request, Context context) {
        // Returns null when json is null, when no client is created, or when the response or its
        // body is null. An empty body still produces a result, which loadConfiguration then
        // rejects.
        DownloadResult result = null;

        if (json != null) {
            HttpWebClient client = HttpWebClient.newClient(request.getParams());

            if (client != null) {
                // credentials
                try {
                    // Credentials are attached only when the path and the password are both
                    // non-empty and the file can be read. Any Exception or Error here is logged,
                    // and the request is sent without credentials.
                    String path = (new CacheDirTools(context)).getCertificatePath();
                    String password = CertificateSettingsHelper.getCertificatePassword(context);

                    if (path != null && !path.isEmpty() &&
                            password != null && !password.isEmpty() &&
                            FileUtils.canReadFile(path))
                        client.setCredentials(path, password);
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                } catch (Error error) {
                    AppLog.logError(error, false);
                }

                HttpWebClient.Response response = client.postWithParams(json, request.buildCpnsParams(), request.buildAssetParams());
                if (response != null && response.content != null) {
                    result = new DownloadResult();

                    result.status = response.statusCode;
                    result.token = response.content;
                    result.entries = response.headers;
                }
            }
        }

        return result;
    }

    // public
    public boolean loadConfiguration(Context context, boolean cpns_only, boolean cpns_manual, boolean fabricEvents, boolean isActivation) {
        // success starts true and each failure path clears it. The call returns true once a
        // checksum-valid download gets past the point where validated is set, even if a later step
        // throws.
        boolean success = true;
        // set once the configuration has been validated; later errors keep the success result
        boolean validated = false;
        String json = null;
        DownloadResult result = null;
        ConfigurationManager manager;
        ConfigurationRequest request = new ConfigurationRequest(context);

        if (cpns_only)
            request.cpnsOnly = true;
        if (cpns_manual)
            request.cpnsManual = true;
        if (isActivation)
            request.activation = true;

        // Without stored JSON for the URL, nothing is downloaded and the call fails with missing
        // config url.
        json = readStoredConfig(context); // local storage

        if (json != null) {
            try {
                result = downloadConfig(json, request, context);
                if (result != null && result.token != null && result.token.length() > 0) {
                    if (validateChecksum(result)) {
                        // save data
                        manager = new ConfigurationManager(context);

                        // get settings
                        ServerConfig config = manager.getGeneralSettings();
                        // Set only after getGeneralSettings returns, so an exception from that
                        // call still counts as a failure. An exception from clearing
                        // notifications, saving or logging does not.
                        validated = true;

                        // delete all notifications
                        (new NotificationStore(context)).clearAll();

                        manager.saveConfigurationData(result);

                        ((ZypeApplication) context.getApplicationContext()).store.setConfigStatus(config.configLoaded);

                        // log configuration result
                        AnalyticsLogger.logConfigurationSuccess(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap());

                        // In debuggable builds, an accepted configuration is also persisted.
                        if (AppStatus.isDebuggable(context))
                            ConfigurationManager.persistConfiguration(context);

                    } else {
                        // log configuration result
                        AnalyticsLogger.logConfigurationFailed(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap(),
                                "configuration is not valid");
                        success = false;
                    }
                } else {
                    // log configuration result
                    AnalyticsLogger.logConfigurationFailed(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap(),
                            "no config data");
                    AppLog.error("ConfigurationLoader :: downloadConfiguration :: NO DATA!!!");
                    success = false;
                }

                // Reached after either a rejected checksum or missing data, so a failed load
                // persists the configuration in any build.
                if (!success)
                    ConfigurationManager.persistConfiguration(context);

            } catch (Exception ex) {
                AppLog.logException(ex, false);
                // log configuration result
                AnalyticsLogger.logConfigurationFailed(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap(),
                        ex.getMessage());
                // An exception after validation is logged and reported as a failure, but the
                // method still returns true.
                if (!validated)
                    success = false; // failed
            } catch (Error error) {
                AppLog.logError(error, false);
                // log configuration result
                AnalyticsLogger.logConfigurationFailed(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap(),
                        error.getMessage());
                if (!validated)
                    success = false; // failed
            }
        } else {
            // log configuration result
            AnalyticsLogger.logConfigurationFailed(cpns_only, cpns_manual, fabricEvents, ((ZypeApplication) context.getApplicationContext()).store.toMap(),
                    "missing config url");
            success = false; // failed
        }

        return success;
    }

    // public
    public int getLastError() {
        return lastError;
    }

    // public
    public final boolean validateChecksum(DownloadResult result) {
        // Builds a map of the cin- headers, where a later header with the same name replaces an
        // earlier one, and requires both cin-timestamp and cin-token. With timestamp T, body B and
        // K = Checksum.compute(T), cin-token must equal Checksum.compute(T + B + K) exactly.
        // Header names are matched case-sensitively.
        boolean valid = false;

        HashMap<String, String> checksum = new HashMap<String, String>();

        // collect checksum data
        for (NameValue value : result.entries) {
            if (value.name.startsWith(CIN_PREFIX))
                checksum.put(value.name, value.value);
        }

        if (checksum.containsKey("cin-timestamp") && checksum.containsKey("cin-token")) {
            String timestamp = checksum.get("cin-timestamp");
            String token = checksum.get("cin-token");

            String key = Checksum.compute(timestamp);
            String expected = Checksum.compute(timestamp + result.token + key);

            // A null cin-token value leaves the result false.
            if (token != null)
                if (token.equals(expected))
                    valid = true;
        }

        return valid;
    }

    /**
     * An empty url is treated like null: configUrl stays null, so readStoredConfig returns null.
     */
    public ConfigurationLoader(String url) {
        if (url != null && url.length() > 0)
            configUrl = url;
    }
}
