package app.upload;

import android.content.Context;

public class UploadSql {

    /**
     * Raising this runs onUpgrade, which makes no schema changes.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "citnow_upload.db";
    public static final String TABLE_NAME = "uploads";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_STATUS_DATA = "status_data";
    public static final String COLUMN_FAILED_UPLOAD_COUNT = "failed_upload_count";

    /**
     * The failed-count column has no declared type, so SQLite stores whatever is inserted.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_UUID + " TEXT NOT NULL, " +
                    COLUMN_DATA +" TEXT NOT NULL, " +
                    COLUMN_STATUS_DATA + " TEXT NOT NULL, " +
                    COLUMN_FAILED_UPLOAD_COUNT + ");";


    // SQL

    public static String addColumnSql(String tableName, String columnName, String columnAttributes) {
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnAttributes+ ";";
    }

    public static String countSql() {
        return "SELECT COUNT("+ COLUMN_UUID  + ") FROM " + TABLE_NAME + ";";
    }

    public static String selectByIdSql(int databaseId) {
        return "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "='" + databaseId + "' LIMIT 1;";
    }


    public static String selectByUuidSql(String uuid) {
        return "SELECT * FROM " + TABLE_NAME + " WHERE "+COLUMN_UUID+"='" + quote(uuid) + "' LIMIT 1;";
    }

    /**
     * The failed count is written as a bare number; quote doubles single quotes in the
     * text fields.
     */
    public static String insertSql(UploadItem item) {
        return "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
                COLUMN_UUID + ", " +
                COLUMN_DATA + ", "+
                COLUMN_STATUS_DATA + ", "+
                COLUMN_FAILED_UPLOAD_COUNT +
                ") VALUES('" +
                quote(item.getUuid()) + "', '" +
                quote(item.getData()) + "', '" +
                quote(item.getStatusData()) + "', "+
                item.getFailedUploadCount() +
                ");";
    }

    public static String updateDataSql(UploadItem item) {
        return "UPDATE " + TABLE_NAME + " SET " +
                COLUMN_DATA + " = '" + quote(item.getData()) + "' " +
                " WHERE " +COLUMN_ID + " = '" + item.getDatabaseId() + "';";
    }

    public static String updateStatusDataSql(UploadItem item) {
        return "UPDATE " + TABLE_NAME + " SET " +
                COLUMN_STATUS_DATA + " = '" + quote(item.getStatusData()) + "' " +
                " WHERE " +COLUMN_ID + " = '" + item.getDatabaseId() + "';";
    }

    public static String updateFailedCountSql(UploadItem item) {
        return "UPDATE " + TABLE_NAME + " SET " +
                COLUMN_FAILED_UPLOAD_COUNT + " = " + item.getFailedUploadCount() + " " +
                " WHERE " + COLUMN_ID + " = '" + item.getDatabaseId() + "';";
    }

    public static String deleteSql(UploadItem item) {
        return "DELETE FROM " + TABLE_NAME + " WHERE "+ COLUMN_ID + "='" + item.getDatabaseId() + "';";
    }

    public static String selectAllSql() {
        return "SELECT * FROM " +TABLE_NAME + ";";

    }

    public static String selectNextSql() {
        // Picks the row with the fewest failures, oldest first on ties, so failing uploads sink
        // behind fresh ones.
        return "SELECT * FROM " +TABLE_NAME + " ORDER BY "+ COLUMN_FAILED_UPLOAD_COUNT + " ASC, " + COLUMN_ID + " ASC LIMIT 1;";

    }

    public static String resetFailedUploadCountSql() {
        return "UPDATE " + TABLE_NAME + " SET " + COLUMN_FAILED_UPLOAD_COUNT + " = 0;";
    }

    public static String deleteAllSql(){
        return "DELETE FROM "+  TABLE_NAME + ";";
    }

    // Escapes single quotes so a value can be embedded in an SQL string literal
    private static String quote(Object value) {
        // A null value becomes the text "null", not SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }


    // Database Helper

    public static String addFailedUploadCountColumnSql() {
        return addColumnSql(TABLE_NAME, COLUMN_FAILED_UPLOAD_COUNT, "INTEGER DEFAULT 0");
    }


    public static void deleteDatabaseFile(Context context){
       context.deleteDatabase(DATABASE_NAME);
    }
}
