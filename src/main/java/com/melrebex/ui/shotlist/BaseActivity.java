/*
 * Base screen that sends both the back key and the action-bar home item to a confirmation dialog,
 * whose exit button ends the application session and closes the activity. Subclasses set isRequest
 * before calling setupActionBar, because that flag decides whether the up arrow is shown.
 */
package com.melrebex.ui.shotlist;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.WindowManager;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import res.DrawableRes;
import res.StringRes;

public class BaseActivity extends Activity
{
    /**
     * Request-mode flag; it is read only in setupActionBar, so it must be set before that call to
     * hide the up arrow.
     */
    public boolean isRequest = false;
    public boolean requestLaunched = false;

	@Override
	public void onBackPressed()
    {
		showExitDialog();
	};
	
	public void closeApp()
    {
		// The cast requires the manifest to declare ZypeApplication as the application class; the
		// session is ended before the activity finishes.
		ZypeApplication application = (ZypeApplication)getApplication();
        application.endSession(true);
		this.finish();
	}
	
	public void showExitDialog()
    {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(BaseActivity.this);
		alertBuilder.setCancelable(true)
				.setMessage(StringRes.exitMessage).setNegativeButton(StringRes.cancel, null)
				.setPositiveButton(StringRes.exit, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							// Any exception while closing is logged rather than rethrown, so a
							// failed close leaves the dialog dismissed and the app running.
							closeApp();
						}
						catch (Exception e)
						{
                            AppLog.logException(e, false);
						}
					}
				});
		alertBuilder.create().show();		
	}

	public void setFullScreen()
    {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void setupActionBar(String title)
    {
		// Full-screen flags are set on every action bar setup, so each subclass that calls this
		// also hides the status bar.
		setFullScreen();
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		actionBar.setHomeButtonEnabled(false);
	    // The up arrow appears only outside request mode; a tap on it reaches
	    // onOptionsItemSelected as android.R.id.home.
	    actionBar.setDisplayHomeAsUpEnabled(!isRequest);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		int resid = DrawableRes.actionBarBackground;
		Drawable actionBackground = getDrawable(resid);
		actionBar.setBackgroundDrawable(actionBackground);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
        {
		// Home gets the same exit confirmation as the back key.
		case android.R.id.home:
			showExitDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
}
