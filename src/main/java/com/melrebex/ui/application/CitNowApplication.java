/*
 * Base application that runs three components named by subclasses (splash, dashboard and sales)
 * and reacts to notification, configuration and activity events. onSessionEnded performs the
 * one-time start: it registers this object as the request listener and starts the splash and
 * dashboard components, keeping the returned intents. Configuration events stop and start
 * components through the restart and setup helpers, which share the three intent fields. A restart
 * helper only stops its component and clears its field, so a setup call must follow to run it
 * again. onPrepareExit stops components, clears notifications and kills the process.
 */
package com.melrebex.ui.application;

import app.config.ConfigurationManager;
import app.config.ConfigurationRequest;
import app.config.ServerConfig;
import app.core.AnalyticsLogger;
import app.info3.InfoMap;
import app.session.AppStatus;
import app.settings.ZypeSettings;
import app.util.NameValue;
import app.util.NotificationHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.RequestTracker.RequestListener;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.activity.CitNowNotificationMessageResultActivity;
import com.melrebex.ui.activity.CitNowSplashActivity;

import notification.NotificationMessage;
import notification.NotificationRequest;
import notification.NotificationStore;

import service.ServiceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base application class that keeps the splash, dashboard and sales components running.
 *
 */
public abstract class CitNowApplication extends ZypeApplication implements RequestListener {
	/**
	 * Guards the one-time block in onSessionEnded. It is set only after every step returns, so an
	 * exception leaves it false and the next call runs the steps again.
	 */
	public boolean initialized = false;
	/**
	 * Each intent holds what the last start call returned and is cleared to null by the matching
	 * restart helper.
	 */
	public Intent dashboardIntent = null;
	public Intent splashIntent = null;
	public Intent salesIntent = null;
	
	/**
	 * Stays null until getStatusManager creates it on first use.
	 */
	public ZypeSettings statusManager;
	
    @SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	public void onMessage(final String json) {
		NotificationStore store = new NotificationStore(this);
		NotificationMessage message = null;
		
		// Malformed JSON is logged and leaves message null, so nothing is shown or removed.
		try {
			JSONObject json_message = new JSONObject(json);
			message = new NotificationMessage(json_message);
		}
		catch (JSONException e) {
			AppLog.logException(e, false);
			message = null;
		}
		
		if (message != null) {
			Intent intent = new Intent(this, CitNowNotificationMessageResultActivity.class);
			intent.setClassName(this, "com.melrebex.ui.activity.CitNowNotificationMessageResultActivity");

			// NEW_TASK is required when starting an activity from a non-activity context such as
			// the application. CLEAR_TOP clears any activities above an existing instance of the
			// target.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("NotificationMessage_json", json);
			
	        // Show the message right away only while the screen is on,
			// the app is in the foreground and no session has started
			if (AppStatus.isScreenOn(this) 
					&& AppStatus.isAppInForeground(this)
					&& getSessionStarted() == false) { 
				// A message shown now is removed from the store by id. Otherwise it stays stored
				// and is only described.
				this.startActivity(intent);
				store.remove(message.id);
			}
			else {
				message.describe();
			}
		}
	}
	
	/**
	 * Writes a boxed report of whether each of the three components is running. Any Exception or
	 * Error from the class lookups is logged, and the closing border is still written.
	 */
	public void logServiceStatus() {
    	AppLog.error("************************************************");
    	AppLog.error("* Service status"); 
    	AppLog.error("************************************************");

		try {
			String splashPackage = getSplashActivityClass().getPackage().getName();
			String splashActivity = getSplashActivityClass().getName();
			boolean splashRunning = isSplashEnabled();
			AppLog.error("* " + splashPackage + " / " + splashActivity + " running: " + splashRunning);

			String dashboardPackage = getDashboardActivityClass().getPackage().getName();
			String dashboardActivity = getDashboardActivityClass().getName();
			boolean dashboardRunning = isDashboardEnabled();
			AppLog.error("* " + dashboardPackage + " / " + dashboardActivity + " running: " + dashboardRunning);

			String salesPackage = getSalesActivityClass().getPackage().getName();
			String salesActivity = getSalesActivityClass().getName();
			boolean salesRunning = isSalesEnabled();
			AppLog.error("* " + salesPackage + " / " + salesActivity + " running: " + salesRunning);
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
		catch (Error e) {
			AppLog.logError(e, false);
		}

    	AppLog.error("************************************************");
    }
	
	public void checkInstalledServices() {
		List<NameValue> list = null;
		InfoMap info = null;
		String packageName = null;

		try {
			info = new InfoMap(this, true, true);
			list = info.toPairList();
			int len = list.size();

			for(NameValue map : list) {
				packageName = map.name;
			}
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	/**
	 * Stops the splash component without starting it again. The finally block clears splashIntent
	 * even when the stop throws.
	 */
	public void restartSplashComponent() {
		try {
			String componentPackage = getSplashActivityClass().getPackage().getName();
			String componentClass = getSplashActivityClass().getName();
			ServiceUtils.forceStopService(CitNowApplication.this, componentPackage, componentClass);

		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
		finally {
			splashIntent = null;
		}
	}

	/**
	 * Same as the splash version: stop only, and dashboardIntent is cleared in every case.
	 */
	public void restartDashboardComponent() {
		try {
			String componentPackage = getDashboardActivityClass().getPackage().getName();
			String componentClass = getDashboardActivityClass().getName();
			ServiceUtils.forceStopService(CitNowApplication.this, componentPackage, componentClass);
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
		finally {
			dashboardIntent = null;
		}
	}
	
	/**
	 * Same pattern for sales; setupSalesIntent must follow to run it again.
	 */
	public void restartSalesComponent() {
		try {
			String componentPackage = getSalesActivityClass().getPackage().getName();
			String componentClass = getSalesActivityClass().getName();
			ServiceUtils.forceStopService(CitNowApplication.this, componentPackage, componentClass);
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
		finally {
			salesIntent = null;
		}
	}

	/**
	 * Runs the one-time initialization on the first call.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSessionEnded() {
		// onReady runs on every call, before the guard; only the block below is limited to a
		// successful first pass.
		onReady();

		if (!initialized) {
			AnalyticsLogger.init(getApplicationContext());

			try {
				ZypeSettings status = new ZypeSettings(this);

				String oem = status.getLidAsEntered();
				String server = status.getConfigurationServer();
				String value = status.getHostFromLicence();
			}
			catch (Exception e) {
				AppLog.logException(e, false);
			}

			registerRequestListener(this);
			onAppInitialized();
			// Splash and dashboard start here. The sales component starts only through
			// onConfigFailed or restartComponents.
			setupSplashIntent();
			setupDashboardIntent();
			initialized = true;
		}
	}

	@Override
	public void onActivityAttached(final Activity activity) {
		if (activity == null)
			return;

		// Shortcuts are rebuilt each time an activity attaches and all are removed when one
		// detaches, so the latest event decides whether any exist.
		ShortcutHelper.createShortcuts(activity.getApplicationContext());
	}

	@Override
	public boolean isDebugBuild() {
		boolean result = false;
		
		try {
			// True when the package name, lowercased, starts with the sales or web prefix. An
			// exception yields false.
			result = isSalesApp() || isWebApp();
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
		
		return result;
	}
	
	@Override
	public void onActivityDetached(final Activity activity) {
		if (activity == null)
			return;

		ShortcutHelper.removeShortcuts(activity.getApplicationContext());
	}

	@Override
	public void onCleanup() {
	}

	@Override
	public void onConfigFailed() {
		// Only components that are not already running are started, so running ones are not
		// launched a second time.
		if (!isDashboardEnabled())
			setupDashboardIntent();

		if (!isSplashEnabled())
			setupSplashIntent();

		if (!isSalesEnabled())
			setupSalesIntent();
	}

	@Override
	public void onConfigLoaded() {
		// The dashboard is stopped and started again, replacing dashboardIntent; the other two
		// components are left as they are.
		restartDashboardComponent();
		setupDashboardIntent();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPrepareExit() {
		// Status is logged before teardown. Notifications are cleared and splash and dashboard are
		// stopped before the process is killed; sales is not stopped here.
		logServiceStatus();
		NotificationHelper.clearNotifications(CitNowApplication.this);
		restartSplashComponent();
		restartDashboardComponent();
		ServiceUtils.killProcess(CitNowApplication.this, getPackageName());
		logServiceStatus();
	}

	@Override
	public void onReady() {
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onProgress(final int requestId, final int status) {
		String outMessage = 
				String.format("CitNowApplication :: updateStatus :: requestId[%d] :: status[%d]",
					requestId,
					status
				);

		try {
			// Update the request status off the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ConfigurationRequest configRequest = new ConfigurationRequest(CitNowApplication.this);
						ConfigurationManager configManager = new ConfigurationManager(CitNowApplication.this);
						NotificationStore store = new NotificationStore(CitNowApplication.this);
						
						ServerConfig config = configManager.getGeneralSettings();
						
						// The request is looked up by id in the stored update data. An unknown id
						// returns null, so nothing is sent.
						NotificationRequest notificationRequest = store.getRequestById(configManager.getUpdateData(), requestId);
						
						if (notificationRequest != null) {
							// The new status is written onto the stored request, then posted to
							// the configured status URL along with the asset parameters.
							notificationRequest.status = status;

							// Send the new status of this request to the server.
							//
							store.updateRequestStatus(notificationRequest, config.cpnsRequestStatusUrl, configRequest.buildAssetParams());
						}
					}
					catch (Exception e) {
						AppLog.logException(e, false);
					}
				}
			}).start();
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	/**
	 * Subclasses name the three components. Each class's package and class name identify it for
	 * start, stop and running checks.
	 */
	public abstract Class<?> getSplashActivityClass();
	
	public abstract Class<?> getDashboardActivityClass();
	
	public abstract Class<?> getSalesActivityClass();
	
	public ZypeSettings getStatusManager() {
		if (statusManager == null)
			statusManager = new ZypeSettings(this);
		
		return statusManager;
	}
	
	@Override
	public void onActivityResumed(final Activity activity) {
		// Every resumed activity gets an exit confirmation dialog. Yes ends the process, and No,
		// with a null listener, only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
		.setMessage(R.string.OBR_EXIT_NOT_ALLOWED_CAPTION)
		.setCancelable(true)
		.setNegativeButton(R.string.OBR_EXIT_BUTTON_NO, null)
		.setPositiveButton(R.string.OBR_EXIT_BUTTON_YES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
	    				exitProcess();
					}
				});
		builder.create().show();
	}

	/**
	 * Called once from onSessionEnded's first pass, after listener registration and before the
	 * components start.
	 */
	public void onAppInitialized() {
		// override in derived class if necessary
	}

	/**
	 * The running check matches the component by its package name and class name.
	 */
	public final boolean isSplashEnabled() {
		return ServiceUtils.isServiceRunningByName(
				CitNowApplication.this, 
				getSplashActivityClass().getPackage().getName(), 
				getSplashActivityClass().getName()
			);
	}

	public final boolean isSalesApp() {
		// The package name is lowercased before the prefix test, so letter case does not matter.
		return getPackageName().toLowerCase().startsWith("com.melrebex.sales");
	}

	public final boolean isDashboardEnabled() {
		return ServiceUtils.isServiceRunningByName(
				CitNowApplication.this, 
				getDashboardActivityClass().getPackage().getName(), 
				getDashboardActivityClass().getName()
			);
	}

	public final boolean isSalesEnabled() {
		return ServiceUtils.isServiceRunningByName(
				CitNowApplication.this, 
				getSalesActivityClass().getPackage().getName(), 
				getSalesActivityClass().getName()
			);
	}

	public final boolean isWebApp() {
		return getPackageName().toLowerCase().startsWith("com.melrebex.web");
	}

	/**
	 * Only the sales component is cycled here: stopped, then started again with a fresh intent.
	 */
	public void restartComponents() {
		restartSalesComponent();
		setupSalesIntent();
	}
	
	public void setupSplashIntent() {
		// The extras carry the splash activity class, the splash icon, the app name as title and
		// the value of getLid as text.
		Bundle extras = new Bundle();
		extras.putSerializable("cls", CitNowSplashActivity.class);
		extras.putInt("icon", R.drawable.thanks_icon_splash);
		extras.putString("title", getResources().getString(R.string.app_name));
		extras.putString("text", getStatusManager().getLid());

		// The returned intent is kept so restartSplashComponent can clear it later.
		splashIntent = ServiceUtils.startServiceWithExtras(CitNowApplication.this, getSplashActivityClass(), extras);	
	}

	public void setupDashboardIntent() {
		// The returned intent replaces dashboardIntent, which restartDashboardComponent later
		// clears.
		dashboardIntent = ServiceUtils.startService(CitNowApplication.this, getDashboardActivityClass());
	}

	public void setupSalesIntent() {
		salesIntent = ServiceUtils.startService(CitNowApplication.this, getSalesActivityClass());
	}
}
