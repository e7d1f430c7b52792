package com.melrebex.ui.exterior360;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import video.processing.ChecksumFile;

/**
 * Shared base for the exterior 360 screens: a full-screen window, an action bar with a title and
 * a close button, and an exit confirmation that discards the session of a screen holding one.
 */
public class BaseActivity extends Activity {

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true).setMessage(R.string.sl_exit_message)
        .setNegativeButton(R.string.sl_cancel, null)
        .setPositiveButton(R.string.sl_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    if (BaseActivity.this instanceof ChecksumFile) {
                        ((ChecksumFile) BaseActivity.this).discardSession();
                    } else {
                        BaseActivity.this.finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(e, false);
                }
            }
        });
        builder.create().show();
    }

    public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setupActionBar(String caption) {
        setupActionBar(caption, true);
    }

    /**
     * The close button, shown when closeEnabled is true, asks through showExitDialog.
     */
    public void setupActionBar(String caption, boolean closeEnabled) {
        setFullscreen();
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getDrawable(R.drawable.action_bar_background));
        View cView = LayoutInflater.from(this).inflate(R.layout.action_bar_custom, null);
        actionBar.setCustomView(cView);
        actionBar.setDisplayShowCustomEnabled(true);
        ((TextView) cView.findViewById(R.id.action_bar_title)).setText(caption);
        View close = cView.findViewById(R.id.action_bar_close);
        close.setVisibility(closeEnabled ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
