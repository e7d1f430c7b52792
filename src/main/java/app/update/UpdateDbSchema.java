/*
 * Defines a one-table key-value store for update state and builds the SQL text to read and write
 * it. Each update field is stored as its own row, keyed by one of the key constants. Callers run
 * the generated statements against the database opened by UpdateDbHelper.
 */
package app.update;

import android.content.Context;

public class UpdateDbSchema {

    public static final int dbVersion = 2;
    public static final String dbName = "citnow_update.db";
    public static final String tableParameters = "parameters";
    // Parameters table columns
    public static final String columnKey = "key";
    public static final String columnValue = "value";
    /**
     * The UNIQUE constraint on key is what lets insertParameterQuery overwrite an existing row
     * instead of adding a second one.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS parameters (" +
            columnKey + " TEXT UNIQUE NOT NULL, " +
            columnValue + " TEXT);";

    // Update parameters keys
    public static final String columnId = "id";
    public static final String columnTitle = "title";
    public static final String columnMessage = "message";
    public static final String columnMandatory = "mandatory";
    public static final String columnUpdateUrl = "update_url";
    public static final String columnName = "name";
    public static final String columnPackage = "package";
    public static final String columnVersion = "version";
    public static final String columnBuild = "build";
    public static final String columnApk = "apk";
    public static final String columnApkChecksum = "apk_checksum";
    public static final String columnApkLocal = "apk_local";
    public static final String columnApkReady = "apk_ready";

    public static String selectParameterQuery(String key) {
        return "SELECT * FROM " + tableParameters + " WHERE " + columnKey + "='" + quote(key) + "';";
    }
    /**
     * INSERT OR REPLACE together with the UNIQUE key acts as an upsert, so writing key version
     * twice leaves one row that holds the latest value.
     */
    public static String insertParameterQuery(String key, String value) {
        return "INSERT OR REPLACE INTO " + tableParameters + "(" + columnKey + ", " + columnValue + ") VALUES('" + quote(key) + "', '" + quote(value) + "');";
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String quote(String value) {
        // A null input stays null, and string concatenation then writes the text null between the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public static void deleteDatabase(Context ctx) {
        ctx.deleteDatabase(dbName);
    }

}
