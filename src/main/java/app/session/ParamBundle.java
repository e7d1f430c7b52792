/*
 * A serializable string-to-string parameter map with an integer purpose id and a single value
 * stamped with a long version. fromBundle copies every key of an Android Bundle as a string and
 * parses purpose_id. toJsonObject and toIndentedJson render the map as a flat JSON object of
 * string values. getValueForVersion returns the value only when the caller's version matches the
 * stored one.
 */
package app.session;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBundle implements Serializable {
	public int purposeId;
	public Map<String, String> params;
	public long version;
	public String value;
	
	{
		purposeId = -1;
		params = new HashMap<String, String>();
		version = -1621285313438006658L;
		value = null;
	}
	
	/**
	 * An indentation above zero pretty-prints with that many spaces per level; zero or less gives
	 * compact output. On a JSONException the exception message is returned in place of JSON.
	 */
	public String toIndentedJson(int indentation) {
		String jsonString = "";
		
		JSONObject jsonObject = toJsonObject();
		if (jsonObject != null) {
			try {
				if (indentation > 0) {
					jsonString = jsonObject.toString(indentation);
				} else {
					jsonString = jsonObject.toString();
				}
			} catch (JSONException je) {
				AppLog.logException(je, false);
				jsonString = je.getMessage();
			}
		}
		
		return jsonString;
	}
	
	@SuppressLint("NewApi")
	public static ParamBundle fromBundle(Bundle src) {
		ParamBundle dst = null;
		
		try {
			if (null != src && src.size() > 0) {
				ParamBundle bundle = new ParamBundle();
				Set<String> keys = src.keySet();
				for (String key : keys) {
					String val = src.getString(key);
					bundle.params.put(key, val);
					if ("purpose_id".equalsIgnoreCase(key)) {
						try {
							bundle.purposeId = Integer.parseInt(val);
						} catch (NumberFormatException nfe) {
							bundle.purposeId = -100;
						}
					}
				}
				dst = bundle;
			}
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return dst;
	}
	
	public int getPurposeId() {
		return purposeId;
	}
	
	public long getVersion() {
		return version;
	}
	
	public String getValueForVersion(long version) {
		String value = null;
		if (version == this.version) {
			value = this.value;
		}
		
		return value;
	}
	
	public String getParam(String name) {
		return params.get(name);
	}
	
	public boolean hasParam(String name) {
		return params.containsKey(name);
	}
	
	public void setValue(String sVal, long dateVer) {
		value = sVal;
		version = dateVer;
	}
	
	public void putParam(String key, String value) {
		try {
			params.put(key, value);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
	}
	
	public String toJson() {
		return toIndentedJson(0);
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", so null entries still appear as
	 * strings.
	 */
	public JSONObject toJsonObject() {
		JSONObject dstJson = new JSONObject();
		
		if (null != params) {
			Set<String> paramNames = params.keySet();
			for (String name : paramNames) {
				String sVal = String.valueOf(params.get(name));
				try {
					dstJson.put(name, sVal);
				} catch (JSONException je) {
					AppLog.logException(je, false);
				}
			}
		}
		
		return dstJson;
	}
}
