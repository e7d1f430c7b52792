/*
 * An abstract full-screen activity that lists the general settings from ConfigurationManager as
 * alphabetically sorted name/value rows. getConfigInfo parses the settings' raw JSON, which must
 * be an array whose first element is an object, and turns each key of that object into one row.
 * onCreate sets the layout, then calls setupActionBar and setupList. The list shows a row's name
 * and value in a dialog on long press, and Back or the up arrow finishes the activity.
 */
package com.melrebex.ui.information;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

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

import app.util.JsonUtils;
import app.util.NameValue;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class ApplicationConfigurationViewerActivity extends FragmentActivity {

	public PairListAdapter adapter = null;

	public final synchronized NameValue[] getConfigInfo(Context context) {
		List<NameValue> list = new ArrayList<NameValue>();
		ConfigurationManager configurationManager = new ConfigurationManager(context);
		ServerConfig serverConfig = configurationManager.getGeneralSettings();

		// Missing settings or missing raw JSON give an empty array.
		String configJson = serverConfig == null ? null : serverConfig.rawJson;

		if (configJson != null) {
			try
			{
				Map<String,String> map  = new LinkedHashMap<String, String>();
				// Only index 0 is read. An empty array makes get(0) throw JSONException, which is
				// logged and yields no rows. A first element that is not an object throws
				// ClassCastException, which this catch does not handle and which reaches
				// setupList's handler.
				JSONArray jsonArray = new JSONArray(configJson);

				JSONObject jsonObject = (JSONObject)jsonArray.get(0);

				if (jsonObject != null)
				{
					Iterator<String> keys = jsonObject.keys();

					if (keys != null)
					{
						while(keys.hasNext())
						{
							String key = keys.next();
							Object value = JsonUtils.getObject(key, jsonObject);

							// Null values become empty strings so that toString below cannot fail.
							if (value == null)
								value = "";

							map.put(key, value.toString());
						}
					}
				}

				// Sort keys
				List<String> keysList = new LinkedList<String>(map.keySet());
				// Keys sort in String natural order, which is case-sensitive: keys "b", "a" and
				// "C" come out as C, a, b.
				Collections.sort(keysList);

				// Fill list
				for (String key : keysList)
					list.add(new NameValue(key, map.get(key)));
			}
			catch (JSONException e)	{
				AppLog.logException(e, false);
			}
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
		// A theme without an action bar makes this null; the resulting exception is caught in
		// onCreate, and setupList is then skipped.
		ActionBar actionBar = this.getActionBar();

		actionBar.setTitle(InfoResources.Strings.CONFIG_TITLE);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setBackgroundDrawable(getDrawable(InfoResources.Drawables.ACTION_BAR_BACKGROUND));
	}

	public void setupList()
	{
		try {
			this.adapter = new PairListAdapter(
					this,
					InfoResources.Layouts.LIST_ITEM_LAYOUT,
					this.getConfigInfo(this));

			ListView list = findViewById(InfoResources.Ids.CONFIG_LIST_ID);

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
					PairListAdapter.ViewHolder viewHolder = (PairListAdapter.ViewHolder) view.getTag();
					// The row's ViewHolder tag supplies the dialog title and message from the
					// row's two text views.
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

					builder.setTitle(viewHolder.titleView.getText());
					builder.setMessage(viewHolder.subtitleView.getText());

					// Add the buttons
					builder.setNegativeButton(InfoResources.Strings.DIALOG_CLOSE, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// User clicked Close
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();

					// Returning false leaves the long press unconsumed, so an ordinary click may
					// also follow.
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
		setContentView(InfoResources.Layouts.CONFIG_VIEWER_LAYOUT);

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

		// Back is consumed on key down, so the default back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the home (up) item is consumed; other items go to the superclass.
		if (id == android.R.id.home)
			closeActivity();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}
}
