/*
 * Lets the user pick a third-party component from an action bar drop-down and shows its name,
 * subtitle, description and licence text. Four string arrays are read by the same selected
 * position. The licence text comes from a raw resource named after the chosen licenceFiles entry.
 * onCreate sets the layout, then builds the drop-down; any error is logged.
 */
package com.melrebex.ui.information;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.session.AppStatus;

import com.melrebex.diagnostics.AppLog;

import app.text.StringUtils;

import java.io.InputStream;

public class ThirdPartyLicenseActivity extends Activity {

// - Actionbar
// ---

@SuppressLint("NewApi")
public final void setupLicenseSpinner() {
	AppStatus.setFullscreen(this);
	// The four arrays are indexed together, and the drop-down lists R.array.c, the same array as
	// names; all must have the same length and order.
	final String[] names = getResources().getStringArray(R.array.c);
	final String[] descriptions = getResources().getStringArray(R.array.a);
	final String[] subtitles = getResources().getStringArray(R.array.d);
	final String[] licenceFiles = getResources().getStringArray(R.array.b);
	final ThirdPartyLicenseActivity activity = this;

	final ArrayAdapter<CharSequence> mSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.c, android.R.layout.simple_spinner_dropdown_item);
	final ActionBar actionBar = getActionBar();
	actionBar.setHomeButtonEnabled(false);
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	actionBar.setBackgroundDrawable(getDrawable(R.drawable.I0));

	actionBar.setListNavigationCallbacks(mSpinnerAdapter, new ActionBar.OnNavigationListener() { @Override public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
		final String item = names[itemPosition];
		final String description = descriptions[itemPosition];
		final String subtitle = subtitles[itemPosition];
		final String licenceFile = licenceFiles[itemPosition];
		((TextView)findViewById(R.id.b3)).setText(item);
		((TextView)findViewById(R.id.c3)).setText(subtitle);
		((TextView)findViewById(R.id.Z2)).setText(description);

		// A licenceFiles entry "x" looks up the raw resource "x_license"; a result of 0 or less
		// means none was found, and the licence view keeps its earlier text.
		final int rid = AppStatus.getResourceIdentifier(activity, StringUtils.concat(licenceFile, "_license"), "raw", getPackageName());
		if (rid > 0) {
			final TextView v = ((TextView)findViewById(R.id.a3));
			try {
				final Resources resources = getResources();
				final InputStream licence = resources.openRawResource(rid);
				// The whole stream is read with one read call into a buffer sized by available(),
				// then decoded with the default charset.
				final byte[] b = new byte[licence.available()];
				licence.read(b);
				v.setText(new String(b));
			} catch (final Exception e) {
				// On failure the licence view shows the exception message instead.
				v.setText(e.getMessage());
			}
		}
		// Returns false, so the selection is reported as not handled.
		return false;
	} });
}

// - Activity
// --

@Override
public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.K);
	try {
		setupLicenseSpinner();
	} catch (final Exception ex) {
		AppLog.logException(ex, false);
	}
}

@SuppressLint("NewApi")
@Override public boolean onOptionsItemSelected(final MenuItem item) {
	switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
	}
}

}
