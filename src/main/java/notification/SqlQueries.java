/*
 * Holds the database file name, the schema text and builders for every SQL string the notification
 * code runs. Preferences live in a key/value table whose keys are unique, and reports live in a
 * table keyed by notification id. Values are spliced into the SQL as single-quoted literals after
 * escape doubles their quotes. A null value therefore lands as the text 'null', which the readers
 * map back to null.
 */
package notification;

import android.content.Context;

public class SqlQueries {

    public static final String DB_NAME = "citnow_notification.db"; //$NON-NLS-1$
    public static final int DB_VERSION = 1;

    public static final String TABLE_PREFERENCES = "preferences";
    public static final String COLUMN_KEY = "key"; //$NON-NLS-1$
    public static final String COLUMN_VALUE = "value"; //$NON-NLS-1$
    /**
     * key UNIQUE is what lets insertPreferenceSql's INSERT OR REPLACE overwrite an existing
     * setting rather than add a second row.
     */
    public static final String CREATE_PREFERENCES_TABLE =
            "CREATE TABLE IF NOT EXISTS preferences (key TEXT UNIQUE NOT NULL, value TEXT);";

    /**
     * These names are values stored in the key column of the preferences table, not columns of
     * their own.
     */
    public static final String COLUMN_ID = "id"; //$NON-NLS-1$
    public static final String COLUMN_NOTIFICATION_ID = "notificationId"; //$NON-NLS-1$
    public static final String KEY_APPLICATION_NOTIFICATION_DATA = "applicationNotificationData"; //$NON-NLS-1$

    public static final String TABLE_REPORTS = "reports";
    public static final String REPORT_COLUMN_ID = "id";
    public static final String REPORT_COLUMN_TYPE = "type";
    public static final String REPORT_COLUMN_PERFORMED_AT = "performed_at";
    public static final String REPORT_COLUMN_USER_CONFIRMED = "user_confirmed";
    public static final String REPORT_COLUMN_MESSAGE = "message";
    public static final String REPORT_COLUMN_STATUS = "status";

    /**
     * type and performed_at are NOT NULL, but a null field still passes this constraint, because
     * it is written as the text 'null'.
     */
    public static final String CREATE_REPORTS_TABLE = "CREATE TABLE IF NOT EXISTS reports (" +
            "id INTEGER PRIMARY KEY, " +
            "type TEXT NOT NULL, " +
            "performed_at TEXT NOT NULL, " +
            "user_confirmed INTEGER, " +
            "message TEXT, " +
            "status INTEGER);";

    // Doubles single quotes so a value cannot end its SQL string literal.
    private static String escape(String value) {
        // For example, O'Neil becomes O''Neil. A null stays null, and string concatenation then
        // writes the four letters null.
        return value == null ? null : value.replace("'", "''");
    }

    // Preferences

    public static void deleteDatabase(Context context) {
        // Deletes the whole database file, so both tables go with it.
        context.deleteDatabase(SqlQueries.DB_NAME);
    }

    /**
     * For example, ("id", "5") gives INSERT OR REPLACE INTO preferences(key, value) VALUES('id',
     * '5');
     */
    public static String insertPreferenceSql(String key, String value) {
        return "INSERT OR REPLACE INTO " + TABLE_PREFERENCES +
                "(key, value) VALUES('" + escape(key) + "', '" + escape(value) + "');";
    }

    public static String selectPreferenceSql(String key) {
        return "SELECT * FROM " + TABLE_PREFERENCES + " WHERE key='" + escape(key) + "';";
    }

    public static String deletePreferencesSql() {
        return "DELETE FROM " + TABLE_PREFERENCES + ";";
    }

    /**
     * Every value is quoted, numbers included, and INTEGER column affinity converts numeric text
     * such as '5' back to integers. For example, id 5, type install and status 2 give VALUES('5',
     * 'install', ..., '2').
     */
    public static String insertReportSql(NotificationReport report) {
        return "INSERT OR REPLACE INTO " + TABLE_REPORTS +
            "(" +
                REPORT_COLUMN_ID + ", " +
                REPORT_COLUMN_TYPE + ", " +
                REPORT_COLUMN_PERFORMED_AT + ", " +
                REPORT_COLUMN_USER_CONFIRMED + ", " +
                REPORT_COLUMN_MESSAGE + ", " +
                REPORT_COLUMN_STATUS +
            ") VALUES('" +
                report.id + "', '" +
                escape(report.type) + "', '" +
                escape(report.performedAt) + "', '" +
                report.userConfirmed + "', '" +
                escape(report.message) + "', '" +
                report.status +
            "');";
    }

    public static String selectAllReportsSql() {
        return "SELECT * FROM " + TABLE_REPORTS + ";";
    }

    public static String deleteAllReportsSql() {
        return "DELETE FROM " + TABLE_REPORTS + ";";
    }

    public static String countReportsSql() {
        // id is an INTEGER PRIMARY KEY and can never be null, so COUNT(id) counts every row.
        return "SELECT COUNT(" + REPORT_COLUMN_ID + ") FROM " + TABLE_REPORTS + ";";
    }

    public static String selectFirstReportSql() {
        return "SELECT * FROM " + TABLE_REPORTS + " LIMIT 1;";
    }

    public static String selectReportByIdSql(int id) {
        // The quoted id is compared with an INTEGER column, and affinity turns '5' into 5 before
        // the comparison.
        return "SELECT * FROM " + TABLE_REPORTS + " WHERE " + REPORT_COLUMN_ID + "='" + id + "' LIMIT 1;";
    }

    public static String deleteReportSql(NotificationReport report) {
        // Matches on id alone; the report's other fields play no part.
        return "DELETE FROM " + TABLE_REPORTS + " WHERE " + REPORT_COLUMN_ID + "='" + report.id + "';";
    }

}
