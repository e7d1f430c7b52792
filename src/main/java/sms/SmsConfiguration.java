package sms;

import android.content.Context;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

/**
 * What an SMS task needs: the context and the server configuration of the app.
 */
public class SmsConfiguration {

    public Context context;
    public ServerConfig serverConfig;

    public SmsConfiguration(Context context) {
        this.context = context;
        this.serverConfig = new ConfigurationManager(context).getGeneralSettings();
    }
}
