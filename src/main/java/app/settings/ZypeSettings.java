/*
 * Wraps SettingsPreferences so each setting can be read or written with one call. Each accessor
 * opens the preferences, performs a single read or write and closes them in a finally block,
 * logging any exception and returning a default such as null or 0 instead of throwing. On top of
 * the stored text it builds typed views: the active camera as an int, camera settings parsed into
 * a CameraSettingsStore, and the licence JSON parsed into LicenceQrData. applyLicence joins
 * parsing and storage through SettingsTools.parseAndStoreLid, while describeSettings and toJson
 * gather many reads into one log line or JSON object, and each of those reads opens and closes the
 * database again.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.media.CamcorderProfile;

import licence.LicenceParser;
import licence.LicenceQrData;
import com.melrebex.diagnostics.AppLog;

import app.video.CameraFormats;

import org.json.JSONException;
import org.json.JSONObject;

public class ZypeSettings
{
    /**
     * Shared by every accessor of this instance, and each accessor opens and then closes it, so
     * one call's close() ends the connection another call on the same object may still be using.
     */
    public SettingsPreferences preferences = null;



    /**
     * Creates a preferences object for the given context.
     */
    public ZypeSettings(Context context)
    {
        // No database is opened here; each accessor opens and closes the preferences itself.
        preferences = new SettingsPreferences(context);
    }

    /**
     * Deletes all parameters within the preferences. Reading them afterwards returns null, which is not the same as empty.
     */
    public void clearAll()
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.clearAll();                
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }



    
    
    /**
     * Makes about six separate database round trips, one per getter, and may reset corrupt camera
     * settings as a side effect of getCameraSettingsSummary.
     */
    public static String describeSettings(Context context)
    {
        ZypeSettings format = new ZypeSettings(context);

        String ret = "";
        String lidAsEntered = format.getLidAsEntered();
        String lid = format.getLid();
        String configurationServer = format.getConfigurationServer();
        // With lid_as_entered "11-111@scc", lid "11-111" and server "config-scc.vendor.example",
        // the text so far reads "11-111@scc [(11-111" and, after the server part and the closing
        // bracket, "11-111@scc [(11-111)(config-scc.vendor.example)]". Any missing value prints as
        // "null".
        ret = ret.concat(String.format("%s [(%s", lidAsEntered, lid));
        // When no server is stored the second parenthesised group is left out entirely, giving for
        // example "null [(null)]".
        if (configurationServer != null)
            ret = ret.concat(String.format(")(%s", configurationServer));
        ret = ret.concat(String.format(")]"));
        // Prints 0 when no camera is stored, because getActiveCameraId falls back to 0.
        ret = ret.concat(String.format(", [Active camera: %s]", format.getActiveCameraIdText()));
        ret = ret.concat(String.format(", [Camera settings: %s]", format.getCameraSettingsSummary())); 
        ret = ret.concat(String.format(", [Camera settings JSON: %s]", format.getCameraSettingsJson()));
        return ret;
    }
    
    

    
    
    
    
    
    
    /**
     * Static and synchronized, so two calls cannot interleave their clear-and-store steps with
     * each other.
     */
    @SuppressLint("NewApi")
	public static synchronized LicenceQrData applyLicence(Context context, String code)
    {
        LicenceQrData ret = LicenceParser.parse(code);
        // Only a licence whose type matches this value, ignoring case, is stored. Any other result
        // from the parser, including null, is still returned unchanged.
        if (ret != null && ret.type.equalsIgnoreCase("citnow.licence"))
        {
            try
            {
                ZypeSettings settings = new ZypeSettings(context);
                String temp = settings.getLidAsEntered();
                // parseAndStoreLid also clears all preferences itself when it is given a non-blank
                // lid, so this clear matters mainly when that lid is blank.
                if (temp != null && !temp.isEmpty())
                    settings.clearAll();
                // Splits "lid@host" into the lid and the configuration server; a lid with no '@'
                // is stored with the default host.
                SettingsTools.parseAndStoreLid(context, ret.licenceHost.lid);
                // Must follow parseAndStoreLid, because that call deletes every key and would also
                // erase settings JSON written before it.
                settings.setSettingsJson(ret.rawJson);
            }
            catch(Exception ex)
            {
                AppLog.logException(ex, false);
            }
            catch(Error e)
            {
                // Errors thrown while storing are logged too, so nothing inside the try reaches
                // the caller, who still receives the parsed data.
                AppLog.logError(e, false);
            }
        }
        return ret;
    }
    

    
    
    
    
    
    
    
    
    
    
    public static void logSettingsInfo(Context context)
    {
        AppLog.logInfo("**********************************************************");
        AppLog.logInfo("* Settings Info                                          *");
        AppLog.logInfo("**********************************************************");
        AppLog.logInfo(ZypeSettings.describeSettings(context));
        AppLog.logInfo("**********************************************************");
    }



    /**
     * Reads and parses the camera settings from the database on every call; to format several
     * values, fetch one store with getCameraSettings and pass it to formatValue.
     */
    public String getFormattedValue(int camera, CameraSettingsStore.CameraSettings.CameraSettingType settingType)
    {
        return formatValue(camera, settingType, getCameraSettings());
    }



    public String getActiveCameraIdText()
    {
        // Gives "0" both for a stored camera 0 and when nothing is stored or reading fails.
        return String.valueOf(getActiveCameraId()); 
    }


    /**
     * Returns null when the store is null, it has no entry for the camera, the chosen field is
     * unset or formatting throws; setting types without a case give "". The camera argument serves
     * both as the key into settings.cameras and as the camera id passed to CamcorderProfile.
     */
    @SuppressLint("NewApi")
    public String formatValue(int camera, CameraSettingsStore.CameraSettings.CameraSettingType settingType, CameraSettingsStore settings)
    {
        String ret = null;

        // Make sure settings are not null or an exception occurs
        if (settings != null)
        {
            CameraSettingsStore.CameraSettings items = settings.cameras.get(camera);
            if (items != null)
            {
                try
                {
                    switch (settingType)
                    {
                        case CAMCORDER_PROFILE:
                            // A negative videoProfile means none is chosen. hasProfile is checked
                            // first so that CamcorderProfile.get runs only for a quality this
                            // camera supports.
                            if (items.videoProfile >= 0 && android.media.CamcorderProfile.hasProfile(camera, items.videoProfile))
                                ret = CameraFormats.ProfileFormatter.describeVideoProfile(CamcorderProfile.get(camera, items.videoProfile));
                            break;
                            
                        case PHOTO_RESOLUTION:
                            if (items.photoSize != null)
                                ret = items.photoSize.toLabelWithSuffix("MP");
                            break;
                            
                        case VIDEO_RESOLUTION:
                            if (items.videoSize != null)
                                ret = items.videoSize.toLabelWithSuffix("MP");
                            break;

                        case VIDEO_BIT_RATE:
                            // A bit rate of zero or below counts as unset and leaves the result
                            // null.
                            if (items.videoBitRate > 0)
                                ret = CameraFormats.BitRateFormatter.formatBitRate(items.videoBitRate);
                            break;
                            
                        case VIDEO_FRAME_RATE:
                            if (items.videoFrameRate != null)
                                ret = items.videoFrameRate.toString();
                            break;
                            
                        // Setting types without a case of their own give an empty string instead
                        // of null, so callers can tell them apart from unset values.
                        default:
                            ret = "";
                            break;
                    }
                }
                catch (Exception ex)
                {
                    AppLog.logException(ex, false);
                }
            }
        }
        return ret;
    }


    public String getCameraSettingsSummary()
    {
        CameraSettingsStore store = getCameraSettings();
        // A null store, which can follow a parse failure, gives a null summary.
        return store != null ? store.describe() : null;
    }



    /**
     * Queries the lid value of the preferences.
     */
    public String getLid()
    {
        String ret = null;
        if (preferences != null)
        {
            try
            {
                // open() sits inside the try, so a failure to open is logged and null returned,
                // and close() in finally still runs; the other accessors follow the same pattern.
                preferences.open();
                ret = preferences.getLid();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
        return ret;
    }


    /**
     * Queries the lid value as originally entered of the preferences.
     */
    public String getLidAsEntered()
    {
        String ret = null;
        if (preferences != null)
        {
            try
            {
                preferences.open();
                ret = preferences.getLidAsEntered();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
        return ret;
    }



    /**
     * Returns null when no settings JSON is stored, when it cannot be parsed, or when its licence
     * host is missing or empty. Parse exceptions are logged.
     */
    public String getHostFromLicence()
    {
        String ret = null;
        try
        {
            LicenceQrData qr = new LicenceQrData(getSettingsJson());
            if (qr.licenceHost != null && qr.licenceHost.host != null && !qr.licenceHost.host.isEmpty())
            {
                ret = qr.licenceHost.host;
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        return ret;
    }



    /**
     * Queries the configuration server value of the preferences.
     */
    public String getConfigurationServer()
    {
        String ret = null;
        if (preferences != null)
        {
            try
            {
                preferences.open();
                ret = preferences.getConfigurationServer();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
        return ret;
    }


    
    /**
     * Returns whether the configuration server in the preferences is the default host.
     */
    public boolean isDefaultHost()
    {
        boolean ret = false;
        String current = getConfigurationServer(); 
        // Calling equals on the constant keeps a null server from throwing, so having no stored
        // server gives false.
        if (SettingsTools.getDefaultHost().equals(current))
        {
            ret = true;
        }
        return ret;
    }

    
    
    
    
    /**
     * Returns whether no lid as entered is stored in the preferences.
     */
    public boolean isLidEmpty()
    {
        boolean ret = false;
        String lid = getLidAsEntered();
        // Null and the empty string both count as empty.
        if (lid == null || lid.length() <= 0)
        {
            ret = true;
        }
        return ret;
    }
    
    

    
    /********************************************************************/
    /* **** lid **** */
    /********************************************************************/

    /**
     * Sets the lid value in the preferences.
     */
    public void setLid(String value)
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.setLid(value);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }



    /********************************************************************/
    /* **** lid_as_entered **** */
    /********************************************************************/

    /**
     * Sets the lid value as entered in the preferences.
     */
    public void setLidAsEntered(String value)
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.setLidAsEntered(value);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }







    /********************************************************************/
    /* **** configuration_server **** */
    /********************************************************************/



    /**
     * Sets the configuration server value in the preferences.
     */
    public void setConfigurationServer(String value)
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.setConfigurationServer(value);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }



    /********************************************************************/
    /* **** active_camera **** */
    /********************************************************************/

    public int getActiveCameraId()
    {
        int ret = 0;
        if (preferences != null)
        {
            try
            {
                preferences.open();
                // getActiveCamera already turns a missing or non-numeric value into 0, and a
                // failure to open also leaves 0.
                ret = preferences.getActiveCamera();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
        return ret;
    }

    public void setActiveCamera(int value)
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.setActiveCamera(value);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }



    /********************************************************************/
    /* **** camera_settings **** */
    /********************************************************************/

    public CameraSettingsStore getCameraSettings()
    {
        CameraSettingsStore ret = null;
        // May be null when nothing is stored, and is still handed to the CameraSettingsStore
        // constructor in that case.
        String settings = getCameraSettingsJson();
        try
        {
            ret =  new CameraSettingsStore(settings);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        // The data counts as corrupt when parsing threw, or when JSON was stored but the store
        // kept no rawJson. The stored value is then deleted so later reads start without camera
        // settings, while the store built here, which may be null, is still returned.
        if(ret == null || (settings != null && ret.rawJson == null))
        {
            String error = "ZypeSettings :: getCameraSettings :: invalid camera settings data, reset settings value.";
            AppLog.error(error);
            resetCameraSettings();
        }
        return ret;
    }


    /**
     * Deletes only the camera_settings key, leaving the lid, the server and the licence JSON in
     * place.
     */
    public final void resetCameraSettings()
    {
        try
        {
            preferences.open();
            preferences.clearCameraSettings();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);

        }
        finally
        {
            preferences.close();
        }
    }

    
    

    /**
     * Queries the camera settings JSON value of the preferences.
     */
    public String getCameraSettingsJson()
    {
        String ret = null;
        if (preferences != null)
        {
            try
            {
                preferences.open();
                ret = preferences.getCameraSettings();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }  
        return ret;
    }

    
    public final void setCameraSettingsJson(String json)
    {
        // A null json is ignored rather than clearing the row; resetCameraSettings is the way to
        // delete it.
        if (json != null)
        {
            try
            {
                preferences.open();
                preferences.setCameraSettings(json);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }



    public void saveCameraSettings(CameraSettingsStore settings)
    {
        // A null store is ignored, so calling this never removes saved camera settings.
        if(settings != null)
            setCameraSettingsJson(settings.toJsonString());
    }



    /********************************************************************/
    /* **** settings_json **** */
    /********************************************************************/

    /**
     * Queries the settings JSON value of the preferences.
     */
    public String getSettingsJson()
    {
        String ret = null;
        if (preferences != null)
        {
            try
            {
                preferences.open();
                ret = preferences.getSettingsJson();
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }  
        return ret;
    }
    
    
    /**
     * Overwrites the stored licence JSON that getHostFromLicence reads later. This value is not
     * part of toJson.
     */
    public void setSettingsJson(String value)
    {
        if (preferences != null)
        {
            try
            {
                preferences.open();
                preferences.setSettingsJson(value);
            }
            catch (SQLException sql)
            {
                AppLog.logException(sql, false);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                preferences.close();
            }
        }
    }


    
    
    /********************************************************************/
    /* **** JSON **** */
    /********************************************************************/

    public JSONObject toJson()
    {
        JSONObject ret = new JSONObject();
        try
        {
            // JSONObject.put with a null value removes the key, so each unset field is left out
            // rather than written as null.
            ret.put("lid", getLid());
            ret.put("lid_as_entered", getLidAsEntered());
            ret.put("configuration_server", getConfigurationServer());
            // Written as text such as "0" rather than as a JSON number.
            ret.put("active_camera", getActiveCameraIdText());
            // getCameraSettings can return null, in which case camera_settings is omitted.
            CameraSettingsStore cameraSettings = getCameraSettings();
            // Building this value may also delete stored camera settings that fail to parse,
            // through getCameraSettings.
            ret.put("camera_settings", cameraSettings != null ? cameraSettings.toJsonObject() : null);
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
        
        return ret;
    }



    /**
     * Converts the settings to an unindented JSON string.
     */
    public String toJsonString()
    {
        return toJsonString(0);
    }


    /**
     * Converts the settings to a JSON string, indented by indentSpaces when it is positive.
     * 
     * @param indentSpaces
     * @return
     */
    public String toJsonString(int indentSpaces)
    {
        String ret = "";

        try
        {
            // An indent of 0 or below gives the compact single-line form.
            if (indentSpaces > 0)
                ret = toJson().toString(indentSpaces);
            else
                ret = toJson().toString();
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
            // On failure the exception message is returned in place of JSON, so callers may
            // receive text that does not parse.
            ret = e.getMessage();
        }

        return ret;
    }
}
