/*
 * Publishes and clears the app's dynamic launcher shortcuts. createShortcuts first clears the
 * existing set. Then, only on debuggable builds, it publishes three shortcuts: a dashboard page on
 * the configured web server, and two links in the app's own URL scheme for the upload list and a
 * new session. removeShortcuts only clears the set. Both return early for a null context or below
 * API 25, and log any Exception or Error instead of throwing.
 */
package com.melrebex.ui.application;

import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.session.AppStatus;

import com.melrebex.diagnostics.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.Arrays;

@SuppressLint("NewApi")
public class ShortcutHelper {

    public static void createShortcuts(final Context context) {
        String msg = String.format("CitNowApplicationShortcut :: initShortcutManager");

        if (context == null)
            return;

        // ShortcutManager exists only from API 25 (N_MR1), so earlier platforms get no shortcuts
        // and no error.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1)
            return;

        // Only debuggable builds get shortcuts; on other builds the clearing below leaves the
        // launcher with none.
        boolean forceShortcutsToBeShown = AppStatus.isDebuggable(context);

        try {
            // These three strings are appended to each fixed id prefix, making ids differ per
            // variant, app name and scheme.
            final String logoTitle = context.getResources().getString(R.string.app_name);
            final String variantSuffix = context.getResources().getString(R.string.app_name_suffix);
            final String schemeName = context.getResources().getString(R.string.www_base_scheme_name);

            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // Clearing first means each call replaces the set rather than adding to it. A failure
            // further down leaves no dynamic shortcuts published.
            manager.removeAllDynamicShortcuts();

            if (!forceShortcutsToBeShown)
                return;

            ConfigurationManager cm = new ConfigurationManager(context);
            // The dashboard link's host is the webServer value from the stored general settings.
            ServerConfig generalSettings = cm.getGeneralSettings();

            final String dashboardShortcutId =
                "com.melrebex.www.dashboard"
                + variantSuffix
                + logoTitle
                + schemeName;

            // Dashboard
            //
            ShortCutInfoHolder: ;
            ShortcutInfo dashboardShortCut =
                    new ShortcutInfo
                            .Builder(context, dashboardShortcutId)
                            .setRank(1)
                            .setShortLabel(context.getResources().getString(R.string.shortcut_dashboard_labelshort))
                            .setLongLabel(context.getResources().getString(R.string.shortcut_dashboard_labellong))
                            .setIcon(Icon.createWithResource(context, android.R.drawable.sym_def_app_icon))
                            .setIcon(Icon.createWithResource(context, R.drawable.shortcut_dashboard_icon))
                            .setIntent(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(
                                                    String.format(
                                                            "https://%s/",
                                                            generalSettings.webServer
                                                    )
                                            )
                                    )
                            )
                            .build()
                            ;

            // Same id pattern with the upload prefix. The link has the form
            // <scheme>://action?shortcutId=UploadList, so the target travels as the shortcutId
            // query parameter.
            final String uploadShortcutId =
                   "com.melrebex.app.upload"
                   + variantSuffix
                   + logoTitle
                   + schemeName;

            // Upload file
            //
            ShortcutInfo uploadShortCut =
                new ShortcutInfo
                        .Builder(context, uploadShortcutId)
                        .setRank(2)
                        .setShortLabel(context.getResources().getString(R.string.shortcut_upload_labelshort))
                        .setLongLabel(context.getResources().getString(R.string.shortcut_upload_labellong))
                        .setDisabledMessage(context.getResources().getString(R.string.shortcut_upload_disabledmessage))
                        .setIcon(Icon.createWithResource(context, R.drawable.shortcut_upload_icon))
                        .setIntent(
                                new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                                String.format(
                                                        "%s://action?shortcutId=UploadList",
                                                        schemeName
                                                )
                                        )
                                )
                        )
                        .build()
                        ;

            // Rank 3. Its link uses the same scheme form with shortcutId=Session.
            final String newVideoShortcutId =
                   "com.melrebex.app.session.new"
                   + variantSuffix
                   + logoTitle
                   + schemeName;

            // New video
            //
            ShortcutInfo newVideoShortCut =
                new ShortcutInfo
                        .Builder(context, newVideoShortcutId)
                        .setRank(3)
                        .setShortLabel(context.getResources().getString(R.string.shortcut_newmedia_labelshort))
                        .setLongLabel(context.getResources().getString(R.string.shortcut_newmedia_labellong))
                        .setIcon(Icon.createWithResource(context, R.drawable.zy_activity_video_simple_play_icon))
                        .setIntent(
                                new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                                String.format(
                                                        "%s://action?shortcutId=Session",
                                                        schemeName
                                                )
                                        )
                                )
                        )
                        .build()
                        ;

            // setDynamicShortcuts replaces the whole published dynamic set with these three.
            manager.setDynamicShortcuts(
                Arrays.asList(
                        dashboardShortCut,
                        uploadShortCut,
                        newVideoShortCut
                )
            );
        }
        catch (Exception e) {
            // Errors are caught as well as Exceptions, so a missing platform class or method is
            // logged rather than thrown to the activity callback.
            AppLog.logException(e, false);
        }
        catch (Error e) {
            AppLog.logError(e, false);
        }
    }

    /**
     * Clears every dynamic shortcut; CitNowApplication calls it whenever an activity detaches.
     */
    public static void removeShortcuts(final Context context) {
        String msg = String.format("CitNowApplicationShortcut :: cleanShortcuts");

        if (context == null)
            return;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1)
            return;

        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            manager.removeAllDynamicShortcuts();
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
        catch (Error e) {
            AppLog.logError(e, false);
        }
    }
}
