/*
 * Decides whether to prompt the user to update, based on the number of whole days since a fixed
 * build timestamp, and shows that prompt as an alert dialog. checkUpdate reads daysSinceRelease
 * and compares it with the caller's thresholds. It then calls showDialog with the mandatory or the
 * optional form and returns which one was shown. The dialog's main button sends the user to this
 * package's store listing.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class UpdateDialog {
    public Context appContext;
    public Activity activity;

    public static final int VERSION_CODE_DEFAULT = 348546;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_OPTIONAL = 1;
    public static final int RESULT_MANDATORY = 2;


    public UpdateDialog(Activity activity, Context context) {
        appContext = context;
        this.activity = activity;
    }

    /**
     * Returns whole days from the fixed timestamp to now, truncated toward zero, so 36 hours
     * elapsed gives 1. It returns -1 if the package lookup or the parse throws.
     */
    public long daysSinceRelease() {
        long elapsed = -1;
        try {
            appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

            // Days elapsed since the fixed release timestamp
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmm");
            Date releaseTime = formatter.parse("2311240928");
            long releaseMillis = releaseTime.getTime();
            long currentMillis = System.currentTimeMillis();
            elapsed = TimeUnit.MILLISECONDS.toDays(currentMillis - releaseMillis);
            Long.toString(elapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elapsed;
    }

    public void showDialog(boolean mandatory) {
        String title = mandatory? appContext.getString(AppResources.string.mandatoryTitle) : appContext.getString(AppResources.string.optionalTitle);
        String message = mandatory? appContext.getString(AppResources.string.mandatoryMessage) : appContext.getString(AppResources.string.optionalMessage);
        String button = mandatory? appContext.getString(AppResources.string.mandatoryButton) : appContext.getString(AppResources.string.optionalButton);
        // The dialog cannot be cancelled, so the user must press a button. The mandatory form has
        // only the store button, which leaves no way to dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the store app's market scheme first; if no activity can handle
                            // it, falls back to the web listing for the same package name.
                            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
                        }
                    }
                });
        // Only the optional form gets a later button, whose empty handler just lets the dialog
        // close.
        if(!mandatory) {
            builder.setNegativeButton(AppResources.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Check update: may show a dialog
     *
     * @return RESULT_NONE, RESULT_OPTIONAL, RESULT_MANDATORY
     */

    public int checkUpdate(long daysOptional, long daysMandatory, long daysCrash)
    {
        int result = RESULT_NONE;
        long d = daysSinceRelease();
        // Mandatory is tested first, so with optional 30 and mandatory 60, d 45 shows the optional
        // dialog and d 70 the mandatory one. A failed date computation gives -1, which shows
        // nothing when both thresholds are non-negative.
        if(d >= daysMandatory) {
            showDialog(true);
            result = RESULT_MANDATORY;
        } else if(d >= daysOptional) {
            showDialog(false);
            result = RESULT_OPTIONAL;
        } else {
            // too early to check update
        }
        return result;
    }

}
