package com.melrebex.ui.activation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.config.ConfigurationLoader;
import app.settings.ZypeSettings;

import com.melrebex.diagnostics.AppLog;

/**
 * Shown after a licence is applied: downloads the configuration as an activation request, then
 * opens the activation result.
 */
public class ActivationCheckingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_checking);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String server = new ZypeSettings(ActivationCheckingActivity.this).getConfigurationServer();
                    new ConfigurationLoader(server).loadConfiguration(ActivationCheckingActivity.this, false, true, false, true);
                }
                catch (Exception e) {
                    AppLog.logException(e, false);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActivationCheckingActivity.this, ActivationResultActivity.class));
                        finish();
                    }
                });
            }
        }, "ActivationCheck").start();
    }
}
