/*
 * Fetches an update package into the public Downloads directory and accepts it only when its
 * checksum matches the expected one. If a file already there verifies, it is reused. Otherwise a
 * digest token and parameters are sent through Downloader, with a client certificate when one is
 * available, and the result is verified again. checkUpdateFile deletes any mismatched file, which
 * clears the way for the next download. downloadedPath keeps the target path from the last call.
 */
package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.certificate.CertificateSettingsHelper;
import app.connection.Downloader;
import com.melrebex.diagnostics.AppLog;

import app.session.CacheDirTools;
import app.util.Checksum;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.NameValue;

public class UpdateDownloader {

    public String downloadedPath = null;

    @SuppressLint("NewApi")
    public boolean downloadUpdateWithExtras(UpdateInfo u, Context ctx, List<NameValue> extras) {        
        boolean result = false;

		String apk = u.apk;

        String version = u.version;
        String build = u.build;
        String flavor = u.flavor;
        String apkChecksum = u.apkChecksum;

        
        // Check if already downloaded
        String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The name combines version, build and flavor, for example update.2.1.15.prod.apk, so each
        // release gets its own file.
        File saveFile = new File(saveDir, "update." + version + "." + build + "." + flavor + ".apk");
        // Canonical paths resolve segments such as .., so a version or build value that would
        // place the file outside Downloads is rejected before anything is written.
        if (!isInsideDir(saveFile, saveDir)) {
            AppLog.error("*** UpdateDownloader :: downloadUpdateWithExtras :: invalid update file name :: [" + saveFile.getPath() + "]");
            downloadedPath = null;
            return false;
        }
        downloadedPath = saveFile.getAbsolutePath();
        result = checkUpdateFile(downloadedPath, apkChecksum);
        if(!result) {
            UpdateParameters up = new UpdateParameters(ctx);
            UpdateInfo update = up.getUpdate();
            // The token given to Downloader comes from the stored update record, not from the u
            // passed in, and stays null if none is stored.
            String updateToken = null;
            if (update!=null) {
                updateToken = update.token;
            }
            String epoch = DateUtils.epochSecondsString();
            String timestamp = DateUtils.formatEpochSeconds(epoch, false);
            String updateDigest = computeToken(timestamp, apk);
            ArrayList<NameValue> parameters = new ArrayList<NameValue>();
            parameters.add(new NameValue("cin-token", updateDigest));
            parameters.add(new NameValue("cin-timestamp", timestamp));
            parameters.add(new NameValue("cin-apk", apk));
            if (extras != null && !extras.isEmpty()) {
                for (NameValue nv : extras) {
                    parameters.add(new NameValue(nv.name, nv.value));
                }
            }
            Downloader d = new Downloader();
            d.setParameters(parameters);

            // Client certificate for the download connection
            try {
                String certificatePath = new CacheDirTools(ctx).getCertificatePath();
                String certificatePassword = CertificateSettingsHelper.getCertificatePassword(ctx);

                // A certificate is attached only when path and password are both non-empty and the
                // file is readable. Any Exception or Error here is logged, and the download goes
                // ahead without a certificate.
                if (certificatePath != null && !certificatePath.isEmpty()
                        && certificatePassword != null && !certificatePassword.isEmpty()
                        && FileUtils.canReadFile(certificatePath)) {
                    d.certificatePath = certificatePath;
                    d.certificatePassword = certificatePassword;
                }
            } catch (Exception e) {
                AppLog.logException(e, false);
            } catch (Error e) {
                AppLog.logError(e, false);
            }

            d.download(updateToken, downloadedPath);
            // Rechecking deletes a mismatched download, so on a false result no mismatched file
            // remains at downloadedPath.
            result = checkUpdateFile(downloadedPath, apkChecksum);
        }


        String.valueOf(result);
        return result;
    }
	
    /**
     * The canonical file path must start with the canonical directory plus a separator, so neither
     * the directory itself nor a sibling such as Downloads2 matches. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            AppLog.logException(e, false);
            return false;
        }
    }

	public static boolean isValidUpdateFile(String apkPath, String checksum) {
		UpdateDownloader ud = new UpdateDownloader();
    	return ud.checkUpdateFile(apkPath, checksum);
	}
	
    /**
     * A missing file gives false. An existing file whose checksum is null or differs, including
     * when apkChecksum is null, is deleted and false is returned.
     */
    public boolean checkUpdateFile(String apkPath, String apkChecksum) {
    	boolean result = false;
    	
        File f = new File(apkPath);
        if(f.exists()) {
            String fileChecksum = Checksum.fileChecksum(apkPath);
            if(fileChecksum != null && fileChecksum.equals(apkChecksum)) {
            	result = true;
            } else {
                boolean deleted = f.delete();
                if(!deleted) {
                    AppLog.error("*** UpdateDownloader :: checkUpdateFile :: cannot remove file :: [" + apkPath + "]");
                }
            }
        }
        
        return result;
    }
    

    /**
     * For timestamp T and apk a.apk the result is compute(T + a.apk + compute(T)); a null
     * timestamp gives null.
     */
    public final String computeToken(String timestamp, String apk) {
    	String result = null;
    	if (timestamp != null) {
    		String parameter = timestamp + apk;
    		String timestampDigest = Checksum.compute(timestamp);
    		result = Checksum.compute(parameter + timestampDigest);
    	}
		return result;
    }

    public boolean downloadUpdate(UpdateInfo u, Context ctx) {
        return downloadUpdateWithExtras(u, ctx, null);
    }


    public String getDownloadedPath() {
        return downloadedPath;
    }

}
