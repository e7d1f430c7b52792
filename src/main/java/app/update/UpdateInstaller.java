/*
 * Launches installation of an update package previously downloaded and recorded in
 * UpdateParameters. startUpdate goes on only when an update is stored and marked ready, and it
 * re-verifies the local file's checksum. On a mismatch it marks the stored update not ready
 * instead of installing. Otherwise it builds an install intent suited to the platform version and
 * starts it only if some activity can handle it.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.util.List;

public class UpdateInstaller {


    public static void startUpdate(Context ctx) {
        UpdateParameters up = new UpdateParameters(ctx);
        boolean hasUpdate = up.hasUpdate();
        String.valueOf(hasUpdate);
        if (hasUpdate) {
            UpdateInfo u = up.getUpdate();
            if (u.apkReady) {
                AppLog.info("Update :: " + u.describeFull());
                u.describeFull();

                String apkLocalPath = u.apkLocal;
                // A failed check also deletes the local file through checkUpdateFile.
                boolean checksumOk = UpdateDownloader.isValidUpdateFile(apkLocalPath, u.apkChecksum);
                if(!checksumOk) {
                    up.markNotReady();
                }
                else {
                    try {
                        Intent intent;
                        File apkFile = new File(apkLocalPath);
                        // we need to take into account Android 7 update flow: 'FileProvider' approach is needed
                        if(Build.VERSION.SDK_INT < 24) {
                            Uri apkUri = Uri.fromFile(apkFile);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else { // Android 7.0 and later
                            // The authority must match a FileProvider declared under this package
                            // name plus .update.provider, or getUriForFile throws and the
                            // exception is logged below.
                            String PROVIDER_AUTHORITY = ctx.getPackageName() + ".update.provider";
                            Uri relatedUri = FileProvider.getUriForFile(ctx, PROVIDER_AUTHORITY, apkFile);
                            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            intent.setData(relatedUri);
                            // The read grant lets the installer open a content URI it did not
                            // create.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if(canHandleIntent(ctx, intent)) {
                            ctx.startActivity(intent);
                        } else {
                            AppLog.error("*** ZypeUpdate :: startUpdate :: Cannot start update for file :: " + apkLocalPath);
                        }
                    } catch (Exception e) {
                        AppLog.logException(e, false);
                    }
                }
            }
        }
    }


    /**
     * Returns true when at least one activity matches the intent under the default-category
     * filter, so startActivity will not fail for lack of a handler.
     */
    public static boolean canHandleIntent(Context ctx, Intent intent) {
        List<ResolveInfo> act = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if(act.size() > 0) {
            return true;
        }

        return false;
    }

}
