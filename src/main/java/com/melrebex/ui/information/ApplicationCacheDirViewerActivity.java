/*
 * An abstract full-screen activity that lists the application's cache directory as name/value
 * rows: first the directory path, then one row per file with its size and checksum. onCreate sets
 * the layout, then calls setupActionBar and setupList. setupList builds the rows through
 * getCacheDirInfo, binds them with a PairListAdapter and opens a dialog with a row's name and
 * value on long press. The back key and the action bar's up arrow both finish the activity.
 */
package com.melrebex.ui.information;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.info2.PairListAdapter;

import app.session.CacheDirTools;

import app.util.FileUtils;
import app.util.NameValue;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class ApplicationCacheDirViewerActivity extends FragmentActivity {

	public PairListAdapter adapter = null;

	/**
	 * Synchronized on the activity instance. If CacheDirTools throws part way, the rows collected
	 * so far are still returned; a failure before any row gives an empty array rather than null.
	 */
	public final synchronized NameValue[] getCacheDirInfo(Context context) {
		List<NameValue> list = new ArrayList<NameValue>();
		CacheDirTools cacheDirTools = new CacheDirTools(this);

		try {
			// Fill the list with all cache directory info...
			list.add(new NameValue("Cache Dir Path", cacheDirTools.getDataDir()));

			// String.valueOf turns a null formatted value into the text "null" rather than
			// failing.
			for (FileUtils.FileInfo fileInfo : cacheDirTools.listFiles()) {
				String val = String.valueOf(fileInfo.formatSizeAndChecksum());
				list.add(new NameValue(fileInfo.getName(), val));
			}
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}

		NameValue[] retval = new NameValue[list.size()];
		list.toArray(retval);
		return retval;
	}

	public void closeActivity() {
		try {
			finish();
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	@SuppressWarnings("deprecation")
	public void enableFullscreen() {
		// The same flag is passed as value and as mask, so only the fullscreen bit changes.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setupActionBar() {
		enableFullscreen();
		// getActionBar returns null when the window theme has no action bar; the exception that
		// follows is caught in onCreate, and setupList is then skipped as well.
		ActionBar actionBar = this.getActionBar();

		actionBar.setTitle(InfoResources.Strings.CACHE_DIR_TITLE);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setBackgroundDrawable(getDrawable(InfoResources.Drawables.ACTION_BAR_BACKGROUND));
	}

	public void setupList() {
		try {
			this.adapter = new PairListAdapter(
				this,
				InfoResources.Layouts.LIST_ITEM_LAYOUT,
				this.getCacheDirInfo(this));

			ListView list = findViewById(InfoResources.Ids.CACHE_LIST_ID);
			list.setAdapter(adapter);
			list.setClickable(true);

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@SuppressLint("NewApi")
                @Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id)
				{
					//
					// Display "alert dialog box" on long press...
					//

					PairListAdapter.ViewHolder viewHolder = (PairListAdapter.ViewHolder)view.getTag();
					// The tapped row's tag is expected to be the adapter's ViewHolder, whose title
					// and subtitle texts become the dialog's title and message.
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

					builder.setTitle(viewHolder.titleView.getText());
					builder.setMessage(viewHolder.subtitleView.getText());

					// Add the buttons
					builder.setNegativeButton(InfoResources.Strings.DIALOG_CLOSE, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// User clicked Close
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();

					// Returning false leaves the long press unconsumed, so the list may also
					// deliver an ordinary click for the same touch.
					return false;
				}
			});
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(InfoResources.Layouts.CACHE_DIR_VIEWER_LAYOUT);

		try {
			setupActionBar();
			setupList();
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		event.toString();

		// Back is handled on key down and consumed, so the default back handling does not also
		// run.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the home (up) item is consumed here; every other item goes to the superclass.
		if (id == android.R.id.home)
			closeActivity();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

}
