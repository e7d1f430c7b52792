/*
 * An abstract full-screen activity that lists certificate details as name/value rows. The rows
 * hold fields of the configuration from ConfigurationManager, the download and validation URLs
 * that CertificateManager derives from it, the local certificate path and any rows that
 * fetchRemoteFiles returns. onCreate sets the layout, then calls setupActionBar and setupList,
 * which binds the rows to a PairListAdapter and shows a row in a dialog on long press. Back and
 * the up arrow finish the activity, and setup exceptions are logged.
 */
package com.melrebex.ui.information;

import app.config.ConfigurationManager;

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

import app.util.NameValue;

import app.melrebex.CertificateManager;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class ApplicationCertificateViewerActivity extends FragmentActivity {

	public PairListAdapter adapter = null;

	/**
	 * Synchronized on the activity instance. If buildConfigurationData returns null, the result is
	 * an empty array and neither URL is computed.
	 */
	public final synchronized NameValue[] getCertificateInfo(Context context) {
		List<NameValue> list = new ArrayList<NameValue>();

		CacheDirTools cacheDirTools = new CacheDirTools(context);
		CertificateManager certificateManager = new CertificateManager(context);
		CertificateManager.CertificateConfig cfg = ConfigurationManager.buildConfigurationData(context);

		if (cfg != null) {
			// The two URL lookups sit outside the try, so an exception from them leaves this
			// method and is caught by setupList's handler, and the list gets no adapter.
			String url = certificateManager.getCertificateUrl(cfg);
			String validateUrl = certificateManager.getRemoteUrl(cfg);

			try {
				list.add(new NameValue("config.certificateUrl", cfg.key));
				list.add(new NameValue("config.certificateValidateUrl", cfg.secret));
				list.add(new NameValue("certificate.downloadUrl", url));
				list.add(new NameValue("certificate.validateUrl", validateUrl));
				list.add(new NameValue("certificate.file", cacheDirTools.getCertificatePath()));

				// Called on the current thread; its rows are appended after the five fixed ones,
				// and a null result adds nothing.
				List<NameValue> validateList = certificateManager.fetchRemoteFiles();

				if (validateList != null)
					list.addAll(validateList);
			}
			catch (Exception e) {
				// Rows added before the exception are kept in the returned array.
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

		actionBar.setTitle(InfoResources.Strings.CERTIFICATE_TITLE);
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
					this.getCertificateInfo(this));

			ListView list = findViewById(InfoResources.Ids.CERTIFICATE_LIST_ID);
			list.setAdapter(adapter);
			list.setClickable(true);

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@SuppressLint("NewApi")
                @Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

					//
					// Display "alert dialog box" on long press...
					//
					PairListAdapter.ViewHolder viewHolder = (PairListAdapter.ViewHolder)view.getTag();
					// The row's ViewHolder tag supplies the dialog title and message from the
					// row's two text views.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(InfoResources.Layouts.CERTIFICATE_VIEWER_LAYOUT);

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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
