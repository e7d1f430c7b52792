/*
 * Opens the configuration database under the name and version from ConfigDatabase, and creates its
 * preferences table when the database file is first created.
 */
package app.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {
	// public
	public Context context;

// --- constructor ---
	public ConfigDatabaseHelper(Context context) {
		super(context, ConfigDatabase.DB_NAME, null, ConfigDatabase.DB_VERSION);
		this.context = context;
	}
	
// --- public stubs ---
	@Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ConfigDatabase.CREATE_TABLE_SQL);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
