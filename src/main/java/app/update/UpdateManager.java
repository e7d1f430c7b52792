package app.update;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

import app.info3.AppInfo;
import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

/**
 * The UpdateManager class handles checking for updates, downloading them if necessary, 
 * and installing them.
 */
public final class UpdateManager
{
	/**
	* Downloads the stored update when it is not yet ready and marks it ready on success.
	*
	* @param context application context
	* @param nameValues extra NameValue pairs passed to the downloader
	* 
	*/
	public static synchronized void checkForUpdate(Context context, List<NameValue> nameValues)
	{
		// Stays true when nothing is stored or the update is already ready, so markReady runs only
		// after an actual successful download.
		boolean failed = true;
		UpdateParameters updParam = new UpdateParameters(context);
		if(updParam.hasUpdate())
		{
			UpdateInfo upd = updParam.getUpdate();
			if(!upd.apkReady)
			{
				UpdateDownloader updDownloader = new UpdateDownloader();
				if(nameValues != null)
				{
					failed = !updDownloader.downloadUpdateWithExtras(upd, context, nameValues);
				}
				else
				{
					failed = !updDownloader.downloadUpdateWithExtras(upd, context, null);
				}
				if(!failed)
				{
					// Stores the path the downloader reports, then reloads the update only to log
					// its stored state.
					updParam.markReady(updDownloader.downloadedPath);
					upd = updParam.getUpdate();
					upd.log();
				}
			}
		}
	}
	
	/**
	* Performs the update check without extra parameters.
	*
	* @param context application context
	* 
	*/
	public static synchronized void checkForUpdateQuietly(Context context)
	{
		checkForUpdate(context, null);
	}
	
	/**
	* Checks whether a downloaded update is ready for installation.
	*
	* @param context application context
	* 
	* @return boolean indicating there are valid downloaded update
	*
	*/
	@SuppressLint("DefaultLocale")
	public static synchronized boolean isUpdateReady(Context context)
	{
		// First the DB must hold an update marked as ready,
		// then the application's and update's build numbers are compared.
		
		UpdateParameters updateParam = new UpdateParameters(context);
		boolean updateReady = updateParam.isUpdateReady();
		if(updateReady)
		{
			AppInfo info = new AppInfo(context);
			
			String appPack = info.getPackageName();
			String appVers = info.getVersionName();
			String appBuil = info.getBuild();
			
			// A non-numeric build parses to 0 here; with both builds at 0 the comparison fails and
			// the update is cleared.
			int build = 0;
			try
			{
				build = Integer.parseInt(appBuil);
			}
			catch(NumberFormatException ex)
			{
				AppLog.logException(ex, false);
			}
			
			UpdateInfo updInfo = updateParam.getUpdate();
			String updPack = updInfo.version;
			String updVers = updInfo.build;
			String updBuil = updInfo.flavor;
			
			int updateBuild = 0;
			try
			{
				updateBuild = Integer.parseInt(updBuil);
			}
			catch(NumberFormatException ex)
			{
				AppLog.logException(ex, false);
			}
			boolean ready = updInfo.apkReady;

			AppLog.logInfo(String.format("Application: [%s] - Build: [%d] :: Update: [%s] - Build: [%d]", info.getVersionLong(), build, updInfo.toString(), updateBuild));
			
			// Null package, version or build on either side also counts as not ready and clears
			// the stored update.
			updateReady = appPack != null && updPack != null &&
                          appVers != null && updVers != null &&
                          appBuil != null && updBuil != null &&
                          (build < updateBuild);
			
			if(!updateReady)
			{
				updateParam.clearUpdate();
				ready = false;
			}
			
			// Taken from the stored flag read after the checks, so a concurrent change to the
			// database can still turn the result false.
			updateReady = ready;
		}
		
		String.format("AppUpdate :: isUpdateReady :: updateReady: [%b]", updateReady);
		
		return updateReady;
	}
	
	/**
	* Starts install procedure for already downloaded update.
	*
	* @param context application context
	* 
	*/
	public static synchronized void dispatchUpdate(Context context)
	{
		try
		{
			UpdateInstaller.startUpdate(context);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
	}
	
	/**
	* Clears the stored update parameters in the database.
	*
	* @param context application context
	* 
	*/
	public static synchronized void clearUpdate(Context context)
	{
		UpdateParameters parameters = new UpdateParameters(context);
		parameters.clearUpdate();
	}
	
	/**
	* Returns a UpdateInfo object representing the stored update. 
	* 
	* @see UpdateInfo
	* 
	* @param context application context
	* 
	* @return an object describing latest update
	*/
	public static synchronized UpdateInfo getUpdate(Context context)
	{
		UpdateParameters param = new UpdateParameters(context);
		UpdateInfo updateInfo = param.getUpdate();
		return updateInfo;
	}
	
	/**
	* Persists the given update when it passes the update checks. 
	* 
	* @param update update to store
	* @param context application context
	* 
	* @return true if the update was stored
	*/
	public static synchronized boolean saveUpdate(UpdateInfo update, Context context)
	{
		UpdateParameters param = new UpdateParameters(context);
		update.toString();
		boolean ret = param.saveUpdate(update);
		
		return ret;
	}
}
