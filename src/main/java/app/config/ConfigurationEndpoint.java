/*
 * Wraps EndpointConfig with three ways to build an endpoint: from explicit parts, from a JSON
 * string, or from a ServerConfig's configuration URL.
 */
package app.config;

import android.annotation.SuppressLint;

import app.settings.EndpointConfig;

public class ConfigurationEndpoint extends EndpointConfig
{
	public ConfigurationEndpoint(int id, String schema, String host, String port, String uri)
	{
		super(id, schema, host, port, uri);
	}
	
	@SuppressLint("NewApi")
	public ConfigurationEndpoint(ServerConfig config)
	{
		super(-1, null, null, null, null);
		
		// A null config or an empty configurationUrl leaves the placeholder id -1 and null parts.
		if (config != null)
		{
			if (config.configurationUrl != null && !config.configurationUrl.isEmpty())
			{
				this.serverId = -1;
				url = config.configurationUrl;
			}
		}
	}
	
	public ConfigurationEndpoint(String json)
	{
		super(json);
	}
}
