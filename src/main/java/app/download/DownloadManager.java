/*
 * Collects the settings a download run needs and exposes them as public fields that DownloadTask
 * copies at construction. The constructor reads the account id and item list from configuration
 * and builds a Downloader that carries request headers and, when available, a client certificate.
 * It also resolves the download directory and a title string from resources. Static and instance
 * helpers list, count and delete what sits in that directory.
 */
package app.download;

import app.config.ConfigurationManager;
import app.config.ConfigurationRequest;
import app.config.DownloadData;
import app.connection.Downloader;
import app.session.CacheDirTools;
import app.util.CertificateStore;
import app.util.FileUtils;
import app.util.NameValue;
import app.certificate.CertificateSettingsHelper;
import com.melrebex.diagnostics.AppLog;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.util.List;

public class DownloadManager {
    public Downloader downloader;
    public List<DownloadData> items;
    public String accountId;
    public String downloadDir;
    public String title;
    public boolean paused;

    /**
     * The steps are independent, since each loader builds its own ConfigurationManager.
     * downloadDir is the empty string when no external files directory is available.
     */
    public DownloadManager(Context context) {
        accountId = loadAccountId(context);
        downloader = configureDownloader(new Downloader(), context);
        items = loadItems(context);
        downloadDir = getDownloadDir(context);

        Resources res = context.getResources();
        title = res.getString(R.string.download_title);
    }

    /**
     * Returns null when the folder does not exist yet; otherwise the entries of the folder,
     * subdirectories included.
     */
    public static File[] listDownloadFiles(Context context) {
        File dir = new File(getDownloadDir(context));
        if (!dir.exists())
            return null;
        return dir.listFiles();
    }

    /**
     * The trailing slash lets callers append a bare file name, e.g. "/…/files/downloads/" +
     * "a.bin". An empty string means getExternalFilesDir gave null, for instance when external
     * storage is not mounted.
     */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            return "";
        return dir.getAbsolutePath() + "/downloads/";
    }

    public void clearDownloads() {
        File dir = new File(downloadDir);
        deleteRecursively(dir);
    }

    /**
     * Children go first because File.delete fails on a directory that still has entries; failed
     * deletes are ignored.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }
        file.delete();
    }

    /**
     * Every entry counts, directories included; a missing folder gives 0.
     */
    public int countDownloads() {
        File dir = new File(downloadDir);
        if (!dir.exists())
            return 0;
        return dir.listFiles().length;
    }

    public final List<DownloadData> loadItems(Context context) {
        final ConfigurationManager configurationManager = new ConfigurationManager(context);
        return configurationManager.getSecondarySettings().getItems();
    }

    /**
     * This value later serves as the base URL that DownloadTask puts in front of each item's
     * downloadId.
     */
    public final String loadAccountId(Context context) {
        final ConfigurationManager configurationManager = new ConfigurationManager(context);
        return configurationManager.getGeneralSettings().downloadFileUrl;
    }

    // Adds the client certificate and its SSL details to the downloader when both are available
    public final Downloader configureDownloader(Downloader downloader, Context context) {
        // Asset parameters form the base header list; SSL details are appended to it only when a
        // certificate is usable.
        ConfigurationRequest req = new ConfigurationRequest(context);
        List<NameValue> headers = req.buildAssetParams();

        try {
            CacheDirTools cacheTools = new CacheDirTools(context);
            String certFilePath = cacheTools.getCertificatePath();
            String certFilePass = CertificateSettingsHelper.getCertificatePassword(context);

            // All three must hold (non-empty path, non-empty password, readable file); otherwise
            // the downloader gets only the asset headers.
            if (certFilePath != null && !certFilePath.isEmpty() &&
                    certFilePass != null && !certFilePass.isEmpty() &&
                    FileUtils.canReadFile(certFilePath)) {

                downloader.setCertificate(certFilePath, certFilePass);

                List<NameValue> sslHeaders = CertificateStore.getSslDetails(certFilePath, certFilePass);
                if (sslHeaders != null) {
                    for (NameValue item : sslHeaders) {
                        if (null != item) {
                            headers.add(new NameValue(item.name, item.value));                // get a copy
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error ex) {
            AppLog.logError(ex, false);
        }

        downloader.setHeaders(headers);
        return downloader;
    }

    /**
     * DownloadTask reads this into forceDownload when it is constructed, so a change made
     * afterwards does not reach a task that already exists.
     */
    public void setPaused(boolean value) {
        paused = value;
    }
}
