/*
 * Holds the file name, version and key-value table layout of the settings database, the keys
 * stored in it, and builders that splice escaped text into SQL statements.
 */
package app.settings;

import android.content.Context;

public class SettingsSql
{
	// Database properties
	public static final String DB_NAME = "citnow_settings.db";
	public static final int VERSION = 1;
	public static final String TABLE_NAME = "preferences";
	/**
	 * key is UNIQUE NOT NULL, so INSERT OR REPLACE with an existing key overwrites its row instead
	 * of adding a second one.
	 */
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_VALUE = "value";

	// Database keys
	public static final String KEY_SETTINGS_JSON = "settings_json";
	public static final String KEY_ACTIVE_CAMERA = "active_camera";
	public static final String KEY_CAMERA_SETTINGS = "camera_settings";
	public static final String KEY_LID = "lid";
	public static final String KEY_LID_AS_ENTERED = "lid_as_entered";
	public static final String KEY_CONFIGURATION_SERVER = "configuration_server";

	// SQL strings
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
			" (" + COLUMN_KEY + " TEXT UNIQUE NOT NULL, " + COLUMN_VALUE + " TEXT);";

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// For example a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	public static String deleteAllQuery() {
		return "DELETE FROM " + TABLE_NAME + ";";
	}

	public static String insertOrReplaceQuery(String key, String value) {
		// A null value is concatenated as the text null inside quotes, so it is stored as that
		// four-letter string rather than SQL NULL; for example key k with value a'b gives
		// VALUES('k', 'a''b').
		final String INSERT_OR_REPLACE_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME +
				"(" + COLUMN_KEY + ", " + COLUMN_VALUE + ") " +
				"VALUES('" + escapeSqlLiteral(key) + "', '" + escapeSqlLiteral(value) + "');";
		return INSERT_OR_REPLACE_SQL;
	}

	public static String selectQuery(String key) {
		final String SELECT_SQL = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " + COLUMN_KEY + "='" + escapeSqlLiteral(key) + "'" + ";";
		return SELECT_SQL;
	}

	public static String deleteQuery(String key) {
		final String DELETE_SQL = "DELETE FROM " + TABLE_NAME
				+ " WHERE " + COLUMN_KEY + "='" + escapeSqlLiteral(key) + "'" + ";";
		return DELETE_SQL;
	}

	public static void deleteDatabase(Context context) {
		// Removes the database file, so the next open through SettingsDatabaseHelper runs onCreate
		// and starts with an empty table.
		context.deleteDatabase(DB_NAME);
	}
}
