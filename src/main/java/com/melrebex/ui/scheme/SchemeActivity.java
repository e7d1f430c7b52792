package com.melrebex.ui.scheme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrebex.system.tools.ZypeApplication;

import app.core.AnalyticsLogger;
import com.melrebex.diagnostics.AppLog;

/**
 * Default url-scheme action Activity.
 */
public class SchemeActivity extends Activity {

    /**
     * Handles the main flow of the app.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {

        AnalyticsLogger.init(this.getApplicationContext());

        try {

            ZypeApplication application = (ZypeApplication)this.getApplication();

            boolean appSessionStarted = application.getSessionStarted();

            if (appSessionStarted) {
                // The app is already running:
                finish();
            }
            else {
                // Try handling the intent right away:
                SchemeHandler.route(this);
            }

        } catch (Exception error) {
            AppLog.logException(error, false);
        }

        // This must be the last line in the method:
        super.onResume();
    }

    /**
     * Sets up the initial activity layout.
     *
     * @param savedInstanceState - A nullable Bundle object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        AnalyticsLogger.init(this.getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    /**
     * Exits the app when the back button is pressed.
     *
     * @param keyCode - a code indicating which key was pressed.
     * @param event - The key event.
     * @return true if the event was handled; otherwise, false.
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        String msg = event.toString();

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {

                finish();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
