package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import licence.LicenceQrData;

import org.json.JSONException;

public class SettingsTools
{
    /********************************************************************/
    /* **** public methods **** */
    /********************************************************************/

    public static boolean hasSeparator(String lid)
    {
        boolean ret = false;
        // Null and empty strings count as having no separator.
        if (lid != null && lid.length() > 0)
        {
            ret = lid.contains(LidSeparator);
        }
        return ret;
    }


    /**
     * Stores the settings that a licence applies: the licence holder's lid and host, and the
     * settings JSON.
     */
    public static void applySettings(Context context, String settingsJson) throws JSONException
    {
        LicenceQrData data = new LicenceQrData(settingsJson);
        if (data.licenceHost.lid != null)
            parseAndStoreLid(context, data.licenceHost.lid);
        new ZypeSettings(context).setSettingsJson(settingsJson);
    }


    public static String getDefaultHost()
    {
        return DefaultHost;
    }



    /**
     * This method accepts a lid string that may be either just lid data or lid + configuration server.
     * It is formatted lid@configuration-server (e.g. 11-111@scc) or it may contain no @ and just be
     * treated as the lid (e.g. 11-111).
     * 
     * If no host is specified, the default host is used.
     * 
     * Any existing settings are removed first, then the specified data is stored in the preferences database.
     */
    @SuppressLint({ "NewApi", "DefaultLocale" })
    public static void parseAndStoreLid(Context context, String fullLid)
    {
        // The do/while(false) runs exactly once.
        do
        {
            // All whitespace is stripped first, so " 11-111 @ scc " becomes "11-111@scc"; a null
            // fullLid throws here before the null check below.
            fullLid = fullLid.replaceAll("\\s+", "");
            if (fullLid != null && !fullLid.isEmpty())
            {
                ZypeSettings settings = new ZypeSettings(context);
                
                // Clear existing values out of the preferences.
                settings.clearAll();

                // Store a copy of the lid as entered before splitting it.
                settings.setLidAsEntered(fullLid);
                
                String lid = null;
                String host = null;
                if (!hasSeparator(fullLid))
                {
                    lid = fullLid;
                    host = getDefaultHost();
                }
                else
                {
                    // The lid string may be split into a lid and host name by an @ symbol
                    // in the format lid@host.
                    String[] parts = fullLid.split(LidSeparator);

                    // Extract lid and host from passed in value.
                    final int count = parts.length;
                    // The formatted strings below are built and discarded, so nothing is logged.
                    String.format("SettingsTools :: parseAndStoreLid :: * Lid Split (count): [%d]", count);
                    if (count > 0)
                    {
                        for (int i = 0; i < count; i++)
                        {
                            String.format("** [%d] - [%s]", i, parts[i]);
                        }
                    }
                    // Only exactly one separator is accepted; "a@b@c" splits into three parts, and
                    // "a@" splits into one part, leaving lid and host null so that everything is
                    // cleared.
                    if (count == 2)
                    {
                        lid = parts[0];
                        host = parts[1];
                    }
                }

                // Only store the values when both lid and host are present.
                String error = null;
                if (lid != null && !lid.isEmpty() && host != null && !host.isEmpty())
                {
                    settings.setLid(lid);

                    // A host without a dot is only the domain part and is expanded with the standard host format.
                    if (host.length() > 0)
                    {
                        // A short host is expanded, e.g. "scc" becomes
                        // "config-scc.vendor.example"; a host with a dot is stored as given.
                        if (!host.contains("."))
                            host = String.format(SettingsTools.HostFormat, host);
                        settings.setConfigurationServer(host);
                    }
                }
                else
                    error = "SettingsTools :: parseAndStoreLid :: lid or host value cannot be empty.";
                if (error != null)
                {
                    // The lid as entered was already stored, so it is cleared again to leave the
                    // preferences empty on error.
                    settings.clearAll();
                    AppLog.error(error);
                }
            }
            else
            {
                String error = "SettingsTools :: parseAndStoreLid :: lid value cannot be empty.";
                AppLog.error(error);
            }
        }
        while(false);
    }



    /********************************************************************/
    /* **** constants **** */
    /********************************************************************/

    public static final String LidSeparator = "@";
    public static final String DefaultHost = "config.vendor.example";
    public static final String HostFormat = "config-%s.vendor.example";
}
