/*
 * Checks socket connections to the configuration, video and web servers and to two fixed hosts,
 * marking each preference row Passed or Failed and ending with a summary dialog. The hosts, the
 * results map, the refresh button, the active flag and the generation counter are static, shared
 * by the activity and ConnectivityCheckTask. onPostCreate builds the screen, loads the hosts and
 * starts every check. In the background, runCheck publishes (index, 1) before each socket check
 * and (index, 0) after it. onProgressUpdate applies these on the UI thread, and a final (-1, 10)
 * shows the summary and brings back the refresh button. onDestroy clears active and advances
 * generation, so older tasks stop publishing.
 */
package com.melrebex.ui.information.adapter;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageButton;

import app.info2.AppConfig;

import app.connection.ConnectionChecker;
import app.connection.StatusCodes;

import app.settings.ZypeSettings;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.information.R;

import java.util.HashMap;

@SuppressLint("NewApi")
public class ConnectivityCheckerActivity extends PreferenceActivity {

/**
 * The three host fields are filled by loadConfig and read by tasks through the getters.
 */
public static String configHost;
public static String webHost;
public static String videoHost;
public static ImageButton refreshButton;

/**
 * Keyed by preference key; each check overwrites its entry, and the map is shared across activity
 * instances.
 */
public static HashMap<String,AppConfig> results = new HashMap<>();

public static boolean active = true;

// Advanced in onDestroy so that tasks started by an earlier instance stop even after a new one sets active.
private static volatile int generation = 0;

// - state
// ----------------------------------------------------------------------

@SuppressLint("NewApi")
public static void updateConfigTitle(final PreferenceScreen screen) {
	// The https configuration row's title gains the host and port; title T with configHost h
	// becomes "T (h:443)". Each call appends again.
	final Preference x = (screen != null) ? screen.findPreference("connectivity_checker_application_configuration_https") : null;
	if (x != null) {
		x.setTitle((new StringBuilder())
				.append(x.getTitle().toString())
				.append(" (")
				.append(configHost)
				.append(":443)")
				.toString());
	}
}

public static void loadConfig(final Context context) {
	configHost = (new ZypeSettings(context)).getConfigurationServer();
	final ServerConfig sc = (new ConfigurationManager(context)).getGeneralSettings();
	webHost = sc.webServer;
	videoHost = sc.videoServer;
}

/**
 * Indexes 0 to 7 map to preference keys; any other index, such as the -1 of the final message,
 * gives null. Indexes 2 and 4 are the https rows, and 3 and 5 the http rows, matching the ports
 * runCheck uses.
 */
public static String keyForIndex(final int index) {
	String key = null;
	switch (index) {
		case 0:	key = "connectivity_checker_application_configuration_http"; break;
		case 1:	key = "connectivity_checker_application_configuration_https"; break;
		case 2:	key = "connectivity_checker_application_video_server_https"; break;
		case 3:	key = "connectivity_checker_application_video_server_http"; break;
		case 4:	key = "connectivity_checker_application_web_server_https"; break;
		case 5:	key = "connectivity_checker_application_web_server_http"; break;
		case 6:	key = "connectivity_checker_internet_website_and_portal"; break;
		case 7:	key = "connectivity_checker_mdm_absolute"; break;
	}
	return key;
}

public static String getPreferenceKey(final int index) { return keyForIndex(index); }

public static void showButton() { if (refreshButton != null) refreshButton.setVisibility(View.VISIBLE); }

public static void hideButton() { if (refreshButton != null) refreshButton.setVisibility(View.GONE); }

public static void revealButton() { showButton(); }

/**
 * Checks start only once the refresh button has been found in the layout.
 */
public static void startChecksIfReady(final PreferenceScreen screen) {
	if (refreshButton != null) startAllChecks(screen);
}

public static HashMap getResults() { return results; }
public static boolean isActive() { return active; }

public static String getConfigHost() { return configHost; }
public static String getWebHost() { return webHost; }
public static String getVideoHost() { return videoHost; }

/**
 * The refresh button is hidden until the final progress message (value 10) shows it again.
 */
public static void startAllChecks (final PreferenceScreen screen) { hideButton(); new ConnectivityCheckTask(screen, 0).execute(); }

public static void startChecks(final PreferenceScreen screen) { startChecksIfReady(screen); }

/**
 * Types 1, 2 and 3 each run one group of checks; type 0 runs all three groups.
 */
public static void startConfigChecks (final PreferenceScreen screen) { new ConnectivityCheckTask(screen, 1).execute(); }
public static void startInternetChecks(final PreferenceScreen screen) { new ConnectivityCheckTask(screen, 2).execute(); }
public static void startMdmChecks (final PreferenceScreen screen) { new ConnectivityCheckTask(screen, 3).execute(); }

/**
 * Any state other than 0 counts as failed: the row becomes clickable and opens a dialog with the
 * stored error text. A passing row is made unselectable, and its click listener is not removed.
 */
public static void updateResultSummary(final Preference preference, final AppConfig config) { if (config.state != 0) {
	preference.setSummary("Failed");
	preference.setSelectable(true);
	preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		@Override public boolean onPreferenceClick(final Preference preference) {
			showErrorDialog(config.label, preference.getContext());
			return false;
		}});
} else {
	preference.setSummary("Passed");
	preference.setSelectable(false);
}}

public static void showResult(final Preference preference, final AppConfig config) { updateResultSummary(preference, config); }

public static void showErrorDialog(final String message, final Context context) { displayMessageDialog(message, context); }

public static void displayMessageDialog(final String message, final Context context) {
	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	alertDialogBuilder
			.setTitle(R.string.ci)
			.setMessage(message)
			.setCancelable(true)
			.setNegativeButton(R.string.i7,new DialogInterface.OnClickListener() { @Override public void onClick(final DialogInterface dialog, final int which) {
			}});
	final AlertDialog info = alertDialogBuilder.create();
	info.show();
}

public static class ConnectivityCheckTask extends AsyncTask<Void, Integer, Void> {

/**
 * Starts as connected; runCheck replaces it with the state of a failing check, so the summary
 * dialog only tells whether any check failed.
 */
public int result = StatusCodes.STATUS_CONNECTED;

public boolean checkConfig = false;
public boolean checkInternet = false;
public boolean checkMdm = false;

public final PreferenceScreen screen;

/**
 * Captured at construction; isCurrent turns false once onDestroy advances generation or clears
 * active.
 */
private final int startGeneration = generation;

private boolean isCurrent() { return isActive() && startGeneration == generation; }

/**
 * An unknown type sets no flags, so the task runs no checks and only publishes the final message.
 */
public ConnectivityCheckTask(final PreferenceScreen screen, final int type) { this.screen = screen; switch (type) {
	case 1:  checkConfig = true; break;
	case 2:  checkInternet = true; break;
	case 3:  checkMdm = true; break;
	case 0: {
		this.checkConfig = true;
		this.checkInternet = true;
		this.checkMdm = true;
	}
}}

@Override public Void doInBackground(final Void... nothing) { try {
	// Returning here still runs the finally block.
	if (screen == null) return null;

	result = StatusCodes.STATUS_CONNECTED;

	String host = getConfigHost();

	// The configuration server is checked on 443, and the same host is the starting point for the
	// video and web checks.
	if (checkConfig) {
		runCheck(1, host, 443);

		// video and web checks fall back to the previously used host
		if ((getVideoHost() != null) && (!getVideoHost().isEmpty())) host = getVideoHost();
		runCheck(2, host, 443);
		runCheck(3, host, 80);

		// The web checks fall back to the video host if one was set, otherwise to the
		// configuration host.
		if ((getWebHost() != null) && (!getWebHost().isEmpty())) host = getWebHost();
		runCheck(4, host, 443);
		runCheck(5, host, 80);
	}

	if (checkInternet) runCheck(6, "www.company.example", 80);

	if (checkMdm) runCheck(7, "mdm.company.example", 443);

} catch (final Exception e) {
	AppLog.logException(e, false);
} finally { if (!isCurrent()) return null;
	publishProgress(-1, 10);
}

return null; }

@Override public void onProgressUpdate(final Integer... state) { try {
	// Runs on the UI thread; messages from a task that is no longer current are dropped.
	if (!isCurrent()) return;
	final int index = state[0];
	final int value = state[1];

	final String key = getPreferenceKey(index);
	final Preference preference = screen.findPreference(key);
	String.valueOf(value);
	// Value 1 marks a check as running, 0 shows its stored result, and 10 shows the summary dialog
	// and the refresh button.
	switch (value) {
		case 0: {
			if (preference != null) {
				final AppConfig config = results.get(key);
				if (config != null) updateResultSummary(preference, config);
			}
		} break;
		case 1: {
			if (preference != null) preference.setSummary(R.string.O0);
		}; break;
		case 10: {
			final String dialogTitle = screen.getContext().getResources().getString(R.string.M0);
			// The message depends only on whether result is still STATUS_CONNECTED.
			final String dialogMessage = (result == StatusCodes.STATUS_CONNECTED) ? screen.getContext().getResources().getString(R.string.z) : screen.getContext().getResources().getString(R.string.n7);
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.getContext());
			alertDialogBuilder
					.setTitle(dialogTitle)
					.setMessage(dialogMessage)
					.setCancelable(true)
					.setNegativeButton(R.string.i7,new DialogInterface.OnClickListener() { @Override public void onClick(final DialogInterface dialog, final int which) {
					}});
			final AlertDialog info = alertDialogBuilder.create();
			info.show();
			showButton();
		}
	}
} catch (final Exception e) { AppLog.logException(e, false); }

}

/**
 * The whole check is skipped once the task is no longer current. Order: publish "running", do the
 * blocking socket check, store the result under the row's key, then publish "done" so
 * onProgressUpdate can read it.
 */
public void runCheck(final int index, final String host, final int port) { if (isCurrent()) {

	publishProgress(index, 1);

	final String key = keyForIndex(index);
	final AppConfig config = new AppConfig();

	final ConnectionChecker c = new ConnectionChecker();
	final int state = c.checkSocket(host, port);
	String.valueOf(port);
	String.valueOf(index);
	config.state = state;
	config.label = c.errorMessage;
	// Only a failing check changes result, so a later pass never clears an earlier failure.
	if (state != StatusCodes.STATUS_CONNECTED) result = state;
	results.put(key, config);
	publishProgress(index, 0);

}}

}

// - device
// --

@Override public void onCreate(final Bundle savedInstanceState) {
	// Set before super.onCreate, so tasks started by this instance pass isCurrent.
	active = true;
	super.onCreate(savedInstanceState);
}

@Override public void onDestroy() {
	active = false;
	// Tasks keep the generation they were built with, so this makes every earlier task non-current
	// even after a new instance sets active again.
	generation++;
	String.valueOf(active);
	super.onDestroy();
}


// - appearance
// ----------------------------------------------------------------------

public final void setupPreferences () {

	// The layout must be set before the refresh button is looked up below.
	setContentView(R.layout.H);

	addPreferencesFromResource(R.layout.o0);

	// Each category is added just before its XML preferences, so the rows are grouped under it in
	// this order.
	Preference category = new PreferenceCategory(this);
	category.setTitle(R.string.F);
	getPreferenceScreen().addPreference(category);
	addPreferencesFromResource(R.xml.a);

	category = new PreferenceCategory(this);
	category.setTitle(R.string.K4);
	getPreferenceScreen().addPreference(category);
	addPreferencesFromResource(R.xml.b);

	category = new PreferenceCategory(this);
	category.setTitle(R.string.Th);
	getPreferenceScreen().addPreference(category);
	addPreferencesFromResource(R.xml.c);

	refreshButton	= findViewById(R.id.l0);
	// The button goes through startChecks and startChecksIfReady to startAllChecks, which runs
	// every group.
	refreshButton.setOnClickListener(new View.OnClickListener() { public void onClick(final View view) { startChecks(getPreferenceScreen()); }});

	// The hosts must be loaded before the title update and the checks, which both read them.
	loadConfig(this);
	updateConfigTitle(getPreferenceScreen());
	startAllChecks(getPreferenceScreen());
}

// - events
// ---

@Override public void onPostCreate(final Bundle savedInstanceState) { super.onPostCreate(savedInstanceState);
	// The screen is built after onCreate has finished, in onPostCreate.
	setupPreferences();
}

}
