/*
 * Builds a list of name and value rows from the stored settings JSON, read as licence data, and
 * shows them in a list; the activity closes on the back key or the up arrow. onCreate sets the
 * layout first, then the action bar, then the list. setupList gets its rows from
 * buildSettingsEntries and hands them to a PairListAdapter. A long press on a row opens a dialog
 * with that row's full title and text.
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
import app.settings.ZypeSettings;
import app.util.DateUtils;
import app.util.NameValue;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.Calendar;

import licence.LicenceQrData;

@SuppressLint("NewApi")
public abstract class ApplicationSettingsViewerActivity
		extends FragmentActivity {

/**
 * Set by setupList; stays null until then, or if building the adapter throws.
 */
public PairListAdapter adapter = null;


// - Settings list
// ----

public final synchronized NameValue[] buildSettingsEntries(final Context context) {
	// Rows keep the order they are added in. Rows added before an exception are kept, because the
	// list is turned into an array after the catch. For example, if parsing timestampGenerated
	// throws, the settingsJson, dataExpired, licenceType and raw timestampGenerated rows are still
	// returned.
	final ArrayList<NameValue> settings = new ArrayList<NameValue>();
	ZypeSettings appSettings = new ZypeSettings(context);

	// try to retrieve JSON data
	final String settingsJson = appSettings.getSettingsJson();
	// With no stored JSON the method returns an empty array.
	if (settingsJson != null) {
try{
		// parse JSON and
		// add individual settings to the list
		{
			// If the JSON cannot be parsed, this throws before any row is added, so the result is
			// empty.
			final LicenceQrData licenceData = new LicenceQrData(settingsJson);
			settings.add(new NameValue("settingsJson", settingsJson));
			settings.add(new NameValue("dataExpired", String.valueOf(licenceData.expired)));

			if (licenceData.licenceType != null && !licenceData.licenceType.isEmpty()) {
				settings.add(new NameValue("licenceType", licenceData.licenceType));
			}

			// The same key is added twice: first the raw text in the form yyyyMMddHHmmss, then the
			// parsed UTC time as Date.toString text.
			if (licenceData.timestampGenerated != null && !licenceData.timestampGenerated.isEmpty()) {
				settings.add(new NameValue("timestampGenerated", licenceData.timestampGenerated));
				final Calendar d1 = DateUtils.parseUtc(licenceData.timestampGenerated, "yyyyMMddHHmmss");
				settings.add(new NameValue("timestampGenerated", d1.getTime().toString()));
			}

			if (licenceData.timestampExpires != null && !licenceData.timestampExpires.isEmpty()) {
				settings.add(new NameValue("timestampExpires", licenceData.timestampExpires));
				final Calendar ce = DateUtils.parseUtc(licenceData.timestampExpires, "yyyyMMddHHmmss");
				settings.add(new NameValue("timestampExpires", ce.getTime().toString()));
				// The row shows the raw number from differenceFromNow in brackets, followed by the
				// text from describeDifference for that same number.
				final long diff = DateUtils.differenceFromNow(ce);
				final String formattedTime ="(" + String.valueOf(diff) + ") - " + DateUtils.describeDifference(diff);
				settings.add(new NameValue("timestampExpiresDiff", formattedTime));
			}

			// The host rows are skipped when licenceHost is absent; each of its fields is also
			// skipped when null or empty.
			if (licenceData.licenceHost != null) {

				if (licenceData.licenceHost.payload != null && !licenceData.licenceHost.payload.isEmpty()) {
					settings.add(new NameValue("payload", licenceData.licenceHost.payload));
				}

				if (licenceData.licenceHost.lid != null && !licenceData.licenceHost.lid.isEmpty()) {
					settings.add(new NameValue("lid", licenceData.licenceHost.lid));
				}

				if (licenceData.licenceHost.user != null && !licenceData.licenceHost.user.isEmpty()) {
					settings.add(new NameValue("user", licenceData.licenceHost.user));
				}

				if (licenceData.licenceHost.certificate != null && !licenceData.licenceHost.certificate.isEmpty()) {
					settings.add(new NameValue("certificate", licenceData.licenceHost.certificate));
				}
			}
		}
}catch(final Exception e){
	// Logged and not rethrown, so the caller gets whatever rows were collected.
	AppLog.logException(e,false);
}
	}

	// convert ArrayList<NameValue> to NameValue[]
	final NameValue[] data = new NameValue[settings.size()];
	// The array is sized to the list first, so toArray fills it in place.
	settings.toArray(data);
	return data;
}

/**
 * Any exception from finish is logged rather than passed on.
 */
public void closeScreen() {
	try{
		finish();
	}catch(final Exception e){
		AppLog.logException(e,false);
	}
}

/**
 * Full-screen flag hides the status bar while this screen is shown.
 */
public void hideStatusBar() {
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
}

/**
 * Called from onCreate inside a try; if any step here throws, setupList is skipped as well.
 */
public void setupActionBar() {
	hideStatusBar();
	final ActionBar actionBar = getActionBar();
	actionBar.setTitle(R.string.ti);
	actionBar.setHomeButtonEnabled(false);
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	actionBar.setBackgroundDrawable(getDrawable(R.drawable.I0));
}

public void setupList() {
	try {
		// The rows are built on the calling thread, when the list is set up.
		adapter = new PairListAdapter(this, R.layout.Y, buildSettingsEntries(this));
		final ListView listView = findViewById(R.id.r1);
		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The row's tag is cast to PairListAdapter.ViewHolder, and its title and subtitle
				// text become the dialog's title and message.
				final PairListAdapter.ViewHolder tag = (PairListAdapter.ViewHolder) view.getTag();
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
				alertDialogBuilder.setTitle(tag.titleView.getText());
				alertDialogBuilder.setMessage(tag.subtitleView.getText());
				alertDialogBuilder.setNegativeButton(R.string.i7, new DialogInterface.OnClickListener() { @Override public void onClick(final DialogInterface dialog, final int which) { } });
				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
	} catch (final Exception e) {
		AppLog.logException(e, false);
	}
}

// - Activity
// ----

@Override
public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set first, because setupList looks up the list view in it.
	setContentView(R.layout.G);
	try {
		setupActionBar();
		setupList();
	} catch (final Exception e) {
		AppLog.logException(e, false);
	}
}

// - Devices
// ----

@Override
public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	event.toString();

	// Back finishes the screen through closeScreen and returns true, so the default back handling
	// does not run; other keys go to the superclass.
	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeScreen();
			return true;
	}
	return super.onKeyDown(keyCode, event);
}

@Override
public boolean onOptionsItemSelected(final MenuItem item) {
	// The home item is the up arrow turned on by setDisplayHomeAsUpEnabled in setupActionBar.
	switch (item.getItemId()) {
		case android.R.id.home:
			closeScreen();
			return true;
		default:
			return super.onOptionsItemSelected(item);
	}
}

}
