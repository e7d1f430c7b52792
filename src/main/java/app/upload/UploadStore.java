/*
 * Persists UploadItem objects in the uploads table of the database opened through
 * UploadDatabaseHelper, storing data and status_data URL-encoded. Callers call open to set db, run
 * operations, then call close. The methods that query db check it first and do nothing, or return
 * their empty result, when it is null. Writes temporarily replace the item's strings with encoded
 * forms, build SQL with UploadSql, run it through rawQuery, then decode the strings back. Reads
 * map rows to new UploadItem objects, decoding the strings and turning the literal text "null"
 * into Java null.
 */
package app.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadStore {
    /**
     * Null until open succeeds. close closes the helper but leaves this reference set.
     */
    public SQLiteDatabase db;
    public UploadDatabaseHelper helper;

    public UploadStore(Context context) {
        helper = new UploadDatabaseHelper(context);
    }

    /**
     * URL-encodes with UTF-8, so spaces become + and reserved characters become %XX escapes. For
     * example, {"a":1} becomes %7B%22a%22%3A1%7D. Null passes through unchanged.
     */
    public final String encodeValue(String value) {
        if (value != null) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e, false);
            }
        }
        return value;
    }

    /**
     * Reverses encodeValue. Null passes through unchanged.
     */
    public final String decodeValue(String value) {
        if (value != null) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e, false);
            }
        }
        return value;
    }

    /**
     * Opening failures come from getWritableDatabase as android.database.SQLException, which the
     * callers in this file catch alongside java.sql.SQLException.
     */
    public void open() throws SQLException {
        db = helper.getWritableDatabase();
    }

    /**
     * The strings are encoded before UploadSql.insertSql reads them, and decoded after the
     * statement runs.
     */
    public void insertItem(UploadItem item) {
        if (db != null) {
            item.setData(encodeValue(item.getData()));
            item.setStatusData(encodeValue(item.getStatusData()));
            item.getUuid();

            String sql = UploadSql.insertSql(item);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // getCount() makes the statement run
                int count = cursor.getCount();
                cursor.close();

                // Restores the readable values so the caller's item holds plain JSON again.
                item.setData(decodeValue(item.getData()));
                item.setStatusData(decodeValue(item.getStatusData()));
            }
        }
    }

    /**
     * Runs UploadSql.deleteSql for the item, leaving its strings untouched.
     */
    public void deleteItem(UploadItem item) {
        if (db != null) {
            item.getUuid();
            item.getDatabaseId();
            String sql = UploadSql.deleteSql(item);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
            }
        }
    }

    /**
     * Runs UploadSql.updateFailedCountSql with both strings encoded, then decodes them back.
     */
    public void updateItem(UploadItem item) {
        if (db != null) {
            item.setData(encodeValue(item.getData()));
            item.setStatusData(encodeValue(item.getStatusData()));
            item.getUuid();

            String sql = UploadSql.updateFailedCountSql(item);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();

                item.setData(decodeValue(item.getData()));
                item.setStatusData(decodeValue(item.getStatusData()));
            }
        }
    }

    /**
     * Only data is encoded around UploadSql.updateDataSql. status_data is left as it is.
     */
    public void updateData(UploadItem item) {
        if (db != null) {
            item.setData(encodeValue(item.getData()));
            item.getUuid();
            item.getDatabaseId();

            String sql = UploadSql.updateDataSql(item);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                item.setData(decodeValue(item.getData()));
            }
        }
    }

    /**
     * Only statusData is encoded around UploadSql.updateStatusDataSql.
     */
    public void updateStatusData(UploadItem item) {
        if (db != null) {
            item.setStatusData(encodeValue(item.getStatusData()));
            item.getUuid();
            item.getDatabaseId();

            String sql = UploadSql.updateStatusDataSql(item);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                item.setStatusData(decodeValue(item.getStatusData()));
            }
        }
    }

    /**
     * Records new progress for one file and recomputes the overall percentage. It saves
     * status_data through its own open and close.
     */
    public void updateProgress(String filePath, int progress, UploadItem item) {
        if ((filePath != null) && (item != null)) {
            UploadItem.ProgressInfo info = item.buildProgress();
            // Only a path already in filesSizeProgress with a non-empty value is handled. An
            // unknown path or an unchanged value writes nothing.
            String filesProgressValue = info.filesSizeProgress.get(filePath);
            if ((filesProgressValue != null) && (filesProgressValue.length() > 0)) {
                // Values must be decimal integer text, or parseInt throws NumberFormatException,
                // which is not caught here.
                int value = Integer.parseInt(filesProgressValue);
                if (value != progress) {
                    info.filesSizeProgress.put(filePath, String.valueOf(progress));

                    // Adds up only the positive per-file values. Empty or missing values count as
                    // 0.
                    int sum = 0;
                    for (Map.Entry<String, String> entry : info.filesSizeProgress.entrySet()) {
                        String entryValue = entry.getValue();
                        int processingValue = ((entryValue == null) || (entryValue.length() == 0)) ? 0 : Integer.parseInt(entryValue);
                        if (processingValue > 0) {
                            sum = sum + processingValue;
                        }
                    }
                    // With filesSize 2000 and values "500" and "700", sum is 1200 and progress is
                    // 60. With filesSize 0, a positive sum gives Infinity, which the cast turns
                    // into Integer.MAX_VALUE and the clamp into 100, while a zero sum gives NaN,
                    // which the cast turns into 0.
                    info.progress = (int) (100 * (((double) sum) / ((double) info.filesSize)));
                    if (info.progress < 0) {
                        info.progress = 0;
                    }
                    if (info.progress > 100) {
                        info.progress = 100;
                    }

                    item.getDatabaseId();
                    item.getUuid();
                    // Writes info into statusBundle and statusData before statusData is saved.
                    item.setProgress(info);

                    try {
                        // Opens and closes its own connection, so the caller needs no open store.
                        // The finally close also ends any connection the caller had opened on this
                        // store.
                        open();
                        updateStatusData(item);
                    } catch (SQLException | android.database.SQLException exc){
                        AppLog.logException(exc, false);
                    } finally {
                        close();
                    }
                }
            }
        }
    }

    /**
     * Same as deleteAll, so it also needs an open store.
     */
    public void clear() {
        deleteAll();
    }

    public void deleteAll() {
        if (db != null) {
            // Removes every row. The existing getCount idiom makes it execute.
            Cursor cursor = db.rawQuery("DELETE FROM uploads;", null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
            }
        }
    }

    /**
     * Row count of uploads, or 0 when db is null or reading fails.
     */
    public int getCount() {
        int result = 0;
        if (db != null) {
            String sql = "SELECT * FROM uploads;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Exception e) {
                    AppLog.logException(e, false);
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first row matched by UploadSql.selectByUuidSql. It gives null when db is null,
     * no row matches, or reading throws.
     */
    public UploadItem findItem(String uuid) {
        UploadItem item = null;
        if (db != null) {
            String sql = UploadSql.selectByUuidSql(uuid);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            item = new UploadItem();
                            item.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                            item.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                            // The literal text "null" in a column is read back as Java null.
                            if (item.getUuid().equals("null")) {
                                item.setUuid(null);
                            }
                            item.setData(cursor.getString(cursor.getColumnIndex("data")));
                            // Decoding is skipped for the literal "null", since that text is not
                            // encoded JSON.
                            if (item.getData().equals("null")) {
                                item.setData(null);
                            } else {
                                item.setData(decodeValue(item.getData()));
                            }
                            item.setStatusData(cursor.getString(cursor.getColumnIndex("status_data")));
                            if (item.getStatusData().equals("null")) {
                                item.setStatusData(null);
                            } else {
                                item.setStatusData(decodeValue(item.getStatusData()));
                            }
                            item.setFailedUploadCount(cursor.getInt(cursor.getColumnIndex("failed_upload_count")));
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e, false);
                    item = null;
                } finally {
                    cursor.close();
                }
            }
        }
        return item;
    }

    /**
     * Picks the row with the fewest failed uploads, and the lowest id among ties. For rows (id 3,
     * failures 0) and (id 1, failures 2) it returns id 3. Mapping and null results work as in
     * findItem.
     */
    public UploadItem getFirstPendingItem() {
        UploadItem item = null;
        if (db != null) {
            String sql = "SELECT * FROM uploads ORDER BY failed_upload_count ASC, id ASC LIMIT 1;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            item = new UploadItem();
                            item.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                            item.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                            if (item.getUuid().equals("null")) {
                                item.setUuid(null);
                            }
                            item.setData(cursor.getString(cursor.getColumnIndex("data")));
                            if (item.getData().equals("null")) {
                                item.setData(null);
                            } else {
                                item.setData(decodeValue(item.getData()));
                            }
                            item.setStatusData(cursor.getString(cursor.getColumnIndex("status_data")));
                            if (item.getStatusData().equals("null")) {
                                item.setStatusData(null);
                            } else {
                                item.setStatusData(decodeValue(item.getStatusData()));
                            }
                            item.setFailedUploadCount(cursor.getInt(cursor.getColumnIndex("failed_upload_count")));
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e, false);
                    item = null;
                } finally {
                    cursor.close();
                }
            }
        }
        return item;
    }

    /**
     * Returns a JSON array text with one status object per row, or "[]" for an empty table. It
     * returns null when db is null or when any row fails to decode, parse or copy.
     */
    public String getStatusJson() {
        String result = null;
        JSONArray array = new JSONArray();
        if (db != null) {
            String sql = "SELECT * FROM uploads;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                // Read data
                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                data = decodeValue(data);
                                JSONObject dataJson = new JSONObject(data);

                                // Read status
                                String status = cursor.getString(cursor.getColumnIndex("status_data"));
                                status = decodeValue(status);
                                JSONObject statusJson = new JSONObject(status);

                                // Clear progress values
                                statusJson.put(UploadItem.FILES_SIZE_PROGRESS_KEY, null);
                                statusJson.put(UploadItem.FILES_SIZE_KEY, null);
                                statusJson.put(UploadItem.PROGRESS_KEY, null);

                                // Set the time stamp
                                statusJson.put(UploadItem.TIMESTAMP_KEY, dataJson.get(UploadItem.TIMESTAMP_KEY));

                                // Add to array
                                array.put(statusJson);
                            } while (cursor.moveToNext());
                        }
                    }
                    result = array.toString();
                } catch (Exception e) {
                    AppLog.logException(e, false);
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty list when db is null or the table is empty, and null when reading a row
     * throws.
     */
    public List<UploadItem> getAllItems() {
        List<UploadItem> result = new ArrayList<UploadItem>();
        if (db != null) {
            String sql = "SELECT * FROM uploads;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                UploadItem item = new UploadItem();
                                item.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                                item.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                                if (item.getUuid().equals("null")) {
                                    item.setUuid(null);
                                }
                                item.setData(cursor.getString(cursor.getColumnIndex("data")));
                                if (item.getData().equals("null")) {
                                    item.setData(null);
                                } else {
                                    item.setData(decodeValue(item.getData()));
                                }
                                item.setStatusData(cursor.getString(cursor.getColumnIndex("status_data")));
                                if (item.getStatusData().equals("null")) {
                                    item.setStatusData(null);
                                } else {
                                    item.setStatusData(decodeValue(item.getStatusData()));
                                }
                                item.setFailedUploadCount(cursor.getInt(cursor.getColumnIndex("failed_upload_count")));
                                result.add(item);
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e, false);
                    result = null;
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Closes the database the helper opened, which ends the handle stored in db.
     */
    public void close() {
        helper.close();
    }

    /**
     * Uses a fresh store with its own open and close, so no open store is needed. Failures are
     * logged, not thrown.
     */
    public static void saveStatusData(UploadItem item, Context context) {
        UploadStore store = new UploadStore(context);
        try {
            store.open();
            store.updateStatusData(item);
        } catch (SQLException | android.database.SQLException exc){
            AppLog.logException(exc, false);
        } finally {
            store.close();
        }
    }

    /**
     * Sets failed_upload_count to 0 for every row, which changes the order getFirstPendingItem
     * uses.
     */
    public void resetFailedCounts() {
        if (db != null) {
            String sql = "UPDATE uploads SET failed_upload_count = 0;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
            }
        }
    }
}
