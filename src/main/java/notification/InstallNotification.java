/*
 * Turns a server notification whose payload describes an app update into an UpdateInfo and hands
 * it to UpdateManager. The JSON constructor fills the shared base fields through populateBase,
 * then reads the nested "payload" object into the public fields. show later maps those fields onto
 * an UpdateInfo with toInstallInfo and compares its id with the update UpdateManager already
 * holds. It saves the update only when it is newer, records a report when the save did not
 * install, and drops the notification from NotificationStore.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;

import app.info3.AppInfo;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.util.JsonUtils;

import org.json.JSONObject;

public class InstallNotification extends Notification2 {

    public String title = null;

    public String message = null;

    public String action = null;

    public String fileName = null;

    public String fileChecksum = null;

    public boolean mandatory = false;

    public String appName = null;

    public String appId = null;

    public String version = null;

    public String build = null;

    @Override
    public String describe() {
        return new StringBuilder("NotificationInstall: ").append(super.describe())
                .append(" [payloadTitle: ").append(this.title).append("]")
                .append(" [payloadMessage: ").append(this.message).append("]")
                .append(" [payloadAction: ").append(this.action).append("]")
                .append(" [payloadMandatory: ").append(this.mandatory).append("]")
                .append(" [payloadApplicationName: ").append(this.appName).append("]")
                .append(" [payloadApplicationId: ").append(this.appId).append("]")
                .append(" [payloadVersion: ").append(this.version).append("]")
                .append(" [payloadBuild: ").append(this.build).append("]")
                .append(" [payloadFileName: ").append(this.fileName).append("]")
                .append(" [payloadFileChecksum: ").append(this.fileChecksum).append("]")
                .toString();
    }

    public InstallNotification(JSONObject json) {
        // A null object leaves every field at its declared default and skips populateBase as well.
        if (json == null)
            return;

        super.populateBase(json);
        JSONObject payload = super.getJsonObject("payload", json);
        parsePayload(payload);
        describe();
    }

    /**
     * Reads the notification fields from the payload object.
     */
    public void parsePayload(JSONObject json) {
        if (json == null)
            return;

        // These two-argument reads overwrite each field with whatever JsonUtils returns for its
        // key, so the declared defaults survive only when the payload object itself is null.
        this.title = JsonUtils.getString("title", json);
        this.message = JsonUtils.getString("message", json);
        this.action = JsonUtils.getString("action", json);
        this.fileName = JsonUtils.getString("file_name", json);
        this.fileChecksum = JsonUtils.getString("file_checksum", json);
        this.mandatory = JsonUtils.getBoolean("mandatory", json, this.mandatory, false);
        this.appName = JsonUtils.getString("app_name", json);
        this.appId = JsonUtils.getString("app_id", json, this.appId, false);
        this.version = JsonUtils.getString("version", json, this.version, false);
        this.build = JsonUtils.getString("build",json , this.build, false);
    }

    /**
     * A report is written only when the save did not install. Its status is 2 ("already
     * performed") when the update UpdateManager now holds has the same id as updateInfo, and 0
     * ("ignored") otherwise; for example held id 7 and incoming id 7 give 2. markPerformed stamps
     * the time and the status is set before updateMessage derives the text from it.
     */
    public final void recordInstallResult(boolean hasBeenInstalled, UpdateInfo updateInfo, Context context) {
        String.valueOf(hasBeenInstalled);

        if (!hasBeenInstalled) {
            UpdateInfo currentApplicationUpdateInfo = UpdateManager.getUpdate(context);
            NotificationStore notificationStore = new NotificationStore(context);
            NotificationReport notificationReport = new NotificationReport();
            notificationReport.id = updateInfo.id;
            notificationReport.type = NotificationType.install.toString();
            notificationReport.markPerformed();
            boolean success = currentApplicationUpdateInfo.id == updateInfo.id;
            notificationReport.status = success ? 2 : 0;
            notificationReport.updateMessage();
            notificationStore.saveEvent(notificationReport);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void show(Context context) {
        describe();

        // A context is passed here, so the resulting info carries the installed app's label in
        // message rather than appName.
        UpdateInfo updateInfo = toInstallInfo(context);

        UpdateInfo currentApplicationUpdateInfo = UpdateManager.getUpdate(context);

        // Only a strictly greater id triggers a save. For example, with a held id of 4, an
        // incoming 5 is saved, while an incoming 4 or 3 skips straight to the same-update check
        // below.
        if (currentApplicationUpdateInfo.id < updateInfo.id) {
            String.format("NotificationInstall :: execute :: new update: Current: [%d], Update: [%d]",
                    currentApplicationUpdateInfo.id,
                    updateInfo.id);

            boolean hasBeenInstalled = UpdateManager.saveUpdate(updateInfo, context);

            recordInstallResult(hasBeenInstalled, updateInfo, context);
            // The notification is removed after any save attempt, whether or not the save
            // installed.
            new NotificationStore(context).remove(this.id);
        }

        // currentApplicationUpdateInfo is the value read before any save above, so this compares
        // against the previously held update.
        if (updateInfo.isSameUpdate(currentApplicationUpdateInfo)) {
            if (currentApplicationUpdateInfo.apkReady) {
                // The same update is already saved and its APK is ready.
                UpdateManager.checkForUpdateQuietly(context);
                String.format("NotificationInstall :: execute :: detected update for the same APK :: ApkFileReady: [%b]", UpdateManager.getUpdate(context).apkReady);
            }
        }
    }

    /**
     * The field mapping is positional: message goes to description, action to token, appName to
     * message, appId to version, version to build and build to flavor. The local APK path is
     * cleared and apkReady is set to false, so the result describes an APK that is not yet
     * downloaded.
     */
    public UpdateInfo toInstallInfo(Context context) {
        UpdateInfo info = new UpdateInfo();
        info.id = this.id;
        info.title = this.title;
        info.description = this.message;
        info.mandatory = this.mandatory;
        info.token = this.action;
        info.message = this.appName;
        info.version = this.appId;
        info.build = this.version;
        info.flavor = this.build;
        info.apk = this.fileName;
        info.apkChecksum = this.fileChecksum;
        info.apkLocal = null;
        info.apkReady = false;

        // With a context, message is overwritten by the installed app's label, so appName survives
        // only on the context-free path.
        if (context != null) {
            AppInfo appInfo = new AppInfo(context);
            info.message = appInfo.getAppLabel();
        }

        return info;
    }

    /**
     * Uses the same mapping without the label lookup, so info.message keeps appName.
     */
    public UpdateInfo toInstallInfoWithoutContext() {
        return toInstallInfo(null);
    }
}
