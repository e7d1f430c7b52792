package com.melrebex.ui.metadata;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the metadata screens (the form after a capture and the purposes viewer): the steps that
 * build the screen, the action bar, and what Back and cancel do. The subclasses fill the steps in.
 * An editable screen shows the configuration as it is (hidden purposes, ids, segments) and has no
 * capture of its own.
 */
@SuppressLint("NewApi")
public abstract class MetadataBaseActivity extends FragmentActivity
{
    public boolean editable = false;
    public boolean dirty = false;

    public void setupViews()
    {
        if (!editable)
            loadThumbnail();
    }

    public void setupButtons()
    {
    }

    public void setupListeners()
    {
    }

    public void loadThumbnail()
    {
    }

    public void showFileDate()
    {
    }

    /**
     * Without a configuration there are no purposes to choose from: the user is told so and the
     * screen closes.
     */
    public void showConfigurationPrompt()
    {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.configuration_missing)
                .setPositiveButton(R.string.close_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        closeScreen();
                    }
                })
                .show();
    }

    public void showCancelDialog()
    {
        cancelUpload();
    }

    public void cancelUpload()
    {
        closeScreen();
    }

    public void submitWithoutPurpose()
    {
    }

    // Called on each resume, once the screen is built, to move on when nothing is left to enter.
    public void routeAfterResume()
    {
    }

    public void closeScreen()
    {
        finish();
    }

    public void refreshList()
    {
    }

    public void onCancel()
    {
        showCancelDialog();
    }

    public void onBackRequested()
    {
        onCancel();
    }

    public void markDirty()
    {
        dirty = true;
    }

    public void updateActionBar()
    {
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void clearEmptyMessage()
    {
    }

    public void onItemChanged(int index)
    {
        markDirty();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        routeAfterResume();
    }

    // The title may count what onResume loaded, so the bar is set up after it.
    @Override
    public void onPostResume()
    {
        super.onPostResume();
        updateActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
