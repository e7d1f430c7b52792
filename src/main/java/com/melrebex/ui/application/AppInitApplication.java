/*
 * Configures the upload service before it starts. onCreate fills the static endpoint base URL and
 * path, the progress message format, the default title and the icon from resources. It passes the
 * URL and path through ScanContentValidator, and only then calls super.onCreate, so the parent
 * sees the final values.
 */
package com.melrebex.ui.application;

import app.upload.UploadEndpoint;
import validation.ScanContentValidator;

import service.UploadService;

public class AppInitApplication extends UploadService {
    @Override
    public void onCreate() {
        UploadEndpoint.baseUrl = getResources().getString(R.string.w_api_base_url);
        UploadEndpoint.path = getResources().getString(R.string.w_api_path);

        messageFormat = getResources().getString(R.string.UPLOAD_NOTIFICATION_PROGRESS_MESSAGE);
        defaultTitle = getResources().getString(R.string.w_notification_new_message_title_applevel);
        icon = R.drawable.thanks_icon_splash;

        UploadEndpoint.baseUrl = ScanContentValidator.validate(UploadEndpoint.baseUrl);
        UploadEndpoint.path = ScanContentValidator.validate(UploadEndpoint.path);

        super.onCreate();
    }
}
