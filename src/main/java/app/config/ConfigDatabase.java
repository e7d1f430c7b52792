/*
 * Defines the name, version, table layout and preference keys of the key/value SQLite store for
 * configuration, and builds the raw SQL statements that read, write and delete its rows. Keys and
 * values are placed inside single-quoted literals after any single quotes are doubled, so each
 * builder returns a complete statement rather than a parameterized one.
 */
package app.config;

import android.content.Context;

public class ConfigDatabase {
	// public settings
	static public final String DB_NAME = "citnow_configuration.db";
	static public final int DB_VERSION = 1;
	
	static public final String TABLE_NAME = "preferences";
	static public final String COLUMN_KEY = "key";
	static public final String COLUMN_VALUE = "value";
	
	static public final String KEY_SETTINGS_JSON = "configuration_settings_json";
	static public final String KEY_TIMESTAMP = "configuration_timestamp";
	static public final String KEY_TOKEN = "configuration_token";
	static public final String KEY_CHECKSUM = "configuration_checksum";
	
	// create table script
	static public final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_KEY + " TEXT UNIQUE NOT NULL, " + COLUMN_VALUE + " TEXT);";
	
	// escape single quotes for use inside a SQL string literal
	static private String escape(String text) {
		// Doubling keeps a quote inside the literal, so O'Neil becomes 'O''Neil'. A null input
		// stays null, and string concatenation then writes it as 'null'.
		return text == null ? null : text.replace("'", "''");
	}

	// public static
	static public String buildDeleteQuery(String key) {
		return "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_KEY + "='" + escape(key) + "';";
	}

	// public static
	static public String buildSelectQuery(String key) {
		return "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_KEY + "='" + escape(key) + "';";
	}

	// public static 
	static public String buildDeleteAllQuery() {
		return "DELETE FROM " + TABLE_NAME + ";";
	}	
	
	// public static 
	static public String buildInsertQuery(String key, String value) {
		return "INSERT OR REPLACE INTO " + TABLE_NAME + "(" + COLUMN_KEY + ", " + COLUMN_VALUE + ")" + " VALUES" + "('" + escape(key) + "', '" + escape(value) + "');";
	}
	
	static public void deleteDatabase(Context context) {		
		// Removes the whole database file through the context, not only the table rows that
		// buildDeleteAllQuery clears.
		context.deleteDatabase(DB_NAME);
	}
}
