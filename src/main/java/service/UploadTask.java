package service;

import android.content.Context;
import android.widget.Toast;

/**
 * Posted to the upload service's handler when an upload is sent: tells the user which one.
 */
public class UploadTask implements Runnable {
    public final Context context;
    public String formattedMessage = null;

    public UploadTask(Context context) {
        this.context = context;
    }

    public void setFormattedMessage(String message) {
        formattedMessage = message;
    }

    @Override
    public void run() {
        if (formattedMessage != null)
            Toast.makeText(context, formattedMessage, Toast.LENGTH_LONG).show();
    }
}
