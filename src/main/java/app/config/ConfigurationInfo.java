/*
 * Wraps the info object of a configuration response, keeping the raw JSON text and copying its
 * version, timestamp, tokens and test count into public fields.
 */
package app.config;

import android.annotation.SuppressLint;

import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

import org.json.JSONObject;

public class ConfigurationInfo extends JsonUtils {
	// public
	public String json;

	// public
	public int version;
	public String timestamp;
	public String timestampToken;
	public String dateToken;
	public int testCount;

	// public
	public final void readFromJson (JSONObject root) {
		if (root != null){
			try
			{
				version = JsonUtils.getInt("version", root, -1, true);
			
				timestamp = JsonUtils.getString("timestamp", root);
				timestampToken = JsonUtils.getString("timestamp_token", root);
				dateToken = JsonUtils.getString("date_token", root);
				
				testCount = JsonUtils.getInt("tests", root, 0, false);
				
			} catch (Exception ex) {
				// Any failure is logged and reading stops there, so the fields after the failing
				// one keep their earlier values, which are zero or null on a new object.
				AppLog.logException(ex, false);
			}
		}
	}

	// post-json constructor
	@SuppressLint("NewApi")
	public ConfigurationInfo(JSONObject root) {
		json = null;

		if (root != null)
		{
			try
			{
				// json is set before parsing, so it keeps the text even if readFromJson fails
				// partway.
				json = root.toString();
				readFromJson(root);
				
			} catch (Exception ex) {
				AppLog.logException(ex, false);
        	}
		}
	}
}
