/*
 * Describes one server endpoint as protocol, host, port and action parts plus a full url, either
 * loaded from JSON or built from the parts. The part constructor and setHost assemble url with
 * buildUrl, while parsing takes url as stored in the JSON without rebuilding it.
 */
package app.settings;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;

import com.melrebex.diagnostics.AppLog;

public class EndpointConfig extends JsonUtils
{
	public String protocol;
	public String host;
	public String port;
	public String url;
	public String action;
	public int serverId;

	public EndpointConfig(int serverId, String protocol, String host, String port, String action) {
		this.serverId = serverId;
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.action = action;
		url = buildUrl();
	}

	/**
	 * Any exception during parsing is logged, and fields not yet assigned keep their Java
	 * defaults: null strings and serverId 0.
	 */
	public EndpointConfig(String jsonString)
	{
		if (jsonString != null)
		{
			try
			{
				JSONObject settingsJson = new JSONObject(jsonString);
				parseJson(settingsJson);
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}

	public EndpointConfig(JSONObject json)
	{
		if (json != null)
		{
			try
			{
				parseJson(json);
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}

	public int getId() {
		return serverId;
	}

	public String getUrl() {
		return url;
	}

	public String buildUrl() {
		return String.format("%s://%s:%s%s", protocol, host, port, action);
	}

	/**
	 * url is read as stored and not rebuilt from the parts, and the current protocol, host, port
	 * and action are passed to JsonUtils.getString along with each key.
	 */
	public final void parseJson(JSONObject json)
	{
		serverId = JsonUtils.getInt("id", json, -100, true);
		url = JsonUtils.getString("url", json);
		protocol = JsonUtils.getString("protocol", json, protocol, false);
		host = JsonUtils.getString("host", json, host, false);
		port = JsonUtils.getString("port", json, port, false);
		action = JsonUtils.getString("action", json, action, false);
	}

	/**
	 * host appears neither here nor in toJson, so JSON written by toJson carries no host key.
	 */
	public String toDisplayString() {
		String s = "";
		s = s + " [id: " + serverId + "]";
		s = s + " [url: " + url + "]";
		s = s + " [protocol: " + protocol + "]";
		s = s + " [port: " + port + "]";
		s = s + " [action: " + action + "]";
		return s;
	}

	@SuppressLint("NewApi")
	public void setHost(String host) {
		// url is rebuilt only when no host was set before: setHost(h) on an empty host rebuilds
		// it, while a later setHost(g) changes host but leaves url naming h.
		boolean buildNeeded = ((this.host == null) || this.host.isEmpty());
		this.host = host;
		if (buildNeeded) {
			url = buildUrl();
		}
	}

	public String toJsonString()
	{
		return toJson().toString();
	}
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("id", serverId);
			json.put("url", url);
			json.put("protocol", protocol);
			json.put("port", port);
			json.put("action", action);
		}
		catch (JSONException ex) {
			AppLog.logException(ex, false);
		}
		return json;
	}
}
