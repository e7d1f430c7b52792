package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrebex.diagnostics.AppLog;

/**
 * Opens a link (a web address or another app's URL scheme, such as a session's return action) in
 * the app that handles it.
 */
public class LinkOpener {

    /**
     * Starts the viewer of the given link; an empty link or one that no app handles is logged.
     */
    public static void open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.logException(e, false);
        }
    }
}
