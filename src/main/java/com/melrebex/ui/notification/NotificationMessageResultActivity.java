/*
 * Shows a single notification message that arrives as a JSON extra, with its title in the action
 * bar and accept and decline buttons. setupContent parses the JSON into a NotificationMessage and
 * then wires the buttons. Both click listeners share one NotificationReport, which is filled in
 * before any click and saved with userConfirmed set to 0 or 1 when a button is pressed. Accept
 * also opens the message's action link after finishing. When the extra is absent or empty, the
 * screen finishes and starts the app's launch activity instead.
 */
package com.melrebex.ui.notification;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import util.LinkOpener;

import com.melrebex.diagnostics.AppLog;

import notification.Notification2;
import notification.NotificationMessage;
import notification.NotificationReport;
import notification.NotificationStore;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageResultActivity
    extends Activity
{
    /**
     * Copied from the message in setupButtons; onKeyDown reads it to choose which button the back
     * key presses.
     */
    public boolean mandatory = false;
    
    @SuppressLint("NewApi")
    public void setupContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_notification_message);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            String json_messageString = extras.getString("NotificationMessage_json");
            // Once past this check the method always returns, even when parsing fails, so the
            // relaunch below runs only for a missing or empty extra.
            if ((json_messageString != null) && (json_messageString.length() > 0))
            {
                try
                {
                    JSONObject json_message = new JSONObject(json_messageString);
                    NotificationMessage notificationMessage = new NotificationMessage(json_message);
                    setupActionBar(notificationMessage.title);
                    setupButtons(notificationMessage);
                    
                    // set message label
                    TextView messageLabel = findViewById(R.id.notification_message_label);
                    messageLabel.setText(notificationMessage.message);
                }
                catch (JSONException e)
                {
                    AppLog.logException(e, false);
                }
                catch (Exception e)
                {
                    AppLog.logException(e, false);
                }
                return;
            }
        }

        // no message. just restart app.
        finish();
        // The package's launch intent starts the app's entry activity after this screen is
        // finished.
        Intent appStartIntent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        startActivity(appStartIntent);
        
    }

    public final void setFullscreen()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
    }
    
    @SuppressLint({ "InlinedApi", "NewApi" })
    public final void setupActionBar(String title)
    {
        setFullscreen();
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);        
        actionBar.setBackgroundDrawable(getDrawable(R.drawable.actionbar_background));            
    }

    public void setupButtons(final NotificationMessage message)
    {
        final NotificationStore store = new NotificationStore(this);
        
        // One report object is captured by both click listeners, so the id, type and status set
        // here are saved with whichever choice the user makes.
        final NotificationReport report = new NotificationReport();
        final Context context = this;

        mandatory = message.mandatory;

        // record this event
        report.id = message.id;
        report.type = Notification2.NotificationType.message.toString();
        report.status = 1;
        report.updateMessage();
        report.markPerformed();

        try
        {
            Button declineButton = findViewById(R.id.button_decline);
            declineButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // record this event
                        report.userConfirmed = 0;
                        // The event is saved before finish so it is stored even though the
                        // activity then closes.
                        store.saveEvent(report);
                        
                        finish();
                    }
                    catch (Exception e)
                    {
                        AppLog.logException(e, false);
                    }
                }
            });

            Button acceptButton = findViewById(R.id.button_accept);
            acceptButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // record this event
                        report.userConfirmed = 1;
                        store.saveEvent(report);
                        
                        // close dialog
                        finish();

                        // open action
                        String action = message.action;
                        // The action is opened after finish(); a null or empty action just closes
                        // the screen.
                        if ((action != null) && (action.length() > 0))
                            LinkOpener.open(context, message.action);
                    }
                    catch (Exception e)
                    {
                        AppLog.logException(e, false);
                    }
                    
                }
            });
            
            // With decline hidden, onKeyDown routes back to accept, so the back key cannot dismiss
            // the message without confirming it.
            if(mandatory)
                declineButton.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupContent(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // for 'back' key, click on decline (accept when the message is mandatory)
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // For a mandatory message decline is gone, so back presses accept, which saves a
            // confirmed report and opens the action.
            Button declineButton = findViewById(mandatory ? R.id.button_accept : R.id.button_decline);
            declineButton.performClick();
        }
        
        // Every key, not just back, is consumed here and never reaches the default handling.
        return true;
    }
}
