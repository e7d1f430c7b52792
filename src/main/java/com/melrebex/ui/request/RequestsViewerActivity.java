/*
 * Viewer mode of the request list: requests are formatted with details, items open through
 * RequestIntentFactory in viewer mode, the record action does nothing and the title shows the
 * pending count.
 */
package com.melrebex.ui.request;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import notification.NotificationRequest;

import routing.RequestIntentFactory;

public class RequestsViewerActivity extends RequestsActivity
{

    @Override
    public void configureMode() {
        this.viewerMode = true;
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
            // When the factory returns null the list stays open.
            Intent activityIntent = RequestIntentFactory.createIntent(request, this.viewerMode, this, (ZypeApplication)this.getApplication());

            if (activityIntent != null)
            {
                // close this screen after moving to another activity
                this.startActivity(activityIntent);
                this.closeScreen();
            }
        }
        catch (Exception expt)
        {
            AppLog.logException(expt, false);
        }
    }

    /**
     * Left empty, so the record menu item is consumed with no effect here.
     */
    @Override
    public void openRecorder() {
        // do nothing
    }

    /**
     * Resets the title on each call and then appends the size; three requests give the pending
     * title followed by "(3)", and with no list only the plain title shows.
     */
    @SuppressLint("NewApi")
    @Override
    public void setupActionBarButtons() {
        ActionBar actionBar = this.getActionBar();
        actionBar.setTitle(R.string.pending_requests);

        if (this.requests != null) {
           actionBar.setTitle(String.format("%s (%d)", actionBar.getTitle(), requests.size()));
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        applyFilter(newText);
        return true;
    }
}
