/*
 * Parses the JSON text of a configuration response into its info, upload and tests parts and keeps
 * the original text in json. The getters return whatever parsing produced, and null or empty input
 * leaves every field null.
 */
package app.config;

import android.annotation.SuppressLint;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationResponse {
	// public
	public String json = null;
	
	public DownloadFileInfo upload = null;
	public HealthCheckTests tests = null;
	
	public ConfigurationInfo info = null;

	// public
	@SuppressLint("NewApi")
	public ConfigurationResponse(String jsonText) {
        if (jsonText != null && !jsonText.isEmpty())
        {
            try
            {
            	json = jsonText;
                parseResponse(jsonText);
                
            } catch (Exception ex)  {
                AppLog.logException(ex, false);
            }
        }
    }

	// public
	public ConfigurationInfo getInfo() {
		return info;
	}
	// public
	public HealthCheckTests getTests() {
		return tests;
	}
	
	// public
	public DownloadFileInfo getUpload() {
		return upload;
	}

	// public
	public final void parseResponse (String json) {
        try
        {
        	JSONObject root = new JSONObject(json);

        	// The parts are built in order from required keys. A missing or mistyped key throws
        	// JSONException, so the parts after it stay null: if upload is missing, info is set
        	// while upload and tests stay null.
        	info = new ConfigurationInfo( root.getJSONObject("info") );
        	upload = new DownloadFileInfo( root.getJSONObject("upload") );
        	tests = new HealthCheckTests( root.getJSONArray("tests") );
        }
        catch (JSONException ex)
        {
        	AppLog.logException(ex, false);
        }
	}
}
