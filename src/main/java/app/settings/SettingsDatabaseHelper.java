/*
 * Opens the settings SQLite database and creates its single key-value table the first time the
 * file is used.
 */
package app.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabaseHelper extends SQLiteOpenHelper
{
    public Context context;

    public SettingsDatabaseHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily and calls onCreate only when the database does
        // not yet exist.
        super(context, SettingsSql.DB_NAME, null, SettingsSql.VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SettingsSql.CREATE_TABLE_SQL);
    }

    /**
     * Raising SettingsSql.VERSION calls this method, which leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
