package activation;

import android.content.Context;

import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.settings.ZypeSettings;

import com.melrebex.diagnostics.AppLog;

/**
 * Tells whether the app is activated: a licence id is stored, the configuration downloaded for it
 * is valid, and the server marks the application as active.
 */
public class ActivationHelper {

    public Context context;

    public ActivationHelper(Context context) {
        this.context = context;
    }

    public boolean isActivated() {
        boolean activated = false;

        try {
            ZypeSettings settings = new ZypeSettings(context);
            if (!settings.isLidEmpty()) {
                ConfigurationManager manager = new ConfigurationManager(context);
                if (manager.isConfigurationValid()) {
                    ServerConfig serverConfig = manager.getGeneralSettings();
                    activated = serverConfig != null && serverConfig.applicationActive;
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }

        return activated;
    }
}
