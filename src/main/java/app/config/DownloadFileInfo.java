/*
 * Holds a file name and destination read from a JSON object, keeping the object's text in json.
 */
package app.config;

import android.annotation.SuppressLint;

import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

public class DownloadFileInfo extends JsonUtils
{
	public String fileName;
	public String fileDestination;
	public String json;

	@SuppressLint("NewApi")
	public DownloadFileInfo(JSONObject obj)
	{
		// With a null object all three fields stay null; a failure is logged and leaves whichever
		// fields were already set.
		json = null;

		if (obj != null)
		{
			try
			{
				json = obj.toString();
				loadFields(obj);
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}

	public final void loadFields(JSONObject obj)
	{
		if (obj != null)
		{
			try
			{
				fileName = JsonUtils.getString("file_name", obj);
				fileDestination = JsonUtils.getString("file_destination", obj);
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}
}
