/*
 * Viewer variant of the video purposes screen: the upload, list refresh and item-change hooks do
 * nothing, and both cancel and back go through closeScreen, which finishes the activity. The
 * action bar gets its own title and background, with the purpose count appended.
 */
package com.melrebex.ui.metadata;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

@SuppressLint("NewApi")
public class VideoPurposesViewerActivity extends VideoPurposesActivity
{
  // The viewer shows every purpose with its ids and segments, and has no capture to upload.
  public VideoPurposesViewerActivity()
  {
    editable = true;
  }

  @Override
  public void uploadRequestVideo(int requestId)
  {
  }

  @Override
  public void closeScreen() {
    try
    {
      // A failure while finishing is logged rather than thrown, so it never propagates out of
      // cancel or back.
      finish();
    }
    catch (Exception e)
    {
      AppLog.logException(e, false);
    }
  }

  @Override
  public void refreshList()
  {

  }

  @Override
  public void onCancel()
  {
    closeScreen();
  }

  @Override
  public void onBackRequested()
  {
    closeScreen();
  }

  @Override
  public void markDirty()
  {
    dirty = true;
  }

  @Override
  public void updateActionBar()
  {
    super.updateActionBar();

    ActionBar actionBar = getActionBar();
    actionBar.setTitle(AppResources.Strings.video_purposes_title);
    actionBar.setBackgroundDrawable(getDrawable(AppResources.Drawables.action_bar_background));

    if (purposes != null)
    {
      // getTitle returns the text set from the resource above, so with 3 purposes the bar shows
      // that title followed by " (3)".
      actionBar.setTitle(String.format("%s (%d)", actionBar.getTitle(), purposes.size()));
    }
  }

  @Override
  public void clearEmptyMessage()
  {
    TextView emptyMessageView = findViewById(AppResources.Ids.empty_message);
    if (emptyMessageView != null)
      emptyMessageView.setText("");
  }

  @Override
  public void onItemChanged(int index)
  {
  }
}
