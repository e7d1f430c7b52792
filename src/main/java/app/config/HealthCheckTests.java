/*
 * Keeps the text of a JSON array of health check tests, plus each object element as its own JSON
 * string in tests.
 */
package app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the 'tests' JSON array from the configuration response.
 * 
 * Each network health check test is kept as its JSON string.
 *
 */
public class HealthCheckTests
{
	public List<String> tests;
	public String json;

	@SuppressLint("NewApi")
	public HealthCheckTests(JSONArray items)
	{
		json = null;
		// tests is never null: a null array leaves it empty and json null.
		tests = new ArrayList<String>();

		if (items != null)
		{
			try
			{
				json = items.toString();
				loadTests(items);
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}

	public List<String> getTests()
	{
		return tests;
	}
	
	public final void loadTests(JSONArray items)
	{
		if (items != null)
		{
			try
			{
				int n = items.length();
				String console = String.format("* Network Health Check Tests: [%d]", n);

				for (int i = 0; i < n; i++)
				{
					// The cast throws for a non-object element; the catch then stops the loop,
					// keeping the tests added before it.
					JSONObject item = (JSONObject) items.get(i);
					if (item != null)
					{
						String json = item.toString();
						tests.add(json);
					}
				}
			}
			catch (Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
	}

}
