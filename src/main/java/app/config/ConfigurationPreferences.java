/*
 * Keeps four configuration values (checksum, settings JSON, timestamp, token) as rows of a SQLite
 * table. Each value is addressed by a fixed key string handed to the ConfigDatabase query
 * builders. Callers must call open() first: until database is set, every getter returns null and
 * every set or clear does nothing. Setters URL-encode the value in UTF-8 before building the
 * insert, and getters decode what queryValue reads back, so stored text round-trips. close()
 * releases the helper, and drop() also deletes the database file.
 */
package app.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrebex.diagnostics.AppLog;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/**
 * ConfigurationPreferences stores configuration values
 * (checksum, settings JSON, timestamp, token) URL-encoded
 * in a SQLite preferences table.
 * 
 * @see app.config.ConfigurationManager
 *
 */
public class ConfigurationPreferences 
{
	/**
	 * Owns the connection: open() and close() both go through it, and drop() reads its context.
	 */
	public ConfigDatabaseHelper dbHelper;
	/**
	 * Null until open(), and each query method checks it first.
	 */
	public SQLiteDatabase database;
	
	public ConfigurationPreferences(Context context)
    {
    	dbHelper = new ConfigDatabaseHelper(context);
    }
	
    public void clearChecksum()
    {
    	String sql = ConfigDatabase.buildDeleteQuery("configuration_checksum");    	
    	execClearStatement(sql);
    }
    
    public void clearPreferences()
    {
    	// Removes every row of the preferences table, not just the four configuration keys.
    	if (database != null)
    	{
	       	String sql = "DELETE FROM preferences;";
	    	Cursor cursor = database.rawQuery(sql, null);
	    	if (cursor != null) 
	    	{
	    	   	int count = cursor.getCount();	    
	    	   	cursor.close();
	    	}
	    	else
	    	{
	    		AppLog.error("ConfigurationPreferences :: setParameter :: No Cursor");
	    	}
    	}
    }
    
    public void clearSettingsJson()
    {
    	String sql = ConfigDatabase.buildDeleteQuery("configuration_settings_json");    	
    	execClearStatement(sql);
    }
    
    public final void execClearStatement(String sql)
    {
    	if (database != null)
    	{
	    	Cursor cursor = database.rawQuery(sql, null);
	    	if (cursor != null) 
	    	{
	    	   	// rawQuery returns a lazy cursor, so getCount is what makes the statement run; the
	    	   	// count itself is discarded.
	    	   	int count = cursor.getCount();	    
	    	   	cursor.close();
	    	}
	    	else
	    	{
	    		AppLog.error("ConfigurationPreferences :: clearParameter :: No Cursor");
	    	}
    	}
    }
    
    public void clearTimestamp()
    {
    	String sql = ConfigDatabase.buildDeleteQuery("configuration_timestamp");    	
    	execClearStatement(sql);
    }
    
    public void clearToken()
    {
    	String sql = ConfigDatabase.buildDeleteQuery("configuration_token");    	
    	execClearStatement(sql);
    }
    
    public void close()
    {
        dbHelper.close();
    }
        
    /**
     * Reverses urlEncode, e.g. "a+b%26c" back to "a b&c"; null stays null, and an encoding failure
     * returns the input as is.
     */
    public final String urlDecode(String s)
	{
		String decoded = s;
		
		if (s != null)
		{
			try
			{
				decoded = java.net.URLDecoder.decode(s, "UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				AppLog.logException(ex, false);
			}
		}
		
		return decoded;
	}
	
    /**
     * Letters, digits and . - * _ pass through, a space becomes + and other characters become
     * %-escaped UTF-8 bytes, so "a b&c" becomes "a+b%26c"; null comes back as null.
     */
    public final String urlEncode(String s)
	{
		String encoded = s;
		
		if (s != null)
		{
			try
			{
				encoded = java.net.URLEncoder.encode(s, "UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				AppLog.logException(ex, false);
			}
		}
		
		return encoded;
	}
	
    public String getChecksum()
    {		    	
    	String sql = ConfigDatabase.buildSelectQuery("configuration_checksum");   	
    	String result = queryValue(sql);
    	
    	return urlDecode(result);
    }
    
    public String getSettingsJson()
    {		    	
    	String sql = ConfigDatabase.buildSelectQuery("configuration_settings_json");   	
    	String result = queryValue(sql);
    	
    	return urlDecode(result);
    }
    
	public String getTimestamp()
    {		    	
    	String sql = ConfigDatabase.buildSelectQuery("configuration_timestamp");   	
    	String result = queryValue(sql);
    	
    	return urlDecode(result);
    }
	
	public String getToken()
    {		    	
    	String sql = ConfigDatabase.buildSelectQuery("configuration_token");   	
    	String result = queryValue(sql);
    	
    	return urlDecode(result);
    }
    
	/**
	 * Returns the value column of the first row, or null when the database is closed, no row
	 * matches, the column is SQL NULL or the column holds the text "null".
	 */
	public final String queryValue(String sql)
	{
		String result = null;
		
		if (database != null)
		{
			Cursor cursor = database.rawQuery(sql, null);
		   	if (cursor != null) 
		   	{
				try
				{
				    int count = cursor.getCount();
					if (count > 0)
					{		
						if (cursor.moveToFirst()) 
						{
							int columnIndex = cursor.getColumnIndex("value");
							if (!cursor.isNull(columnIndex))
							{
								result = cursor.getString(columnIndex);
								if (result.equals("null"))
								{
									result = null;
								}
							}						
						}
					}
				}
				catch (Exception ex)
				{
					// Any failure is logged and result stays null; the finally block closes the
					// cursor either way.
					AppLog.logException(ex, false);
				}
				finally
				{
					cursor.close();
				}
		   	}
		   	else
		   	{
		   		AppLog.error("ConfigurationPreferences :: getParameter :: No Cursor");
		   	}
		}
			
		return result;
	}
	
	/**
	 * Closes the store and deletes the database file; the next open() creates it empty.
	 */
	public void drop()
	{
		// Closing first releases the connection before the file is removed.
		close();
		ConfigDatabase.deleteDatabase(dbHelper.context);
	}

	/**
	 * Must run before any get, set or clear takes effect.
	 */
	public void open() throws SQLException
    {
        database = dbHelper.getWritableDatabase();
    }
	
    public void setChecksum(String value)
    {
		String encoded = urlEncode(value);
    	String sql = ConfigDatabase.buildInsertQuery("configuration_checksum", encoded);    	
    	execSetStatement(sql);  	
    }
    
    public void setSettingsJson(String value)
    {
		String encoded = urlEncode(value);
    	String sql = ConfigDatabase.buildInsertQuery("configuration_settings_json", encoded);    	
    	execSetStatement(sql);  	
    }

	/**
	 * Uses the same lazy-cursor pattern as execClearStatement: getCount drives the insert, and a
	 * store that is not open skips it.
	 */
	public final void execSetStatement(String sql)
    {
    	if (database != null)
    	{
	    	Cursor cursor = database.rawQuery(sql, null);
	    	if (cursor != null) 
	    	{
	    	   	int count = cursor.getCount();	    
	    	   	cursor.close();
	    	}
	    	else
	    	{
	    		AppLog.error("ConfigurationPreferences :: setParameter :: No Cursor");
	    	}
    	}
    }
    
    public void setTimestamp(String value)
    {
    	String encoded = urlEncode(value);
    	String sql = ConfigDatabase.buildInsertQuery("configuration_timestamp", encoded);    	
    	execSetStatement(sql);
    }

    public void setToken(String value)
    {
    	String encoded = urlEncode(value);
    	String sql = ConfigDatabase.buildInsertQuery("configuration_token", encoded);    	
    	execSetStatement(sql);    	
    }
}
