package sms;

import android.os.AsyncTask;

import com.melrebex.diagnostics.AppLog;

/**
 * The SMS task of the home screen (HomeActivity.startSmsTask, which nothing calls). The server
 * configuration names no SMS service, so the task sends nothing and logs that.
 */
public class SmsTask extends AsyncTask<Void, Void, Void> {

    public SmsConfiguration configuration;

    public SmsTask(SmsConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Void doInBackground(Void... params) {
        AppLog.logInfo("SmsTask :: no SMS service is configured; nothing is sent.");
        return null;
    }
}
