package purpose;

import app.config.ConfigurationManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melrebex.diagnostics.AppLog;

/**
 * Downloads the configuration again while the retry dialog is shown; when the download has ended,
 * the dialog's close button is pressed, which reloads the purposes.
 */
public class RetryDialogTask extends AsyncTask<Void, Void, Boolean> {

    public AlertDialog dialog;

    public RetryDialogTask(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return ConfigurationManager.reloadConfiguration(dialog.getContext().getApplicationContext());
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (dialog.isShowing())
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
