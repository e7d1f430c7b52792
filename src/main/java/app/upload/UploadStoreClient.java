/*
 * Wraps UploadStore so each call opens the database, runs one operation and closes it again,
 * logging failures instead of throwing.
 */
package app.upload;

import android.content.Context;
import android.database.SQLException;

import com.melrebex.diagnostics.AppLog;

public class UploadStoreClient {
    public UploadStore store = null;

    public UploadStoreClient(Context context) {
        store = new UploadStore(context);
    }

    public void clearStore() {
        if (store != null) {
            try {
                store.open();
                store.clear();
            } catch (SQLException exc){
                AppLog.logException(exc, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                store.close();
            }
        }
    }

    /**
     * Returns -1 when the count could not be read, so a failure differs from an empty table, which
     * gives 0.
     */
    public int getCount() {
        int result = -1;
        if (store != null) {
            try {
                store.open();
                result = store.getCount();
            } catch (SQLException exc){
                AppLog.logException(exc, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            } finally {
                store.close();
            }
        }
        return result;
    }
}
