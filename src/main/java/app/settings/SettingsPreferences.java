/*
 * Stores a handful of named text settings as rows in an SQLite table through
 * SettingsDatabaseHelper, one row per key, reading each value back from a single value column.
 * Every value is URL-encoded with UTF-8 before SettingsSql builds the query, and URL-decoded after
 * it is read, and null passes through both steps unchanged. Callers must call open() before any
 * getter or setter and close() afterwards; while database is null, writes do nothing and reads
 * return null. The integer camera accessor stores its number as decimal text and parses it back.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;

import com.melrebex.diagnostics.AppLog;

public class SettingsPreferences
{
    public SettingsPreferences(Context context)
    {
        // Creating the helper does not open the database; that happens only in open().
        helper = new SettingsDatabaseHelper(context);
    }

    
    
    
    public void close()
    {
        helper.close();
    }

    /**
     * Must run before every read or write, because it assigns the writable database that runSet,
     * runClear and queryValue check for null.
     */
    public void open() throws SQLException
    {
        database = helper.getWritableDatabase();
    }



    
    public void clearAll()
    {
        // Removes every stored key at once, including keys that have no accessor in this class.
        runSet("DELETE FROM preferences;"); 
    }


    
    
    /** LID **/
    
    public void setLid(String value)
    {
        // URL encoding turns characters such as '@', spaces and quotes into %XX or '+', so
        // "11-111@scc" is stored as "11-111%40scc" and the encoded text holds only letters, digits
        // and . - * _ + %.
        runSet(SettingsSql.insertOrReplaceQuery(ParamLid, urlEncode(value)));
    }

    public void setLidAsEntered(String value)
    {
        runSet(SettingsSql.insertOrReplaceQuery(ParamLidAsEntered, urlEncode(value)));
    }

    /**
     * Returns null when no row exists, the database is not open, reading fails or the stored text
     * is "null".
     */
    public String getLid()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamLid)));
    }

    public String getLidAsEntered()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamLidAsEntered)));
    }




    /** CONFIGURATION SERVER **/
    

    public void setConfigurationServer(String value)
    {
        runSet(SettingsSql.insertOrReplaceQuery(ParamConfigurationServer, urlEncode(value)));
    }

    public String getConfigurationServer()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamConfigurationServer)));
    }




    /** ACTIVE CAMERA **/
    
    public void setActiveCamera(int value)
    {
        setActiveCameraValue(String.valueOf(value));
    }


    @SuppressLint("NewApi")
    public int getActiveCamera()
    {
        // 0 is the fallback for a missing, empty or non-numeric value, so callers cannot tell it
        // apart from a stored camera 0.
        int ret = 0;
        String val = getActiveCameraValue();
        if (val != null && !val.isEmpty())
        {
            try
            {
                // A stored value such as "abc" throws NumberFormatException here, which is logged,
                // and 0 is returned.
                ret = Integer.parseInt(val);
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
        return ret;
    }


    public final void setActiveCameraValue(String value)
    {
        runSet(SettingsSql.insertOrReplaceQuery(ParamActiveCamera, urlEncode(value)));
    }

    public final String getActiveCameraValue()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamActiveCamera)));
    }


    
    /** CAMERA SETTINGS **/

    public void setCameraSettings(String jsonString)
    {
        runSet(SettingsSql.insertOrReplaceQuery(ParamCameraSettings, urlEncode(jsonString)));
    }
    

    
    
    
    public void clearCameraSettings()
    {
        // Deletes only the camera settings row, so a later getCameraSettings returns null.
        runClear(SettingsSql.deleteQuery(ParamCameraSettings));
    }
    


    public String getCameraSettings()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamCameraSettings)));
    }


    /** SETTINGS JSON **/


    
    public void setSettingsJson(String value)
    {
        runSet(SettingsSql.insertOrReplaceQuery(ParamSettingsJson, urlEncode(value)));
    }

    public String getSettingsJson()
    {
        return urlDecode(queryValue(SettingsSql.selectQuery(ParamSettingsJson)));
    }



    /********************************************************************/
    /* **** helper methods **** */
    /********************************************************************/

    public final void runSet(String queryString)
    {
        if (database != null)
        {
            // The rows of this result are never read; the cursor serves only to run the statement.
            Cursor cursor = database.rawQuery(queryString, null);
            if (cursor != null)
            {
                // getCount() makes SQLite step through the statement, because a rawQuery cursor is
                // filled lazily; without this call the write may never run.
                int i = cursor.getCount();
                cursor.close();
            }
            else
                AppLog.error("SettingsPreferences :: setParameter :: No Cursor");
        }
    }

    public final void runClear(String queryString)
    {
        if (database != null)
        {
            Cursor cursor = database.rawQuery(queryString, null);
            if (cursor != null)
            {
                int i = cursor.getCount();
                cursor.close();
            }
            else
                AppLog.error("SettingsPreferences :: clearParameter :: No Cursor");
        }
    }

    /**
     * Returns the still-encoded value column of the first result row. It returns null when there
     * is no row, the database is closed or reading fails, and failures are logged rather than
     * thrown.
     */
    public final String queryValue(String queryString)
    {
        String ret = null;
        if (database != null)
        {
            Cursor cursor = database.rawQuery(queryString, null);
            if (cursor != null)
            {
                try
                {
                    // Read the value column of the first row.
                    if (cursor.getCount() > 0)
                    {
                        if (cursor.moveToFirst())
                        {
                            int keyIndex = cursor.getColumnIndex(ColumnValue);
                            if (!cursor.isNull(keyIndex))
                                ret = cursor.getString(keyIndex);

                            // A stored literal "null" is read back as a missing value.
                            if (ret.equals("null"))
                                ret = null;
                        }
                    }
                }
                catch (Exception ex)
                {
                    AppLog.logException(ex, false);
                }
                finally
                {
                    // Runs on every path through the try, including the path where an exception is
                    // logged.
                    cursor.close();
                }
            }
            else
                AppLog.error("SettingsPreferences :: getParameter :: No Cursor");
        }
        return ret;
    }


    public final String urlEncode(String value)
    {
        String ret = value;
        if (value != null)
        {
            try
            {
                // The JVM always supports UTF-8, so this catch is not expected to run; if it did,
                // the value would be returned unencoded.
                ret = URLEncoder.encode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                AppLog.logException(e, false);
            }
        }
        return ret;
    }

    public final String urlDecode(String value)
    {
        String ret = value;
        if (value != null)
        {
            try
            {
                // Reverses urlEncode, for example "11-111%40scc" becomes "11-111@scc", and every
                // '+' becomes a space.
                ret = URLDecoder.decode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                AppLog.logException(e, false);
            }
        }
        return ret;
    }

    


    /********************************************************************/
    /* **** preferences keys **** */
    /********************************************************************/

    private static final String ParamLid = "lid";
    /**
     * These row keys are the same strings that ZypeSettings.toJson uses as its JSON field names.
     */
    private static final String ParamLidAsEntered = "lid_as_entered";
    private static final String ParamConfigurationServer = "configuration_server";
    private static final String ParamCameraSettings = "camera_settings";
    private static final String ParamActiveCamera = "active_camera";
    private static final String ParamSettingsJson = "settings_json";



    /********************************************************************/
    /* **** fields **** */
    /********************************************************************/

    // Columns map to fields in database to be retrieved from cursor.
    private static final String ColumnValue = "value";
    
    /**
     * Public, and open() replaces database on each call.
     */
    public SettingsDatabaseHelper helper;
    public SQLiteDatabase database;
}
