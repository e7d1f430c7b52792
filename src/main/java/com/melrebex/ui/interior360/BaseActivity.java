/*
 * Provides a shared base activity that confirms before leaving the screen, hides the status bar,
 * and sets up a plain action bar with a custom background. The back key and the action bar's home
 * item both lead to the same exit dialog, and only its confirm button finishes the activity.
 */
package com.melrebex.ui.interior360;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.WindowManager;

import com.melrebex.diagnostics.AppLog;

public class BaseActivity extends Activity {
    /**
     * The dialog can be dismissed by tapping outside it; cancel has no listener and just closes
     * it, while confirm finishes this activity and logs any exception with the flag set to false.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true).setMessage(AppResources.StringIds.exitMessage)
        .setNegativeButton(AppResources.StringIds.cancel, null)
        .setPositiveButton(AppResources.StringIds.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    BaseActivity.this.finish();

                } catch (Exception e) {
                    AppLog.logException(e, false);
                }
            }
        });
        builder.create().show();
    }

    public void hideStatusBar() {
        // Passing FLAG_FULLSCREEN as both value and mask changes only that flag and leaves the
        // other window flags as they are.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    public void setupActionBar(String title) {
        // The status bar is hidden first, and the home and up affordances are turned off, so the
        // action bar shows only the title on the drawable background.
        hideStatusBar();
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        Drawable actionBarBackground = getDrawable(AppResources.DrawableIds.actionBarBackground);
        actionBar.setBackgroundDrawable(actionBarBackground);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item opens the exit dialog and consumes the event by returning true; every
        // other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                showExitDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
