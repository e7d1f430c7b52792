package com.melrebex.ui.scheme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melrebex.system.tools.ZypeApplication;

import app.session.ParamBundle;
import com.melrebex.diagnostics.AppLog;

import util.LinkOpener;

/**
 * The end of a session that a link started: tells the user that the session is complete; its
 * button carries out the session's upload action.
 */
public class SessionCompleteActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_complete);

        findViewById(R.id.session_complete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carryOutUploadAction(SessionCompleteActivity.this);
            }
        });
    }

    /**
     * Handles the upload action of the stored scheme once its session's upload is queued: "finish"
     * ends the task, a link is opened after it; neither returns to Home. The link is forgotten then.
     */
    public static void carryOutUploadAction(Activity activity) {
        try {
            ZypeApplication application = (ZypeApplication) activity.getApplication();
            ParamBundle scheme = application.getSessionData();
            String action = scheme != null ? scheme.getParam("upload_action") : null;
            application.setSessionData(null);

            activity.finishAndRemoveTask();
            if (action != null && !action.isEmpty() && !"finish".equalsIgnoreCase(action)) {
                LinkOpener.open(activity, action);
            }

            // stop all applications temporary service
            application.stopTemporaryServices();
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
    }
}
