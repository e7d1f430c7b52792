package app.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate builds the table with the current schema; onUpgrade leaves existing tables as they are.
 */
public class UploadDatabaseHelper extends SQLiteOpenHelper {

    public Context context;

    public UploadDatabaseHelper(Context context) {
        super(context, UploadSql.DATABASE_NAME, null, UploadSql.DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UploadSql.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
