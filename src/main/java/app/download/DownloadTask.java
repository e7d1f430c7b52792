/*
 * Runs one download pass as an AsyncTask, using the downloader, item list, base URL, folder and
 * title copied from a DownloadManager. On the background thread it first deletes local files that
 * match no item. It then downloads each item that is missing, forced, or whose checksum differs
 * from the item's. Progress "i/n" goes to the optional dialog and status view on the UI thread.
 * The dialog is shown before the work and dismissed after it.
 */
package app.download;

import app.config.DownloadData;
import app.connection.Downloader;
import app.util.Checksum;
import com.melrebex.diagnostics.AppLog;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends AsyncTask<String, String, Void> {
    // Members
    public Downloader downloader;
    public List<DownloadData> items;
    public String baseUrl;
    public String localDir;
    public String title;
    public AlertDialog progressDialog = null;
    public TextView statusView = null;
    public boolean forceDownload;

    // Construction
    public DownloadTask(DownloadManager manager) {
        // forceDownload comes from the manager's paused flag; all other fields share references
        // with the manager.
        downloader = manager.downloader;
        items = manager.items;
        baseUrl = manager.accountId;
        localDir = manager.downloadDir;
        forceDownload = manager.paused;
        title = manager.title;
    }

    // Public methods
    public void setProgressDialog(AlertDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onPreExecute() {
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    public Void doInBackground(String... params) {
        downloadFiles();
        return null;
    }

    @Override
    public void onProgressUpdate(String... progress) {
        if (null != progressDialog) {
            progressDialog.setMessage(title + " [" + progress[0] + "]");
        }

        if (null != statusView) {
            statusView.setText("Downloads [" + progress[0] + "]");
        }
    }

    /**
     * A file is kept only if its exact name equals some item's fileName. A folder that does not
     * exist, where listFiles gives null, is left alone.
     */
    public static void deleteObsoleteFiles(String folder, List<DownloadData> items) {
        File dir = new File(folder);
        File[] files = dir.listFiles();

        if (null == files) {
            return;
        }

        List<String> filesList = new ArrayList<>();

        for (DownloadData item : items) {
            filesList.add(item.fileName);
        }

        for (File file : files) {           // scan all local downloaded files
            if (!filesList.contains(file.getName())) {
                if (file.delete()) {
                    file.getName();
                }
            }
        }
    }

    public void downloadFiles() {
        // An empty item list returns before any cleanup, so the existing local files survive.
        if (items.isEmpty()) {
            return;
        }

        // With an empty folder path the cleanup is skipped, and file paths below become bare file
        // names.
        if (!localDir.isEmpty()) {
            deleteObsoleteFiles(localDir, items);
        }

        int index = 0;
        for (DownloadData item : items) {
            String downloadLink = baseUrl + "/" + item.downloadId;
            String downloadFile = item.fileName;

            index++;
            // The counter is 1-based and published before the item is processed, so the second of
            // five items shows "2/5".
            publishProgress(Integer.toString(index) + "/" + Integer.toString(items.size()));

            // check and compare file in the local storage to downloading from the cloud
            File localFile = new File(localDir + downloadFile);
            if (!localFile.exists() || forceDownload) {             // download if not exists or forcing
                downloader.download(downloadLink, localDir + downloadFile);
                finishDownloader(downloader);
            } else {
                String localChecksum = computeChecksum(localDir + downloadFile);        // compute checksum of local file
                // A null checksum leaves the existing local file untouched.
                if (localChecksum == null)                  // can't compute checksum of local file
                    continue;                               // skip comparison

                if (item.fileChecksum == null)              // the item's meta data doesn't have checksum
                    continue;                               // skip comparison

                // The comparison is case-sensitive, and computeChecksum yields upper-case hex, so
                // an item checksum in lower case causes the file to be downloaded again on every
                // pass.
                if (!localChecksum.equals(item.fileChecksum)) {     // mismatched
                    downloader.download(downloadLink, localDir + downloadFile);
                    finishDownloader(downloader);
                }
            }
        }
    }

    /**
     * Called after every single download, both for missing files and for mismatched ones.
     */
    public static void finishDownloader(Downloader downloader) {
        downloader.finish();
    }

    /**
     * Hashes the file in 1024-byte chunks with Checksum.ALGORITHM. It returns null on any
     * exception, such as a missing file or an unknown algorithm, so callers skip the comparison.
     */
    public static String computeChecksum(String filePath) {
        String result = "";

        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            byte[] dataBytes = new byte[1024];

            int numread = 0;
            MessageDigest messageDigest = MessageDigest.getInstance(Checksum.ALGORITHM);
            // read returns -1 at end of stream, which ends the loop; reads of zero bytes add
            // nothing to the digest.
            while (numread != -1) {
                numread = fileInputStream.read(dataBytes);
                if (numread > 0)
                    messageDigest.update(dataBytes, 0, numread);
            }
            byte[] b = messageDigest.digest();
            result = toHex(b);

        } catch (Exception ex) {
            result = null;
            AppLog.logException(ex, false);
        } finally {
            try {
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
        return result;
    }

    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading one, keeping
            // a leading zero: 0x0A gives 266 → "10a" → "0a", and -1 & 0xff = 255 gives 511 → "1ff"
            // → "ff".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result.toUpperCase();
    }


    @Override
    public void onPostExecute(Void result) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}  // end class DownloadTask
