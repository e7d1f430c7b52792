/*
 * Wipes local app data by clearing five stores in a set order; resetApplication then also asks the
 * application object to clear its own data.
 */
package app.reset;

import android.content.Context;

import com.melrebex.system.tools.ZypeApplication;

import app.config.ConfigurationManager;
import app.download.DownloadManager;
import app.settings.ZypeSettings;
import app.upload.UploadStoreClient;

import com.melrebex.diagnostics.AppLog;

import notification.NotificationStore;

public class AppDataCleaner
{
	/**
	 * Each store is reached through a new helper built on the given context, and a step that
	 * throws stops every step after it.
	 */
	public static void clearAppData(Context context) {
		AppLog.error("Clear Application Data !!!");
		new ZypeSettings(context).clearAll();
		new ConfigurationManager(context).recreateDatabase();
		new UploadStoreClient(context).clearStore();
		new NotificationStore(context).clear();
		new DownloadManager(context).clearDownloads();
	}

	public static void resetApplication(Context context) {
		// Stores are cleared before the application hook runs, and the cast throws
		// ClassCastException unless the application context is a ZypeApplication.
		clearAppData(context);
		((ZypeApplication) context.getApplicationContext()).clearAppData();
	}

}
