/*
 * Creates and opens the local SQLite database that holds notification reports and key-value
 * preferences, through Android's SQLiteOpenHelper.
 */
package notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "citnow_notification.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when this one is higher.
     */
    public static final int DATABASE_VERSION = 1;

    public Context context;

    public NotificationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Declaring id as INTEGER PRIMARY KEY
        // makes it SQLite's row id, which is assigned automatically when an insert omits it.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS reports (" +
                "id INTEGER PRIMARY KEY, " +
                "type TEXT NOT NULL, " +
                "performed_at TEXT NOT NULL, " +
                "user_confirmed INTEGER, " +
                "message TEXT, " +
                "status INTEGER" +
                ");");
        // key is UNIQUE, so a second plain insert of an existing key fails.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS preferences (" +
                "key TEXT UNIQUE NOT NULL, " +
                "value TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
