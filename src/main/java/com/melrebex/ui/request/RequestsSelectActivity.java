/*
 * Selection mode of the request list. A tapped request opens through RequestIntentFactory and the
 * list closes, while an action bar button and the record keys go straight to the recorder.
 * openRecorder opens the recording details screen when the server's shotlist option is on;
 * otherwise it opens the recorder class that RecorderActivity names for the settings. Both routes
 * then finish this screen.
 */
package com.melrebex.ui.request;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.video.recorder.RecorderActivity;

import notification.NotificationRequest;

import routing.RequestIntentFactory;

public class RequestsSelectActivity extends RequestsActivity {

    /**
     * Runs after each changed load and puts a text button at the right of the action bar that
     * skips the list and opens the recorder. setCustomView replaces the earlier button instead of
     * adding another.
     */
    @SuppressLint("NewApi")
    @Override
    public void setupActionBarButtons() {
        try {
            // get access to the ActionBar
            final ActionBar actionBar = getActionBar();

            // enable (show) 'custom' view
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

            // NOTE: we must use 'theme' - from 'ActionBar#getThemedContext' to keep the appearance consistent
            Context actionBarContext = actionBar.getThemedContext();
            // Without a themed context no button is made, and the failure is only logged.
            if (actionBarContext == null) {
                // alert
                AppLog.error("RequestsSelectActivity :: updateActionBar :: ERROR cannot create ActionBar button to skip request.");
            }
            else {
                // create button for use in action bar
                final Button startButton = new Button(actionBarContext);
                startButton.setBackground(null);
                startButton.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                startButton.setText(R.string.skip_request);
                startButton.setTextColor(getResources().getColor(R.color.action_bar_button_text));

                // assign action listener
                startButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        openRecorder();
                    }
                });

                // configure for use in action bar
                final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                // The existing start margin is used as the right margin when positive; otherwise
                // it falls back to 10.
                int margin = layoutParams.getMarginStart();
                if (margin <= 0) {
                    margin = 10;
                }

                layoutParams.rightMargin = margin;
                startButton.setLayoutParams(layoutParams);

                // show the created button
                actionBar.setCustomView(startButton);

                // enable action bar item
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
        catch (Error err) {
            // Errors as well as exceptions are logged, so a failed build leaves the action bar
            // without the button and the list still works.
            AppLog.logError(err, false);
        }
        catch (Exception expt)
        {
            AppLog.logException(expt, false);
        }
    }

    @Override
    public void configureMode() {
        // Selection mode formats requests without extra details and tells the factory and adapter
        // that requests are being picked.
        this.viewerMode = false;
    }

    @Override
    public void closeScreen() {
        try {
            // finish
            this.finish();
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    @Override
    public void openRequest(NotificationRequest request) {
        try
        {
            // When the factory returns null nothing happens and the list stays open; isRequest
            // true marks a start from a chosen request.
            Intent activityIntent = RequestIntentFactory.createIntent(request, viewerMode, this, (ZypeApplication)this.getApplication());

            if (activityIntent != null)
            {
                // close this screen after moving to another activity
                activityIntent.putExtra("isRequest", true);
                this.startActivity(activityIntent);
                this.closeScreen();
            }
        }
        catch (Exception expt)
        {
            AppLog.logException(expt, false);
        }
    }

    @Override
    public void openRecorder() {
        ServerConfig generalSettings = new ConfigurationManager(this).getGeneralSettings();
        String activityName;
        Intent activityIntent = new Intent();
        // The details route gets isRequest false to show that no request was picked; the recorder
        // route sets no such extra.
        if (generalSettings.shotlistEnabled) {
            activityName = "com.melrebex.ui.activity.CitNowRecordingDetailsActivity";
            activityIntent.putExtra("isRequest", false);

        } else {
            activityName = RecorderActivity.getRecorderActivityClassName(generalSettings);
        }
        activityIntent.setClassName(RequestsSelectActivity.this, activityName);
        startActivity(activityIntent);
        closeScreen();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        applyFilter(newText);
        return true;
    }

    /**
     * Unlike the base class, volume up, camera and enter on ACTION_DOWN open the recorder instead
     * of only being consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String eventStr = event.toString();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }

        // consume the skip keys
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == 80) {
            return true;
        }

        // START RECORD KEY
        else if (
                event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA ||
                                keyCode == KeyEvent.KEYCODE_ENTER)) {
            openRecorder();
            return true;

        }



        return super.onKeyDown(keyCode, event);
    }
}
