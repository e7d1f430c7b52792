/*
 * Stores a few string settings as key/value rows in the preferences table of the notification
 * database. open must run first to obtain the writable database; until then every read returns
 * null and every write is skipped. Setters build INSERT OR REPLACE text through SqlQueries and run
 * it with executeRaw. Getters build a SELECT and read the first row's value column through
 * readPreference. Application data is passed through Base64 on the way in and on the way out.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.melrebex.diagnostics.AppLog;

import java.sql.SQLException;

public class NotificationPreferences {

    public NotificationDbHelper helper;
    /**
     * Stays null until open is called, which is what makes the read and write helpers do nothing
     * before then.
     */
    public SQLiteDatabase database;

    public NotificationPreferences(Context context) {
        this.helper = new NotificationDbHelper(context);
    }

    // region Internal methods
    @SuppressLint("NewApi")
    public final String decodeBase64(String string) {
        String result = string;

        if (string != null) {
            try {
                // Reverses encodeBase64; on malformed input the exception is logged and the
                // original string is returned unchanged.
                result = new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }

        return result;
    }

    @SuppressLint("NewApi")
    public final String encodeBase64(String string) {
        String result = string;

        if (string != null) {
            try {
                // Base64.DEFAULT wraps long output into lines and ends it with a newline;
                // decodeBase64 accepts that form.
                result = new String(Base64.encode(string.getBytes(), Base64.DEFAULT));
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }

        return result;
    }

    /**
     * Returns the value column of the first matching row. It returns null when no database is
     * open, no row matches or reading fails. Because key is UNIQUE, a match has at most one row.
     */
    public final String readPreference(String query) {
        String result = null;

        if (database != null) {
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(SqlQueries.COLUMN_VALUE);
                        result = !cursor.isNull(columnIndex) ? cursor.getString(columnIndex) : null;

                        // Values are written as text, so a missing value is stored as "null".
                        if (result.equals("null"))
                            result = null;
                    }
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                } finally {
                    cursor.close();
                }
            }
            else {
                AppLog.error("NotificationPreferences :: getParameter :: No Cursor");
            }
        }

        return result;
    }

    /**
     * Runs write statements through rawQuery. The cursor's getCount steps the statement, and that
     * step is what makes the INSERT or DELETE actually execute, so dropping the call would leave
     * writes unapplied.
     */
    public final void executeRaw(String query) {
        if (database != null) {
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null) {
                cursor.getCount();
                cursor.close();
            }
            else {
                AppLog.error("NotificationPreferences :: setParameter :: No Cursor");
            }
        }
    }
    // endregion Internal methods

    // region Public methods
    public void open() throws SQLException {
        this.database = helper.getWritableDatabase();
    }

    public void close() {
        // The database field keeps its reference after this, so open must run again before further
        // reads or writes.
        helper.close();
    }

    public void clearPreferences() {
        if (database != null) {
            // Removes every preference row at once, including the notification id, the id and the
            // application data.
            String selectQuery = SqlQueries.deletePreferencesSql();
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                cursor.getCount();
                cursor.close();
            }
            else {
                AppLog.error("NotificationPreferences :: setParameter :: No Cursor");
            }
        }
    }

    // Notification Id
    public int getNotificationIdAsInt() {
        String notificationId = getNotificationId();
        // Returns -1 when the value is unset or empty; a stored value that is not a decimal
        // integer makes parseInt throw NumberFormatException.
        return notificationId != null && notificationId.length() > 0 ? Integer.parseInt(notificationId) : -1;
    }

    public String getNotificationId() {
        String query = SqlQueries.selectPreferenceSql(SqlQueries.COLUMN_NOTIFICATION_ID);
        return readPreference(query);
    }

    public void setNotificationId(String id) {
        String query = SqlQueries.insertPreferenceSql(SqlQueries.COLUMN_NOTIFICATION_ID, id);
        executeRaw(query);
    }

    public void setNotificationId(int id) {
        setNotificationId(String.valueOf(id));
    }

    // Notification Application data
    public void clearApplicationData() {
        // Writes the text "null", which readPreference turns back into null, so getApplicationData
        // then returns null.
        String query = SqlQueries.insertPreferenceSql(SqlQueries.KEY_APPLICATION_NOTIFICATION_DATA, null);
        executeRaw(query);
    }

    public void setApplicationData(String data) {
        // For example, "ab" is stored as "YWI=" followed by the newline that Base64.DEFAULT
        // appends.
        String query = SqlQueries.insertPreferenceSql(SqlQueries.KEY_APPLICATION_NOTIFICATION_DATA, encodeBase64(data));
        executeRaw(query);
    }

    public String getApplicationData() {
        String query = SqlQueries.selectPreferenceSql(SqlQueries.KEY_APPLICATION_NOTIFICATION_DATA);
        // A missing value stays null, because decodeBase64 passes null through.
        return decodeBase64(readPreference(query));
    }

    public int getIdAsInt() {
        String id = getId();
        // Same rule as getNotificationIdAsInt: -1 when unset or empty.
        return id != null && id.length() > 0 ? Integer.parseInt(id) : -1;
    }

    public String getId() {
        String query = SqlQueries.selectPreferenceSql(SqlQueries.COLUMN_ID);
        return readPreference(query);
    }

    public void setId(String id) {
        String query = SqlQueries.insertPreferenceSql(SqlQueries.COLUMN_ID, id);
        executeRaw(query);
    }

    public void setId(int id) {
        setId(String.valueOf(id));
    }
    // endregion Public methods
}
