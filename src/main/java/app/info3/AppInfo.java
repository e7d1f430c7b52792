/*
 * Collects identity, version and locale details of the running Android package from a Context, and
 * gives them back as a one-line summary, a key/value InfoMap, a JSON object or a logged banner.
 * Every getter reads the shared context field each time it is called. The package-manager getters
 * catch failures, log them through AppLog and fall back to an empty string. The locale and
 * configuration getters have no guard, so they need a non-null context. writeTo gathers every
 * value into an InfoMap, and toJson builds on that.
 */
package app.info3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrebex.diagnostics.AppLog;

import app.util.NameValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused"})
public class AppInfo
{
	// Set by the constructor and read by every getter; when it is null, the guarded getters return
	// "" instead of querying Android.
	public Context context;

	//region Summary
	public static String getSummary(Context context)
	{
		// Builds "package - label (versionName.build)", for example "com.example.app - Notes
		// (1.4.57)"; the part in brackets takes the build number from getBuild, not the package
		// version code.
		AppInfo appInfo=new AppInfo(context);
		String packageName = appInfo.getPackageName();
		String appLabel=appInfo.getAppLabel();
		String versionName = appInfo.getVersionName();
		String versionCode = appInfo.getBuild();
		String vinfo="";
		vinfo+=packageName;
		// getAppLabel returns an empty string rather than null when the label can't be read, so
		// the separator is appended even then.
		if(appLabel!=null) {
			vinfo += " - " + appLabel;
		}
		// The package's versionName may be null when none is declared, and the version part is
		// then left out.
		if (versionName != null && versionCode != null) {
			vinfo+=" (" + versionName + "." + versionCode + ")";
		}
		return vinfo;
	}
	//endregion Summary

    //region AppInfo(Context context)
    public AppInfo(Context context)
    {
        this.context=context;
    }
    //endregion AppInfo(Context context)

	//region getBuild()
	public String getBuild() {
		String buildNumber="";
		try {
			if(context!=null) {
				// The value comes from the compile-time constant, not from the package manager;
				// the context check only makes a missing context yield "".
				buildNumber = BuildConfig.BUILD_NUMBER;
			}
		} catch (Exception e) {
			AppLog.logException(e,false);
		}
		return buildNumber;
	}
	//endregion getBuild()

	//region getDisplayName()
	public String getDisplayName() {
		return getAppLabel();
	}
	//endregion getDisplayName()

	//region getExecutable()
	public String getExecutable() {
		// Joins package name and label with a dot, so "com.example.app" and "Notes" give
		// "com.example.app.Notes"; a label may contain spaces.
		return getPackageName()+"."+getAppLabel();
	}
	//endregion getExecutable()

	//region getLocale()
	public String getLocale() {
		// Locale.toString gives forms such as "en_US"; there is no null guard, so a null context
		// throws NullPointerException, which also escapes writeTo and toJson.
		return context.getResources().getConfiguration().locale.toString();
	}
	//endregion getLocale()

	//region getLocaleVariant()
	public String getLocaleVariant() {
		return context.getResources().getConfiguration().locale.getVariant();
	}
	//endregion getLocaleVariant()

	//region getAppLabel()
	public String getAppLabel() {
		String appLabel="";
		try {
			if(context!=null) {
				PackageManager packageManager = context.getPackageManager();
				// Flags 0 asks for no optional data; if the lookup throws NameNotFoundException,
				// it is logged and the label stays empty.
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
				if(applicationInfo!=null) {
					// The label may be any CharSequence, so it is converted to a String.
					appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logException(e,false);
		} catch (Exception e) {
			AppLog.logException(e,false);
		}
		return appLabel;
	}
	//endregion getAppLabel()

	//region getPackageName()
    public String getPackageName() {
        String packageName="";
        try {
            if(context!=null) {
                packageName = context.getPackageName();
            }
        } catch (Exception e) {
			AppLog.logException(e,false);
        }
        return packageName;
    }
	//endregion getPackageName()

	//region getConfigString()
	public String getConfigString() {
		return context.getResources().getConfiguration().toString();
	}
	//endregion getConfigString()

    //region getVersionName()
    public String getVersionName() {
        String versionName="";
        try {
            if (context != null) {
                final PackageManager packageManager=context.getPackageManager();
                // Looked up by the context's own package name; a null versionName is returned as
                // it is.
                final PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
			AppLog.logException(e,false);
        }
        catch (Exception e)
        {
			AppLog.logException(e,false);
        }
        return versionName;
    }
    //endregion getVersionName()

    //region getVersionCode()
    public String getVersionCode() {
        String versionCode="";
        try {
            if(context!=null) {
                final PackageManager packageManager = context.getPackageManager();
                final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // Turns the int version code into its decimal string, so 57 becomes "57".
                versionCode = packageInfo.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
			AppLog.logException(e,false);
        } catch (Exception e) {
			AppLog.logException(e,false);
        }
        return versionCode;
    }
    //endregion getVersionCode()

	//region getVersionLong()
	public String getVersionLong() {
		// With versionName "1.4" and build "57" this gives "1.4 Build 57".
		return getVersionName()+" Build "+getBuild();
	}
	//endregion getVersionLong()

	//region getVersionNumber()
	public String getVersionNumber() {
		return getVersionName()+"."+getBuild();
	}
	//endregion getVersionNumber()

	//region isPublic()
	public boolean isPublic() {
		boolean isPublic=false;
		// Case-sensitive substring test; an empty package name from a null context gives false.
		isPublic=getPackageName().contains("Public");
		return isPublic;
	}
	//endregion isPublic()

	//region writeTo(InfoMap infoMap)
	public void writeTo(InfoMap infoMap) {
		// Writes eleven fixed keys, and each getter runs again here, so the package and
		// package-manager lookups repeat for each key.
		infoMap.putValue("cin-app-package"   ,getPackageName());
		infoMap.putValue("cin-app-name"      ,getAppLabel());
		infoMap.putValue("cin-app-version"   ,getVersionName());
		infoMap.putValue("cin-app-build"     ,getBuild());
		infoMap.putValue("cin-app-version-long"     ,getVersionLong());
		infoMap.putValue("cin-app-version-number"     ,getVersionNumber());
		infoMap.putValue("cin-app-executable"     ,getExecutable());
		infoMap.putValue("cin-app-display-name"     ,getDisplayName());
		infoMap.putValue("cin-app-locale"     ,getLocale());
		infoMap.putValue("cin-app-locale-variant"     ,getLocaleVariant());
		infoMap.putValue("cin-app-locale-configuration" ,getConfigString());
	}
	//endregion writeTo(InfoMap infoMap)

	//region toJsonString()
	public String toJsonString() {
		return toJson().toString();
	}
	//endregion toJsonString()

	//region toJson()
	public JSONObject toJson() {
		JSONObject jsonObject=new JSONObject();
		InfoMap infoMap=new InfoMap();
		// The InfoMap is a temporary buffer; its pairs are copied into the JSON in the order
		// toPairList returns them.
		writeTo(infoMap);
		try {
			List<NameValue> nvPairs=infoMap.toPairList();
			for(NameValue nameValue:nvPairs) {
				jsonObject.put(nameValue.name,nameValue.value);
			}
		} catch (JSONException e) {
			// A JSONException stops the copy loop, and the object is returned holding only the
			// pairs added before it.
			AppLog.logException(e,false);
		}
		return jsonObject;
	}
	//endregion toJson()

	//region logInfo(Context context)
	public static void logInfo(Context context)
    {
	    AppLog.logInfo("**********************************************************");
        AppLog.logInfo("* Application Info                                       *");
	    AppLog.logInfo("**********************************************************");
	    AppLog.logInfo(getSummary(context));
	    AppLog.logInfo("**********************************************************");
    }
    //endregion logInfo(Context context)
	
	
}
