package upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.melrebex.diagnostics.AppLog;
import com.melrebex.system.tools.ZypeApplication;

import java.io.File;
import java.io.FileOutputStream;

import app.util.FileRemover;

/**
 * Stores a chosen photo as the session thumbnail (thumbnail.jpg with its checksum file), then
 * tells the listener.
 */
public class PhotoUploadTask extends AsyncTask<Void, Void, Boolean> {

    public final String photoPath;
    public ThumbnailSaveListener thumbnailSaveListener;

    public PhotoUploadTask(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap == null) {
                AppLog.error("PhotoUploadTask :: cannot read photo :: " + photoPath);
                return false;
            }
            File thumbnail = new File(((ZypeApplication) ZypeApplication.getAppContext()).getThumbnailPath());
            out = new FileOutputStream(thumbnail);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            out = null;
            new FileRemover(thumbnail).createChecksumFile();
            return true;
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
            }
        }
    }

    @Override
    public void onPostExecute(Boolean saved) {
        if (thumbnailSaveListener != null) thumbnailSaveListener.onSaveComplete(Boolean.TRUE.equals(saved));
    }
}
