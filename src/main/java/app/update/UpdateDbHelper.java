/*
 * Opens the update parameters database, taking its file name, version and table SQL from
 * UpdateDbSchema.
 */
package app.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UpdateDbHelper extends SQLiteOpenHelper {

    public Context context;


    public UpdateDbHelper(Context context) {
        super(context, UpdateDbSchema.dbName, null, UpdateDbSchema.dbVersion);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this only when the database is first created, and IF NOT EXISTS
        // in the SQL keeps a rerun harmless.
        database.execSQL(UpdateDbSchema.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
