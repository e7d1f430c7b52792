/*
 * Keeps a JSON string as given, without parsing it; rawJson stays null when the input is null or
 * empty, so callers can test rawJson alone to know whether any text was supplied.
 */
package app.config;

import android.annotation.SuppressLint;

import com.melrebex.diagnostics.AppLog;

public class RawJsonHolder
{
    // raw input json
    public String rawJson = null;

    @SuppressLint("NewApi")
    public RawJsonHolder(String inputJson)
    {
        if (inputJson != null)
        {
            try
            {
                if (!inputJson.isEmpty())
                {
                    rawJson = inputJson;
                }
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
    }
}
