package app.config;

import android.annotation.SuppressLint;

import com.melrebex.diagnostics.AppLog;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationSettingsHelper 
{
    public ConfigurationManager configManager;
    public int currentIndex = 0;

    public ConfigurationSettingsHelper(ConfigurationManager configManager)
    {
    	this.configManager = configManager;
    }
    
    @SuppressLint("UseSparseArrays")
	public final static Map<Integer, ConfigurationEndpoint> ENDPOINTS = new HashMap<Integer, ConfigurationEndpoint>()
    {
		// Needed because the anonymous HashMap subclass is Serializable.
		public static final long serialVersionUID = -7762811179366509335L;

		{
			// The host is null here and is filled in by getConfigurationUrl before the URL is
			// built.
			ConfigurationEndpoint default_config = new ConfigurationEndpoint(0,
                    "https", //request protocol
                    null, //host address - will be set at runtime based on configuration url
                    "443", //port number for HTTPS
                    "/device/api/configuration"); //URI for accessing configuration
			put(0, default_config);
		}
	};
	    
    /**
     * Fixed when the class loads; with a single entry, switchEndpoint always wraps back to index
     * 0.
     */
    public static final int ENDPOINT_COUNT = ENDPOINTS.size();
	
    //Returns configuration endpoint url, and updates endpoint host address if needed
	@SuppressLint("NewApi")
    public String getConfigurationUrl(String serverIpAddress)
    {
    	String url = "";

    	try
    	{
    		ConfigurationEndpoint endpoint = null;

    		//Use a stored custom endpoint if one is configured
			String json = configManager.getStoredJson();
			if (json != null && !json.isEmpty())
			{
				// A stored endpoint takes precedence over the built-in table.
				endpoint = new ConfigurationEndpoint(json);
			}

			//If custom server address not available, then fallback to default server 
            if (endpoint == null)
            {
    			// currentIndex must be a key in ENDPOINTS, or endpoint is null and the next call
    			// throws; that failure is logged and the method returns "".
    			endpoint = ENDPOINTS.get(currentIndex);
            }

            // Only ids of zero or more get their host replaced, so stored endpoints with id -1
            // keep the URL they were saved with.
            if (endpoint.getId() >= 0)
            {
            	// This changes the shared static ENDPOINTS entry, so the host persists for later
            	// callers.
            	endpoint.setHost(serverIpAddress); //If using current server (builtin or fallback), then update host address
            }

	        //Return the URL constructed from stored components
	        url = endpoint.getUrl();
    	}
    	catch (Exception ex)
    	{
    		AppLog.logException(ex, false);
    	}
        
		String console = String.format("ConfigurationSettingsHelper :: getConfigurationUrl :: host[%s] :: configuration Url[%s]", serverIpAddress, url);

		return url;
    }
       
    public void switchEndpoint(int endpointId)
    {
    	try
    	{
    		if (configManager != null)
            {
	        	if (endpointId >= 0) //Switch to next server address, and save it via application configuration manager
	        	{
	             	// Moves to the next entry, wrapping round; for example id 0 with a count of 1
	             	// gives 1, which wraps to 0.
	             	currentIndex = endpointId + 1;
	        		if (ENDPOINT_COUNT <= currentIndex)
	        		{
	        			currentIndex = 0;
	        		}
	
	        		ConfigurationEndpoint endpoint = ENDPOINTS.get(currentIndex);
	        		if (endpoint != null)
	        		{
	        			String json = endpoint.toJsonString();
	        			
	        			configManager.saveConfigurationJson(json);
	        		}
	        	}
	        	else //Negative id resets the stored configuration
	        	{
	        		configManager.resetConfiguration();
	        	}
            }
    	}
    	catch (Exception ex)
    	{
    		AppLog.logException(ex, false);
    	}
    }
}
